/*
 * Holds one custom permission name as a string constant.
 */
package atmosphere.galbetec.com.atmosphere;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.galbetec.atmosphere.permission.C2D_MESSAGE";
    }
}
