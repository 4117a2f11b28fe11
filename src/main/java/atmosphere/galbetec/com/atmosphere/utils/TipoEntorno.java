package atmosphere.galbetec.com.atmosphere.utils;

//Define int de los diferentes tipos de listas de sonidos
public class TipoEntorno {
    //Estas son las clasificaciones de sonidos
    public final static int BINAURAL = 0;
    /**
     * The same numbers as the environment ids in IdentificadoresMenu, from 0 to 9.
     */
    public final static int PLAYA = 1;
    public final static int BOSQUE = 2;
    public final static int URBANO = 3;
    public final static int SUBACUATICO = 4;
    public final static int HOGAR = 5;
    public final static int PARQUE = 6;
    public final static int CAMPO = 7;
    public final static int ORIENTAL = 8;
    public final static int MUSICA = 9;
}
