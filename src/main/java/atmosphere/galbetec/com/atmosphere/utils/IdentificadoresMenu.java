/*
 * Integer identifiers in two disjoint ranges. Values 0 to 9 share their numbering with
 * TipoEntorno's constants, and 10 extends that range for custom sounds.
 */
package atmosphere.galbetec.com.atmosphere.utils;

public class IdentificadoresMenu {

    public static final int BINAURAL = 0;
    public static final int PLAYA = 1;
    public static final int BOSQUE = 2;
    public static final int CIUDAD = 3;
    public static final int SUBMARINO = 4;
    public static final int HOGAR = 5;
    public static final int PARQUE = 6;
    public static final int CAMPO = 7;
    public static final int ORIENTAL = 8;
    public static final int MUSICAL = 9;
    public static final int SONIDOS_PERSONALIZADOS =10;

    /**
     * Action identifiers run from 2002 to 2014, far above the 0–10 range, so an identifier from
     * one group can never equal one from the other.
     */
    public static final int TEMPORIZADOR = 2002;
    public static final int COMPARTIR = 2003;
    public static final int SONIDOS = 2004;
    public static final int ACERCA = 2005;
    public static final int CONTACTO = 2006;
    public static final int PUNTUAR = 2007;
    public static final int PERFILES = 2008;
    public static final int COMPRAR = 2009;
    public static final int GUARDARPERFIL = 2010;
    public static final int DONAR = 2011;
    public static final int FACEBOOK =2012;
    public static final int MASAPPS = 2013;
    public static final int CERRAR =2014;
}
