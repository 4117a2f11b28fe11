/*
 * Holds static tables for each sound environment, all read once from the SoundAssets singleton
 * when the class loads. An environment has four parallel arrays: title resources, raw sound
 * resources, and the icons for the active and inactive states. Each array uses the same index for
 * a given sound. COLORES_BARRAS_ENTORNOS is filled in a static block by passing each page index
 * through indiceEscena. The getters return the title arrays.
 */
package atmosphere.galbetec.com.atmosphere.utils;

import com.galbetec.atmosphere50.utils.SoundAssets;

/**
 * The sound tables of each environment, read from SoundAssets: titles, raw sounds and the
 * active (ON) and inactive (OFF) icons, at the same index in every array.
 */
public class listasNombres {

    /**
     * Declared before the arrays, so it is already set when their initializers run in declaration
     * order.
     */
    private static final SoundAssets SOUND_ASSETS = SoundAssets.INSTANCE;

    /**
     * The ON icons come from the Images2 arrays and the OFF icons from Images1. The same pairing
     * holds in every group below.
     */
    public static final Integer[] NOMBRES_SONIDOS_BINAURAL = SOUND_ASSETS.getBinauralTitles();
    public static final Integer[] RAW_SONIDOS_BINAURAL = SOUND_ASSETS.getBinauralSounds();
    public static final Integer[] ICONOS_SONIDOS_BINAURAL_ON = SOUND_ASSETS.getBinauralImages2();
    public static final Integer[] ICONOS_SONIDOS_BINAURAL_OFF = SOUND_ASSETS.getBinauralImages1();

    /**
     * Entry i of each of these four arrays describes the same sound, so they must keep matching
     * lengths and order.
     */
    public static final Integer[] NOMBRES_SONIDOS_ISOCRONICO = SOUND_ASSETS.getIsochronicTitles();
    public static final Integer[] RAW_SONIDOS_ISOCRONICO = SOUND_ASSETS.getIsochronicSounds();
    public static final Integer[] ICONOS_SONIDOS_ISOCRONICOS_ON = SOUND_ASSETS.getIsochronicImages2();
    public static final Integer[] ICONOS_SONIDOS_ISOCRONICOS_OFF = SOUND_ASSETS.getIsochronicImages1();

    /**
     * The remaining groups follow the same pattern, one environment per block of four, each read
     * from its own pair of SoundAssets methods.
     */
    public static final Integer[] NOMBRES_SONIDOS_PLAYA = SOUND_ASSETS.getPlayaTitles();
    public static final Integer[] RAW_SONIDOS_PLAYA = SOUND_ASSETS.getPlayaSounds();
    public static final Integer[] ICONOS_SONIDOS_PLAYA_ON = SOUND_ASSETS.getPlayaImages2();
    public static final Integer[] ICONOS_SONIDOS_PLAYA_OFF = SOUND_ASSETS.getPlayaImages1();

    public static final Integer[] NOMBRES_SONIDOS_BOSQUE = SOUND_ASSETS.getForestTitles();
    public static final Integer[] RAW_SONIDOS_BOSQUE = SOUND_ASSETS.getForestSounds();
    public static final Integer[] ICONOS_SONIDOS_BOSQUE_ON = SOUND_ASSETS.getForestImages2();
    public static final Integer[] ICONOS_SONIDOS_BOSQUE_OFF = SOUND_ASSETS.getForestImages1();

    public static final Integer[] NOMBRES_SONIDOS_CIUDAD = SOUND_ASSETS.getUrbanTitles();
    public static final Integer[] RAW_SONIDOS_CIUDAD = SOUND_ASSETS.getUrbanSounds();
    public static final Integer[] ICONOS_SONIDOS_CIUDAD_ON = SOUND_ASSETS.getUrbanImages2();
    public static final Integer[] ICONOS_SONIDOS_CIUDAD_OFF = SOUND_ASSETS.getUrbanImages1();

