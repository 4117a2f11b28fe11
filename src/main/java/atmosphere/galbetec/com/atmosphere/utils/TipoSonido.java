/*
 * Integer codes 0 to 4 distinguishing kinds of sound; this class holds only constants.
 */
package atmosphere.galbetec.com.atmosphere.utils;

public class TipoSonido {
    //Tipos de sonidos
    public static final int BINAURAL = 0;
    public static final int ISOCRONICO = 1;
    public static final int NORMAL = 2;
    public static final int FRECUENCIABLE = 3;
    public static final int PERSONALIZADO = 4;

}
