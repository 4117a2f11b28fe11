package atmosphere.galbetec.com.atmosphere.utils;

import com.galbetec.atmosphere50.utils.SoundAssets;

/**
 * The sound tables of each environment, read from SoundAssets: titles, raw sounds and the
 * active (ON) and inactive (OFF) icons, at the same index in every array.
 */
public class listasNombres {

    private static final SoundAssets A = SoundAssets.INSTANCE;

    public static final Integer[] NOMBRES_SONIDOS_BINAURAL = A.getBinauralTitles();
    public static final Integer[] RAW_SONIDOS_BINAURAL = A.getBinauralSounds();
    public static final Integer[] ICONOS_SONIDOS_BINAURAL_ON = A.getBinauralImages2();
    public static final Integer[] ICONOS_SONIDOS_BINAURAL_OFF = A.getBinauralImages1();

    public static final Integer[] NOMBRES_SONIDOS_ISOCRONICO = A.getIsochronicTitles();
    public static final Integer[] RAW_SONIDOS_ISOCRONICO = A.getIsochronicSounds();
    public static final Integer[] ICONOS_SONIDOS_ISOCRONICOS_ON = A.getIsochronicImages2();
    public static final Integer[] ICONOS_SONIDOS_ISOCRONICOS_OFF = A.getIsochronicImages1();

    public static final Integer[] NOMBRES_SONIDOS_PLAYA = A.getPlayaTitles();
    public static final Integer[] RAW_SONIDOS_PLAYA = A.getPlayaSounds();
    public static final Integer[] ICONOS_SONIDOS_PLAYA_ON = A.getPlayaImages2();
    public static final Integer[] ICONOS_SONIDOS_PLAYA_OFF = A.getPlayaImages1();

    public static final Integer[] NOMBRES_SONIDOS_BOSQUE = A.getForestTitles();
    public static final Integer[] RAW_SONIDOS_BOSQUE = A.getForestSounds();
    public static final Integer[] ICONOS_SONIDOS_BOSQUE_ON = A.getForestImages2();
    public static final Integer[] ICONOS_SONIDOS_BOSQUE_OFF = A.getForestImages1();

    public static final Integer[] NOMBRES_SONIDOS_CIUDAD = A.getUrbanTitles();
    public static final Integer[] RAW_SONIDOS_CIUDAD = A.getUrbanSounds();
    public static final Integer[] ICONOS_SONIDOS_CIUDAD_ON = A.getUrbanImages2();
    public static final Integer[] ICONOS_SONIDOS_CIUDAD_OFF = A.getUrbanImages1();

    public static final Integer[] NOMBRES_SONIDOS_SUBACUATICO = A.getUnderwaterTitles();
    public static final Integer[] RAW_SONIDOS_SUBACUATICO = A.getUnderwaterSounds();
    public static final Integer[] ICONOS_SONIDOS_SUBACUATICO_ON = A.getUnderwaterImages2();
    public static final Integer[] ICONOS_SONIDOS_SUBACUATICO_OFF = A.getUnderwaterImages1();

    public static final Integer[] NOMBRES_SONIDOS_HOGAR = A.getHomeTitles();
    public static final Integer[] RAW_SONIDOS_HOGAR = A.getHomeSounds();
    public static final Integer[] ICONOS_SONIDOS_HOGAR_ON = A.getHomeImages2();
    public static final Integer[] ICONOS_SONIDOS_HOGAR_OFF = A.getHomeImages1();

    public static final Integer[] NOMBRES_SONIDOS_PARQUE = A.getParkTitles();
    public static final Integer[] RAW_SONIDOS_PARQUE = A.getParkSounds();
    public static final Integer[] ICONOS_SONIDOS_PARQUE_ON = A.getParkImages2();
    public static final Integer[] ICONOS_SONIDOS_PARQUE_OFF = A.getParkImages1();

    public static final Integer[] NOMBRES_SONIDOS_CAMPO = A.getCountrysideTitles();
    public static final Integer[] RAW_SONIDOS_CAMPO = A.getCountrysideSounds();
    public static final Integer[] ICONOS_SONIDOS_CAMPO_ON = A.getCountrysideImages2();
    public static final Integer[] ICONOS_SONIDOS_CAMPO_OFF = A.getCountrysideImages1();

    public static final Integer[] NOMBRES_SONIDOS_ORIENTAL = A.getOrientalTitles();
    public static final Integer[] RAW_SONIDOS_ORIENTAL = A.getOrientalSounds();
    public static final Integer[] ICONOS_SONIDOS_ORIENTAL_ON = A.getOrientalImages2();
    public static final Integer[] ICONOS_SONIDOS_ORIENTAL_OFF = A.getOrientalImages1();

    public static final Integer[] NOMBRES_SONIDOS_MUSICAL = A.getMusicalTitles();
    public static final Integer[] RAW_SONIDOS_MUSICAL = A.getMusicalSounds();
    public static final Integer[] ICONOS_SONIDOS_MUSICAL_ON = A.getMusicalImages2();
    public static final Integer[] ICONOS_SONIDOS_MUSICAL_OFF = A.getMusicalImages1();

    /**
     * Bar colour of each page, in page order: 0 binaural, 1 beach ... 9 music, 10 custom sounds.
     * SoundAssets keeps binaural after music, so the page index is mapped onto its order.
     */
    public static final int[] COLORES_BARRAS_ENTORNOS = new int[11];

    static {
        for (int pagina = 0; pagina < COLORES_BARRAS_ENTORNOS.length; pagina++) {
            COLORES_BARRAS_ENTORNOS[pagina] = A.getEnvironmentColors()[indiceEscena(pagina)];
        }
    }

    /**
     * Position in SoundAssets' scene arrays (0 beach ... 8 music, 9 binaural, 10 custom) of a
     * page of the main screen.
     */
    public static int indiceEscena(int pagina) {
        if (pagina == 0) return 9;
        if (pagina == 10) return 10;
        return pagina - 1;
    }

    public static Integer[] getNombresSonidosBinaural() { return NOMBRES_SONIDOS_BINAURAL; }
    public static Integer[] getNombresSonidosIsocronico() { return NOMBRES_SONIDOS_ISOCRONICO; }
    public static Integer[] getNombresSonidosPlaya() { return NOMBRES_SONIDOS_PLAYA; }
    public static Integer[] getNombresSonidosBosque() { return NOMBRES_SONIDOS_BOSQUE; }
    public static Integer[] getNombresSonidosCiudad() { return NOMBRES_SONIDOS_CIUDAD; }
    public static Integer[] getNombresSonidosSubacuatico() { return NOMBRES_SONIDOS_SUBACUATICO; }
    public static Integer[] getNombresSonidosHogar() { return NOMBRES_SONIDOS_HOGAR; }
    public static Integer[] getNombresSonidosParque() { return NOMBRES_SONIDOS_PARQUE; }
    public static Integer[] getNombresSonidosCampo() { return NOMBRES_SONIDOS_CAMPO; }
    public static Integer[] getNombreSonidosOriental() { return NOMBRES_SONIDOS_ORIENTAL; }
    public static Integer[] getNombresSonidosMusical() { return NOMBRES_SONIDOS_MUSICAL; }
}