    public static final Integer[] NOMBRES_SONIDOS_SUBACUATICO = SOUND_ASSETS.getUnderwaterTitles();
    public static final Integer[] RAW_SONIDOS_SUBACUATICO = SOUND_ASSETS.getUnderwaterSounds();
    public static final Integer[] ICONOS_SONIDOS_SUBACUATICO_ON = SOUND_ASSETS.getUnderwaterImages2();
    public static final Integer[] ICONOS_SONIDOS_SUBACUATICO_OFF = SOUND_ASSETS.getUnderwaterImages1();

    public static final Integer[] NOMBRES_SONIDOS_HOGAR = SOUND_ASSETS.getHomeTitles();
    public static final Integer[] RAW_SONIDOS_HOGAR = SOUND_ASSETS.getHomeSounds();
    public static final Integer[] ICONOS_SONIDOS_HOGAR_ON = SOUND_ASSETS.getHomeImages2();
    public static final Integer[] ICONOS_SONIDOS_HOGAR_OFF = SOUND_ASSETS.getHomeImages1();

    public static final Integer[] NOMBRES_SONIDOS_PARQUE = SOUND_ASSETS.getParkTitles();
    public static final Integer[] RAW_SONIDOS_PARQUE = SOUND_ASSETS.getParkSounds();
    public static final Integer[] ICONOS_SONIDOS_PARQUE_ON = SOUND_ASSETS.getParkImages2();
    public static final Integer[] ICONOS_SONIDOS_PARQUE_OFF = SOUND_ASSETS.getParkImages1();

    public static final Integer[] NOMBRES_SONIDOS_CAMPO = SOUND_ASSETS.getCountrysideTitles();
    public static final Integer[] RAW_SONIDOS_CAMPO = SOUND_ASSETS.getCountrysideSounds();
    public static final Integer[] ICONOS_SONIDOS_CAMPO_ON = SOUND_ASSETS.getCountrysideImages2();
    public static final Integer[] ICONOS_SONIDOS_CAMPO_OFF = SOUND_ASSETS.getCountrysideImages1();

    public static final Integer[] NOMBRES_SONIDOS_ORIENTAL = SOUND_ASSETS.getOrientalTitles();
    public static final Integer[] RAW_SONIDOS_ORIENTAL = SOUND_ASSETS.getOrientalSounds();
    public static final Integer[] ICONOS_SONIDOS_ORIENTAL_ON = SOUND_ASSETS.getOrientalImages2();
    public static final Integer[] ICONOS_SONIDOS_ORIENTAL_OFF = SOUND_ASSETS.getOrientalImages1();

    public static final Integer[] NOMBRES_SONIDOS_MUSICAL = SOUND_ASSETS.getMusicalTitles();
    public static final Integer[] RAW_SONIDOS_MUSICAL = SOUND_ASSETS.getMusicalSounds();
    public static final Integer[] ICONOS_SONIDOS_MUSICAL_ON = SOUND_ASSETS.getMusicalImages2();
    public static final Integer[] ICONOS_SONIDOS_MUSICAL_OFF = SOUND_ASSETS.getMusicalImages1();

    /**
     * Bar colour of each page, in page order: 0 binaural, 1 beach ... 9 music, 10 custom sounds.
     * SoundAssets keeps binaural after music, so the page index is mapped onto its order.
     */
    public static final int[] COLORES_BARRAS_ENTORNOS = new int[11];

    static {
        // Runs after the array field above has been created. Each of the 11 pages gets the colour
        // at its mapped scene index, for example page 0 takes environment colour 9.
        for (int pagina = 0; pagina < COLORES_BARRAS_ENTORNOS.length; pagina++) {
            COLORES_BARRAS_ENTORNOS[pagina] = SOUND_ASSETS.getEnvironmentColors()[indiceEscena(pagina)];
        }
    }

    /**
     * Position in SoundAssets' scene arrays (0 beach ... 8 music, 9 binaural, 10 custom) of a
     * page of the main screen.
     */
    public static int indiceEscena(int pagina) {
        // Page 0 maps to 9 and page 10 to 10. Every other page moves down by one, so page 3
        // becomes scene 2. Pages 1 to 9 therefore cover scenes 0 to 8.
        if (pagina == 0) return 9;
        if (pagina == 10) return 10;
        return pagina - 1;
    }

    /**
     * Each getter returns the very array held in its field, so a write into the returned array
     * changes it for every other reader.
     */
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
