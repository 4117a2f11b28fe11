/*
 * Player type codes that PreferenciaPlayerSegunModelo stores and returns.
 */
package atmosphere.galbetec.com.atmosphere.utils;

public class  TipoReproductor {

	public static final int MEDIA_PLAYER = 1;
	public static final int EXO_PLAYER = 2;
}
