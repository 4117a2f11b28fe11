/*
 * Keeps one shared catalogue of built-in sounds and relays every sound action from the screens to
 * the bound ReproductorService. A sound id carries its environment in its hundreds, so after a
 * click, stop or favourite load the controller maps the id to an environment and a row and
 * refreshes only the adapter registered there. Volume, active flag and the custom-sound id live
 * here, while pause and timer state are read from the service. Only some methods check the service
 * for null, so most need onServiceConnected to have run, and changes the activity must show go out
 * as local broadcasts.
 */
package atmosphere.galbetec.com.atmosphere;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import atmosphere.galbetec.com.atmosphere.adapters.SonidoAdapter;
import atmosphere.galbetec.com.atmosphere.adapters.SonidoPersonalizadoAdapter;
import atmosphere.galbetec.com.atmosphere.favoritos.Favorito;
import atmosphere.galbetec.com.atmosphere.utils.TipoEntorno;
import atmosphere.galbetec.com.atmosphere.utils.TipoReproductor;
import atmosphere.galbetec.com.atmosphere.utils.TipoSonido;
import atmosphere.galbetec.com.atmosphere.utils.listasNombres;

import com.crashlytics.android.Crashlytics;

import static atmosphere.galbetec.com.atmosphere.utils.listasNombres.*;

/**
 * One instance is the sound buttons' click listener, the volume seek bars' listener and the
 * connection passed to bindService, so all three paths share its fields.
 */
public class ControladorSonidos implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ServiceConnection{
    private static final String TAG = "Controlador Sonidos";
    private static final int MAXIMO_SONIDOS = 9;
    /**
     * Action used by intentCard. The activity listens for the card on
     * ReproductorService.BROADCAST_CARD_TEMPORIZADOR, so mostrarTimer reaches it only while the
     * two strings are equal.
     */
    public static final String BROADCAST_CARD_TEMPORIZADOR = "cardTemporizador";

    /**
     * Both intents are built once and reused for every send. "botonesBarra" must equal the filter
     * the activity registers for its bar receiver.
     */
    private Intent intentCard = new Intent(BROADCAST_CARD_TEMPORIZADOR);
    private Intent intentBotones = new Intent("botonesBarra");

    /**
     * Set true on connection and false on disconnection, and set false by the activity after it
     * unbinds. No method in this class branches on it.
     */
    private boolean mBound = false;
    /**
     * Keyed by environment id (0-9) as returned by identificarSonidoEntorno. An environment
     * without an adapter here is not refreshed.
     */
    private SparseArray<SonidoAdapter> adapterEntornos = new SparseArray<>(); // El indice es el id del entorno
    /**
     * Stays null until setAdapterPersonalizado is called.
     */
    private SonidoPersonalizadoAdapter adapterPersonalizado;
    /**
     * -1 means no custom sound is playing; pausing and stopping both reset it to -1.
     */
    private int idPersonalizadoSonando = -1;
    /**
     * Null until the first onServiceConnected. onServiceDisconnected leaves the old reference in
     * place.
     */
    private ReproductorService mService;
    /**
     * The activity raises it just before bindService, and onServiceConnected lowers it as its last
     * step, so it is true only while a bind is pending.
     */
    private boolean bindeandoServicio = false;
    /**
     * Starts as MEDIA_PLAYER. The activity replaces it with the type that
     * PreferenciaPlayerSegunModelo picks for the device.
     */
    private int TIPOREPRODUCTOR = TipoReproductor.MEDIA_PLAYER;

    private static ControladorSonidos INSTANCE = null;

    /**
     * Every screen reads the same Sonido objects from here, so a sound's active flag and volume
     * are shared by the environment lists and the favourites.
     */
    private SparseArray<Sonido> todosLosSonidos = new SparseArray<>(); // El indice es el id de sonido

    /**
     * Private, so every caller goes through getInstance and gets the one filled table.
     */
    private ControladorSonidos(){}

    /**
     * Lazily creates the single shared controller under the class lock, so the sound table is
     * filled exactly once per process even if two threads ask at the same time. Because the
     * instance is static, its state outlives any activity that uses it.
     */
    public static ControladorSonidos getInstance(){
        synchronized(ControladorSonidos.class){
            if(INSTANCE == null) {
                INSTANCE = new ControladorSonidos();
                INSTANCE.crearSonidos();
            }
            return INSTANCE;
        }
    }

    /**
     * Sound ids are built as block base plus array index: binaural entry i gets id 1 + i,
     * isochronic 10 + i, PLAYA 100 + i, BOSQUE 200 + i, and so on. Adding a sound means extending
     * the NOMBRES, RAW and both ICONOS arrays at the same index and adding a put here. An id past
     * 99 in any block would be treated as belonging to the next environment. The last argument is
     * set per sound, not per block.
     */
    private void crearSonidos(){

        // Binaural ids 1 to 9 come from array indexes 0 to 8. The isochronic block starts at 10,
        // right after them, so the two blocks share environment 0 with no gap.
        todosLosSonidos.put(1, new Sonido(1, NOMBRES_SONIDOS_BINAURAL[0], RAW_SONIDOS_BINAURAL[0], ICONOS_SONIDOS_BINAURAL_ON[0], ICONOS_SONIDOS_BINAURAL_OFF[0], TipoSonido.BINAURAL));
        todosLosSonidos.put(2, new Sonido(2, NOMBRES_SONIDOS_BINAURAL[1], RAW_SONIDOS_BINAURAL[1], ICONOS_SONIDOS_BINAURAL_ON[1], ICONOS_SONIDOS_BINAURAL_OFF[1], TipoSonido.BINAURAL));
        todosLosSonidos.put(3, new Sonido(3, NOMBRES_SONIDOS_BINAURAL[2], RAW_SONIDOS_BINAURAL[2], ICONOS_SONIDOS_BINAURAL_ON[2], ICONOS_SONIDOS_BINAURAL_OFF[2], TipoSonido.BINAURAL));
        todosLosSonidos.put(4, new Sonido(4, NOMBRES_SONIDOS_BINAURAL[3], RAW_SONIDOS_BINAURAL[3], ICONOS_SONIDOS_BINAURAL_ON[3], ICONOS_SONIDOS_BINAURAL_OFF[3], TipoSonido.BINAURAL));
        todosLosSonidos.put(5, new Sonido(5, NOMBRES_SONIDOS_BINAURAL[4], RAW_SONIDOS_BINAURAL[4], ICONOS_SONIDOS_BINAURAL_ON[4], ICONOS_SONIDOS_BINAURAL_OFF[4], TipoSonido.BINAURAL));
        todosLosSonidos.put(6, new Sonido(6, NOMBRES_SONIDOS_BINAURAL[5], RAW_SONIDOS_BINAURAL[5], ICONOS_SONIDOS_BINAURAL_ON[5], ICONOS_SONIDOS_BINAURAL_OFF[5], TipoSonido.BINAURAL));
        todosLosSonidos.put(7, new Sonido(7, NOMBRES_SONIDOS_BINAURAL[6], RAW_SONIDOS_BINAURAL[6], ICONOS_SONIDOS_BINAURAL_ON[6], ICONOS_SONIDOS_BINAURAL_OFF[6], TipoSonido.BINAURAL));
        todosLosSonidos.put(8, new Sonido(8, NOMBRES_SONIDOS_BINAURAL[7], RAW_SONIDOS_BINAURAL[7], ICONOS_SONIDOS_BINAURAL_ON[7], ICONOS_SONIDOS_BINAURAL_OFF[7], TipoSonido.BINAURAL));
        todosLosSonidos.put(9, new Sonido(9, NOMBRES_SONIDOS_BINAURAL[8], RAW_SONIDOS_BINAURAL[8], ICONOS_SONIDOS_BINAURAL_ON[8], ICONOS_SONIDOS_BINAURAL_OFF[8], TipoSonido.BINAURAL));

        // Six isochronic sounds, ids 10 to 15. With base 1 their rows are 9 to 14, after the nine
        // binaural rows in the same list.
        todosLosSonidos.put(10, new Sonido(10, NOMBRES_SONIDOS_ISOCRONICO[0], RAW_SONIDOS_ISOCRONICO[0],ICONOS_SONIDOS_ISOCRONICOS_ON[0], ICONOS_SONIDOS_ISOCRONICOS_OFF[0], TipoSonido.ISOCRONICO));
        todosLosSonidos.put(11, new Sonido(11, NOMBRES_SONIDOS_ISOCRONICO[1], RAW_SONIDOS_ISOCRONICO[1],ICONOS_SONIDOS_ISOCRONICOS_ON[1], ICONOS_SONIDOS_ISOCRONICOS_OFF[1], TipoSonido.ISOCRONICO));
        todosLosSonidos.put(12, new Sonido(12, NOMBRES_SONIDOS_ISOCRONICO[2], RAW_SONIDOS_ISOCRONICO[2],ICONOS_SONIDOS_ISOCRONICOS_ON[2], ICONOS_SONIDOS_ISOCRONICOS_OFF[2], TipoSonido.ISOCRONICO));
        todosLosSonidos.put(13, new Sonido(13, NOMBRES_SONIDOS_ISOCRONICO[3], RAW_SONIDOS_ISOCRONICO[3],ICONOS_SONIDOS_ISOCRONICOS_ON[3], ICONOS_SONIDOS_ISOCRONICOS_OFF[3], TipoSonido.ISOCRONICO));
        todosLosSonidos.put(14, new Sonido(14, NOMBRES_SONIDOS_ISOCRONICO[4], RAW_SONIDOS_ISOCRONICO[4],ICONOS_SONIDOS_ISOCRONICOS_ON[4], ICONOS_SONIDOS_ISOCRONICOS_OFF[4], TipoSonido.ISOCRONICO));
        todosLosSonidos.put(15, new Sonido(15, NOMBRES_SONIDOS_ISOCRONICO[5], RAW_SONIDOS_ISOCRONICO[5],ICONOS_SONIDOS_ISOCRONICOS_ON[5], ICONOS_SONIDOS_ISOCRONICOS_OFF[5], TipoSonido.ISOCRONICO));


        /** Sonidos entornos **/

        /** PLAYA **/
        todosLosSonidos.put(100, new Sonido(100, NOMBRES_SONIDOS_PLAYA[0],RAW_SONIDOS_PLAYA[0],ICONOS_SONIDOS_PLAYA_ON[0],ICONOS_SONIDOS_PLAYA_OFF[0], TipoSonido.NORMAL));
        // The PLAYA block runs from 100 to 108: nine sounds, rows 0 to 8.
        todosLosSonidos.put(101, new Sonido(101, NOMBRES_SONIDOS_PLAYA[1],RAW_SONIDOS_PLAYA[1],ICONOS_SONIDOS_PLAYA_ON[1],ICONOS_SONIDOS_PLAYA_OFF[1], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(102, new Sonido(102, NOMBRES_SONIDOS_PLAYA[2],RAW_SONIDOS_PLAYA[2],ICONOS_SONIDOS_PLAYA_ON[2],ICONOS_SONIDOS_PLAYA_OFF[2], TipoSonido.NORMAL));
        todosLosSonidos.put(103, new Sonido(103, NOMBRES_SONIDOS_PLAYA[3],RAW_SONIDOS_PLAYA[3],ICONOS_SONIDOS_PLAYA_ON[3],ICONOS_SONIDOS_PLAYA_OFF[3], TipoSonido.NORMAL));
        todosLosSonidos.put(104, new Sonido(104, NOMBRES_SONIDOS_PLAYA[4],RAW_SONIDOS_PLAYA[4],ICONOS_SONIDOS_PLAYA_ON[4],ICONOS_SONIDOS_PLAYA_OFF[4], TipoSonido.NORMAL));
        todosLosSonidos.put(105, new Sonido(105, NOMBRES_SONIDOS_PLAYA[5],RAW_SONIDOS_PLAYA[5],ICONOS_SONIDOS_PLAYA_ON[5],ICONOS_SONIDOS_PLAYA_OFF[5], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(106, new Sonido(106, NOMBRES_SONIDOS_PLAYA[6],RAW_SONIDOS_PLAYA[6],ICONOS_SONIDOS_PLAYA_ON[6],ICONOS_SONIDOS_PLAYA_OFF[6], TipoSonido.NORMAL));
        todosLosSonidos.put(107, new Sonido(107, NOMBRES_SONIDOS_PLAYA[7],RAW_SONIDOS_PLAYA[7],ICONOS_SONIDOS_PLAYA_ON[7],ICONOS_SONIDOS_PLAYA_OFF[7], TipoSonido.NORMAL));
        todosLosSonidos.put(108, new Sonido(108, NOMBRES_SONIDOS_PLAYA[8],RAW_SONIDOS_PLAYA[8],ICONOS_SONIDOS_PLAYA_ON[8],ICONOS_SONIDOS_PLAYA_OFF[8], TipoSonido.NORMAL));

        /** BOSQUE **/
        todosLosSonidos.put(200, new Sonido(200, NOMBRES_SONIDOS_BOSQUE[0], RAW_SONIDOS_BOSQUE[0],ICONOS_SONIDOS_BOSQUE_ON[0],ICONOS_SONIDOS_BOSQUE_OFF[0], TipoSonido.FRECUENCIABLE));
        // The BOSQUE block runs from 200 to 213: fourteen sounds, rows 0 to 13.
        todosLosSonidos.put(201, new Sonido(201, NOMBRES_SONIDOS_BOSQUE[1], RAW_SONIDOS_BOSQUE[1],ICONOS_SONIDOS_BOSQUE_ON[1],ICONOS_SONIDOS_BOSQUE_OFF[1], TipoSonido.NORMAL));
        todosLosSonidos.put(202, new Sonido(202, NOMBRES_SONIDOS_BOSQUE[2], RAW_SONIDOS_BOSQUE[2],ICONOS_SONIDOS_BOSQUE_ON[2],ICONOS_SONIDOS_BOSQUE_OFF[2], TipoSonido.NORMAL));
        todosLosSonidos.put(203, new Sonido(203, NOMBRES_SONIDOS_BOSQUE[3], RAW_SONIDOS_BOSQUE[3],ICONOS_SONIDOS_BOSQUE_ON[3],ICONOS_SONIDOS_BOSQUE_OFF[3], TipoSonido.NORMAL));
        todosLosSonidos.put(204, new Sonido(204, NOMBRES_SONIDOS_BOSQUE[4], RAW_SONIDOS_BOSQUE[4],ICONOS_SONIDOS_BOSQUE_ON[4],ICONOS_SONIDOS_BOSQUE_OFF[4], TipoSonido.NORMAL));
        todosLosSonidos.put(205, new Sonido(205, NOMBRES_SONIDOS_BOSQUE[5], RAW_SONIDOS_BOSQUE[5],ICONOS_SONIDOS_BOSQUE_ON[5],ICONOS_SONIDOS_BOSQUE_OFF[5], TipoSonido.NORMAL));
        todosLosSonidos.put(206, new Sonido(206, NOMBRES_SONIDOS_BOSQUE[6], RAW_SONIDOS_BOSQUE[6],ICONOS_SONIDOS_BOSQUE_ON[6],ICONOS_SONIDOS_BOSQUE_OFF[6], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(207, new Sonido(207, NOMBRES_SONIDOS_BOSQUE[7], RAW_SONIDOS_BOSQUE[7],ICONOS_SONIDOS_BOSQUE_ON[7],ICONOS_SONIDOS_BOSQUE_OFF[7], TipoSonido.NORMAL));
        todosLosSonidos.put(208, new Sonido(208, NOMBRES_SONIDOS_BOSQUE[8], RAW_SONIDOS_BOSQUE[8],ICONOS_SONIDOS_BOSQUE_ON[8],ICONOS_SONIDOS_BOSQUE_OFF[8], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(209, new Sonido(209, NOMBRES_SONIDOS_BOSQUE[9], RAW_SONIDOS_BOSQUE[9],ICONOS_SONIDOS_BOSQUE_ON[9],ICONOS_SONIDOS_BOSQUE_OFF[9], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(210, new Sonido(210, NOMBRES_SONIDOS_BOSQUE[10], RAW_SONIDOS_BOSQUE[10],ICONOS_SONIDOS_BOSQUE_ON[10],ICONOS_SONIDOS_BOSQUE_OFF[10], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(211, new Sonido(211, NOMBRES_SONIDOS_BOSQUE[11], RAW_SONIDOS_BOSQUE[11],ICONOS_SONIDOS_BOSQUE_ON[11],ICONOS_SONIDOS_BOSQUE_OFF[11], TipoSonido.NORMAL));
        todosLosSonidos.put(212, new Sonido(212, NOMBRES_SONIDOS_BOSQUE[12], RAW_SONIDOS_BOSQUE[12],ICONOS_SONIDOS_BOSQUE_ON[12],ICONOS_SONIDOS_BOSQUE_OFF[12], TipoSonido.NORMAL));
        todosLosSonidos.put(213, new Sonido(213, NOMBRES_SONIDOS_BOSQUE[13], RAW_SONIDOS_BOSQUE[13],ICONOS_SONIDOS_BOSQUE_ON[13],ICONOS_SONIDOS_BOSQUE_OFF[13], TipoSonido.NORMAL));

        /** CIUDAD **/
        todosLosSonidos.put(300, new Sonido(300, NOMBRES_SONIDOS_CIUDAD[0], RAW_SONIDOS_CIUDAD[0],ICONOS_SONIDOS_CIUDAD_ON[0],ICONOS_SONIDOS_CIUDAD_OFF[0], TipoSonido.NORMAL));
        // The CIUDAD block runs from 300 to 310, eleven sounds, and identificarSonidoEntorno maps
        // it to TipoEntorno.URBANO.
        todosLosSonidos.put(301, new Sonido(301, NOMBRES_SONIDOS_CIUDAD[1], RAW_SONIDOS_CIUDAD[1],ICONOS_SONIDOS_CIUDAD_ON[1],ICONOS_SONIDOS_CIUDAD_OFF[1], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(302, new Sonido(302, NOMBRES_SONIDOS_CIUDAD[2], RAW_SONIDOS_CIUDAD[2],ICONOS_SONIDOS_CIUDAD_ON[2],ICONOS_SONIDOS_CIUDAD_OFF[2], TipoSonido.NORMAL));
        todosLosSonidos.put(303, new Sonido(303, NOMBRES_SONIDOS_CIUDAD[3], RAW_SONIDOS_CIUDAD[3],ICONOS_SONIDOS_CIUDAD_ON[3],ICONOS_SONIDOS_CIUDAD_OFF[3], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(304, new Sonido(304, NOMBRES_SONIDOS_CIUDAD[4], RAW_SONIDOS_CIUDAD[4],ICONOS_SONIDOS_CIUDAD_ON[4],ICONOS_SONIDOS_CIUDAD_OFF[4], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(305, new Sonido(305, NOMBRES_SONIDOS_CIUDAD[5], RAW_SONIDOS_CIUDAD[5],ICONOS_SONIDOS_CIUDAD_ON[5],ICONOS_SONIDOS_CIUDAD_OFF[5], TipoSonido.NORMAL));
        todosLosSonidos.put(306, new Sonido(306, NOMBRES_SONIDOS_CIUDAD[6], RAW_SONIDOS_CIUDAD[6],ICONOS_SONIDOS_CIUDAD_ON[6],ICONOS_SONIDOS_CIUDAD_OFF[6], TipoSonido.NORMAL));
        todosLosSonidos.put(307, new Sonido(307, NOMBRES_SONIDOS_CIUDAD[7], RAW_SONIDOS_CIUDAD[7],ICONOS_SONIDOS_CIUDAD_ON[7],ICONOS_SONIDOS_CIUDAD_OFF[7], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(308, new Sonido(308, NOMBRES_SONIDOS_CIUDAD[8], RAW_SONIDOS_CIUDAD[8],ICONOS_SONIDOS_CIUDAD_ON[8],ICONOS_SONIDOS_CIUDAD_OFF[8], TipoSonido.NORMAL));
        todosLosSonidos.put(309, new Sonido(309, NOMBRES_SONIDOS_CIUDAD[9], RAW_SONIDOS_CIUDAD[9],ICONOS_SONIDOS_CIUDAD_ON[9],ICONOS_SONIDOS_CIUDAD_OFF[9], TipoSonido.NORMAL));
        todosLosSonidos.put(310, new Sonido(310, NOMBRES_SONIDOS_CIUDAD[10], RAW_SONIDOS_CIUDAD[10],ICONOS_SONIDOS_CIUDAD_ON[10],ICONOS_SONIDOS_CIUDAD_OFF[10], TipoSonido.NORMAL));

        /** SUBACUÁTICO **/
        todosLosSonidos.put(400, new Sonido(400, NOMBRES_SONIDOS_SUBACUATICO[0], RAW_SONIDOS_SUBACUATICO[0],ICONOS_SONIDOS_SUBACUATICO_ON[0],ICONOS_SONIDOS_SUBACUATICO_OFF[0], TipoSonido.NORMAL));
        // The SUBACUATICO block runs from 400 to 404: five sounds.
        todosLosSonidos.put(401, new Sonido(401, NOMBRES_SONIDOS_SUBACUATICO[1], RAW_SONIDOS_SUBACUATICO[1],ICONOS_SONIDOS_SUBACUATICO_ON[1],ICONOS_SONIDOS_SUBACUATICO_OFF[1], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(402, new Sonido(402, NOMBRES_SONIDOS_SUBACUATICO[2], RAW_SONIDOS_SUBACUATICO[2],ICONOS_SONIDOS_SUBACUATICO_ON[2],ICONOS_SONIDOS_SUBACUATICO_OFF[2], TipoSonido.NORMAL));
        todosLosSonidos.put(403, new Sonido(403, NOMBRES_SONIDOS_SUBACUATICO[3], RAW_SONIDOS_SUBACUATICO[3],ICONOS_SONIDOS_SUBACUATICO_ON[3],ICONOS_SONIDOS_SUBACUATICO_OFF[3], TipoSonido.NORMAL));
        todosLosSonidos.put(404, new Sonido(404, NOMBRES_SONIDOS_SUBACUATICO[4], RAW_SONIDOS_SUBACUATICO[4],ICONOS_SONIDOS_SUBACUATICO_ON[4],ICONOS_SONIDOS_SUBACUATICO_OFF[4], TipoSonido.NORMAL));

        /** HOGAR **/
        todosLosSonidos.put(500, new Sonido(500, NOMBRES_SONIDOS_HOGAR[0], RAW_SONIDOS_HOGAR[0],ICONOS_SONIDOS_HOGAR_ON[0],ICONOS_SONIDOS_HOGAR_OFF[0], TipoSonido.NORMAL));
        // The HOGAR block runs from 500 to 517: eighteen sounds, the largest block.
        todosLosSonidos.put(501, new Sonido(501, NOMBRES_SONIDOS_HOGAR[1], RAW_SONIDOS_HOGAR[1],ICONOS_SONIDOS_HOGAR_ON[1],ICONOS_SONIDOS_HOGAR_OFF[1], TipoSonido.NORMAL));
        todosLosSonidos.put(502, new Sonido(502, NOMBRES_SONIDOS_HOGAR[2], RAW_SONIDOS_HOGAR[2],ICONOS_SONIDOS_HOGAR_ON[2],ICONOS_SONIDOS_HOGAR_OFF[2], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(503, new Sonido(503, NOMBRES_SONIDOS_HOGAR[3], RAW_SONIDOS_HOGAR[3],ICONOS_SONIDOS_HOGAR_ON[3],ICONOS_SONIDOS_HOGAR_OFF[3], TipoSonido.NORMAL));
        todosLosSonidos.put(504, new Sonido(504, NOMBRES_SONIDOS_HOGAR[4], RAW_SONIDOS_HOGAR[4],ICONOS_SONIDOS_HOGAR_ON[4],ICONOS_SONIDOS_HOGAR_OFF[4], TipoSonido.NORMAL));
        todosLosSonidos.put(505, new Sonido(505, NOMBRES_SONIDOS_HOGAR[5], RAW_SONIDOS_HOGAR[5],ICONOS_SONIDOS_HOGAR_ON[5],ICONOS_SONIDOS_HOGAR_OFF[5], TipoSonido.NORMAL));
        todosLosSonidos.put(506, new Sonido(506, NOMBRES_SONIDOS_HOGAR[6], RAW_SONIDOS_HOGAR[6],ICONOS_SONIDOS_HOGAR_ON[6],ICONOS_SONIDOS_HOGAR_OFF[6], TipoSonido.NORMAL));
        todosLosSonidos.put(507, new Sonido(507, NOMBRES_SONIDOS_HOGAR[7], RAW_SONIDOS_HOGAR[7],ICONOS_SONIDOS_HOGAR_ON[7],ICONOS_SONIDOS_HOGAR_OFF[7], TipoSonido.NORMAL));
        todosLosSonidos.put(508, new Sonido(508, NOMBRES_SONIDOS_HOGAR[8], RAW_SONIDOS_HOGAR[8],ICONOS_SONIDOS_HOGAR_ON[8],ICONOS_SONIDOS_HOGAR_OFF[8], TipoSonido.NORMAL));
        todosLosSonidos.put(509, new Sonido(509, NOMBRES_SONIDOS_HOGAR[9], RAW_SONIDOS_HOGAR[9],ICONOS_SONIDOS_HOGAR_ON[9],ICONOS_SONIDOS_HOGAR_OFF[9], TipoSonido.NORMAL));
        todosLosSonidos.put(510, new Sonido(510, NOMBRES_SONIDOS_HOGAR[10], RAW_SONIDOS_HOGAR[10],ICONOS_SONIDOS_HOGAR_ON[10],ICONOS_SONIDOS_HOGAR_OFF[10], TipoSonido.NORMAL));
        todosLosSonidos.put(511, new Sonido(511, NOMBRES_SONIDOS_HOGAR[11], RAW_SONIDOS_HOGAR[11],ICONOS_SONIDOS_HOGAR_ON[11],ICONOS_SONIDOS_HOGAR_OFF[11], TipoSonido.NORMAL));
        todosLosSonidos.put(512, new Sonido(512, NOMBRES_SONIDOS_HOGAR[12], RAW_SONIDOS_HOGAR[12],ICONOS_SONIDOS_HOGAR_ON[12],ICONOS_SONIDOS_HOGAR_OFF[12], TipoSonido.NORMAL));
        todosLosSonidos.put(513, new Sonido(513, NOMBRES_SONIDOS_HOGAR[13], RAW_SONIDOS_HOGAR[13],ICONOS_SONIDOS_HOGAR_ON[13],ICONOS_SONIDOS_HOGAR_OFF[13], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(514, new Sonido(514, NOMBRES_SONIDOS_HOGAR[14], RAW_SONIDOS_HOGAR[14],ICONOS_SONIDOS_HOGAR_ON[14],ICONOS_SONIDOS_HOGAR_OFF[14], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(515, new Sonido(515, NOMBRES_SONIDOS_HOGAR[15], RAW_SONIDOS_HOGAR[15],ICONOS_SONIDOS_HOGAR_ON[15],ICONOS_SONIDOS_HOGAR_OFF[15], TipoSonido.NORMAL));
        todosLosSonidos.put(516, new Sonido(516, NOMBRES_SONIDOS_HOGAR[16], RAW_SONIDOS_HOGAR[16],ICONOS_SONIDOS_HOGAR_ON[16],ICONOS_SONIDOS_HOGAR_OFF[16], TipoSonido.NORMAL));
        todosLosSonidos.put(517, new Sonido(517, NOMBRES_SONIDOS_HOGAR[17], RAW_SONIDOS_HOGAR[17],ICONOS_SONIDOS_HOGAR_ON[17],ICONOS_SONIDOS_HOGAR_OFF[17], TipoSonido.NORMAL));
        /** PARQUE **/
        todosLosSonidos.put(600, new Sonido(600,NOMBRES_SONIDOS_PARQUE[0], RAW_SONIDOS_PARQUE[0],ICONOS_SONIDOS_PARQUE_ON[0],ICONOS_SONIDOS_PARQUE_OFF[0], TipoSonido.NORMAL));
        // The PARQUE block runs from 600 to 605: six sounds.
        todosLosSonidos.put(601, new Sonido(601,NOMBRES_SONIDOS_PARQUE[1], RAW_SONIDOS_PARQUE[1],ICONOS_SONIDOS_PARQUE_ON[1],ICONOS_SONIDOS_PARQUE_OFF[1], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(602, new Sonido(602,NOMBRES_SONIDOS_PARQUE[2], RAW_SONIDOS_PARQUE[2],ICONOS_SONIDOS_PARQUE_ON[2],ICONOS_SONIDOS_PARQUE_OFF[2], TipoSonido.NORMAL));
        todosLosSonidos.put(603, new Sonido(603,NOMBRES_SONIDOS_PARQUE[3], RAW_SONIDOS_PARQUE[3],ICONOS_SONIDOS_PARQUE_ON[3],ICONOS_SONIDOS_PARQUE_OFF[3], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(604, new Sonido(604,NOMBRES_SONIDOS_PARQUE[4], RAW_SONIDOS_PARQUE[4],ICONOS_SONIDOS_PARQUE_ON[4],ICONOS_SONIDOS_PARQUE_OFF[4], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(605, new Sonido(605,NOMBRES_SONIDOS_PARQUE[5], RAW_SONIDOS_PARQUE[5],ICONOS_SONIDOS_PARQUE_ON[5],ICONOS_SONIDOS_PARQUE_OFF[5], TipoSonido.FRECUENCIABLE));

        /** CAMPO **/
        todosLosSonidos.put(700, new Sonido(700,NOMBRES_SONIDOS_CAMPO[0], RAW_SONIDOS_CAMPO[0],ICONOS_SONIDOS_CAMPO_ON[0],ICONOS_SONIDOS_CAMPO_OFF[0], TipoSonido.FRECUENCIABLE));
        // The CAMPO block runs from 700 to 711: twelve sounds.
        todosLosSonidos.put(701, new Sonido(701,NOMBRES_SONIDOS_CAMPO[1], RAW_SONIDOS_CAMPO[1],ICONOS_SONIDOS_CAMPO_ON[1],ICONOS_SONIDOS_CAMPO_OFF[1], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(702, new Sonido(702,NOMBRES_SONIDOS_CAMPO[2], RAW_SONIDOS_CAMPO[2],ICONOS_SONIDOS_CAMPO_ON[2],ICONOS_SONIDOS_CAMPO_OFF[2], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(703, new Sonido(703,NOMBRES_SONIDOS_CAMPO[3], RAW_SONIDOS_CAMPO[3],ICONOS_SONIDOS_CAMPO_ON[3],ICONOS_SONIDOS_CAMPO_OFF[3], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(704, new Sonido(704,NOMBRES_SONIDOS_CAMPO[4], RAW_SONIDOS_CAMPO[4],ICONOS_SONIDOS_CAMPO_ON[4],ICONOS_SONIDOS_CAMPO_OFF[4], TipoSonido.NORMAL));
        todosLosSonidos.put(705, new Sonido(705,NOMBRES_SONIDOS_CAMPO[5], RAW_SONIDOS_CAMPO[5],ICONOS_SONIDOS_CAMPO_ON[5],ICONOS_SONIDOS_CAMPO_OFF[5], TipoSonido.NORMAL));
        todosLosSonidos.put(706, new Sonido(706,NOMBRES_SONIDOS_CAMPO[6], RAW_SONIDOS_CAMPO[6],ICONOS_SONIDOS_CAMPO_ON[6],ICONOS_SONIDOS_CAMPO_OFF[6], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(707, new Sonido(707,NOMBRES_SONIDOS_CAMPO[7], RAW_SONIDOS_CAMPO[7],ICONOS_SONIDOS_CAMPO_ON[7],ICONOS_SONIDOS_CAMPO_OFF[7], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(708, new Sonido(708,NOMBRES_SONIDOS_CAMPO[8], RAW_SONIDOS_CAMPO[8],ICONOS_SONIDOS_CAMPO_ON[8],ICONOS_SONIDOS_CAMPO_OFF[8], TipoSonido.NORMAL));
        todosLosSonidos.put(709, new Sonido(709,NOMBRES_SONIDOS_CAMPO[9], RAW_SONIDOS_CAMPO[9],ICONOS_SONIDOS_CAMPO_ON[9],ICONOS_SONIDOS_CAMPO_OFF[9], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(710, new Sonido(710,NOMBRES_SONIDOS_CAMPO[10], RAW_SONIDOS_CAMPO[10],ICONOS_SONIDOS_CAMPO_ON[10],ICONOS_SONIDOS_CAMPO_OFF[10], TipoSonido.NORMAL));
        todosLosSonidos.put(711, new Sonido(711,NOMBRES_SONIDOS_CAMPO[11], RAW_SONIDOS_CAMPO[11],ICONOS_SONIDOS_CAMPO_ON[11],ICONOS_SONIDOS_CAMPO_OFF[11], TipoSonido.FRECUENCIABLE));

        /** ORIENTAL **/
        todosLosSonidos.put(800, new Sonido(800,NOMBRES_SONIDOS_ORIENTAL[0], RAW_SONIDOS_ORIENTAL[0],ICONOS_SONIDOS_ORIENTAL_ON[0],ICONOS_SONIDOS_ORIENTAL_OFF[0], TipoSonido.FRECUENCIABLE));
        // The ORIENTAL block runs from 800 to 810: eleven sounds.
        todosLosSonidos.put(801, new Sonido(801,NOMBRES_SONIDOS_ORIENTAL[1], RAW_SONIDOS_ORIENTAL[1],ICONOS_SONIDOS_ORIENTAL_ON[1],ICONOS_SONIDOS_ORIENTAL_OFF[1], TipoSonido.NORMAL));
        todosLosSonidos.put(802, new Sonido(802,NOMBRES_SONIDOS_ORIENTAL[2], RAW_SONIDOS_ORIENTAL[2],ICONOS_SONIDOS_ORIENTAL_ON[2],ICONOS_SONIDOS_ORIENTAL_OFF[2], TipoSonido.NORMAL));
        todosLosSonidos.put(803, new Sonido(803,NOMBRES_SONIDOS_ORIENTAL[3], RAW_SONIDOS_ORIENTAL[3],ICONOS_SONIDOS_ORIENTAL_ON[3],ICONOS_SONIDOS_ORIENTAL_OFF[3], TipoSonido.NORMAL));
        todosLosSonidos.put(804, new Sonido(804,NOMBRES_SONIDOS_ORIENTAL[4], RAW_SONIDOS_ORIENTAL[4],ICONOS_SONIDOS_ORIENTAL_ON[4],ICONOS_SONIDOS_ORIENTAL_OFF[4], TipoSonido.NORMAL));
        todosLosSonidos.put(805, new Sonido(805,NOMBRES_SONIDOS_ORIENTAL[5], RAW_SONIDOS_ORIENTAL[5],ICONOS_SONIDOS_ORIENTAL_ON[5],ICONOS_SONIDOS_ORIENTAL_OFF[5], TipoSonido.FRECUENCIABLE));
        todosLosSonidos.put(806, new Sonido(806,NOMBRES_SONIDOS_ORIENTAL[6], RAW_SONIDOS_ORIENTAL[6],ICONOS_SONIDOS_ORIENTAL_ON[6],ICONOS_SONIDOS_ORIENTAL_OFF[6], TipoSonido.NORMAL));
        todosLosSonidos.put(807, new Sonido(807,NOMBRES_SONIDOS_ORIENTAL[7], RAW_SONIDOS_ORIENTAL[7],ICONOS_SONIDOS_ORIENTAL_ON[7],ICONOS_SONIDOS_ORIENTAL_OFF[7], TipoSonido.NORMAL));
        todosLosSonidos.put(808, new Sonido(808,NOMBRES_SONIDOS_ORIENTAL[8], RAW_SONIDOS_ORIENTAL[8],ICONOS_SONIDOS_ORIENTAL_ON[8],ICONOS_SONIDOS_ORIENTAL_OFF[8], TipoSonido.NORMAL));
        todosLosSonidos.put(809, new Sonido(809,NOMBRES_SONIDOS_ORIENTAL[9], RAW_SONIDOS_ORIENTAL[9],ICONOS_SONIDOS_ORIENTAL_ON[9],ICONOS_SONIDOS_ORIENTAL_OFF[9], TipoSonido.NORMAL));
        todosLosSonidos.put(810, new Sonido(810,NOMBRES_SONIDOS_ORIENTAL[10], RAW_SONIDOS_ORIENTAL[10],ICONOS_SONIDOS_ORIENTAL_ON[10],ICONOS_SONIDOS_ORIENTAL_OFF[10], TipoSonido.NORMAL));

        /** MUSICAL **/
        todosLosSonidos.put(900, new Sonido(900,NOMBRES_SONIDOS_MUSICAL[0], RAW_SONIDOS_MUSICAL[0],ICONOS_SONIDOS_MUSICAL_ON[0],ICONOS_SONIDOS_MUSICAL_OFF[0], TipoSonido.NORMAL));
        // The MUSICAL block runs from 900 to 907, eight sounds, under TipoEntorno.MUSICA.
        todosLosSonidos.put(901, new Sonido(901,NOMBRES_SONIDOS_MUSICAL[1], RAW_SONIDOS_MUSICAL[1],ICONOS_SONIDOS_MUSICAL_ON[1],ICONOS_SONIDOS_MUSICAL_OFF[1], TipoSonido.NORMAL));
        todosLosSonidos.put(902, new Sonido(902,NOMBRES_SONIDOS_MUSICAL[2], RAW_SONIDOS_MUSICAL[2],ICONOS_SONIDOS_MUSICAL_ON[2],ICONOS_SONIDOS_MUSICAL_OFF[2], TipoSonido.NORMAL));
        todosLosSonidos.put(903, new Sonido(903,NOMBRES_SONIDOS_MUSICAL[3], RAW_SONIDOS_MUSICAL[3],ICONOS_SONIDOS_MUSICAL_ON[3],ICONOS_SONIDOS_MUSICAL_OFF[3], TipoSonido.NORMAL));
        todosLosSonidos.put(904, new Sonido(904,NOMBRES_SONIDOS_MUSICAL[4], RAW_SONIDOS_MUSICAL[4],ICONOS_SONIDOS_MUSICAL_ON[4],ICONOS_SONIDOS_MUSICAL_OFF[4], TipoSonido.NORMAL));
        todosLosSonidos.put(905, new Sonido(905,NOMBRES_SONIDOS_MUSICAL[5], RAW_SONIDOS_MUSICAL[5],ICONOS_SONIDOS_MUSICAL_ON[5],ICONOS_SONIDOS_MUSICAL_OFF[5], TipoSonido.NORMAL));
        todosLosSonidos.put(906, new Sonido(906,NOMBRES_SONIDOS_MUSICAL[6], RAW_SONIDOS_MUSICAL[6],ICONOS_SONIDOS_MUSICAL_ON[6],ICONOS_SONIDOS_MUSICAL_OFF[6], TipoSonido.NORMAL));
        todosLosSonidos.put(907, new Sonido(907,NOMBRES_SONIDOS_MUSICAL[7], RAW_SONIDOS_MUSICAL[7],ICONOS_SONIDOS_MUSICAL_ON[7],ICONOS_SONIDOS_MUSICAL_OFF[7], TipoSonido.NORMAL));

        // The instance is built before any binding, so mService is still null here and this copies
        // nothing. The method only copies once onServiceConnected has set mService.
        comprobarSonidosActivos();
    }

    /**
     * Returns how many sounds an environment shows, or -1 for an unknown environment id.
     * Environment 0 counts binaural and isochronic together. The other environment numbers match
     * the hundreds used in crearSonidos, for example 2 for BOSQUE (200-213).
     */
    public int getCountSonidosEntorno(int entornoID) {
        // Counts are the lengths of the name arrays in listasNombres, not the number of puts in
        // crearSonidos, so the arrays and the puts have to stay the same size. When they match,
        // environment 0 returns 9 + 6 = 15.
        if (entornoID == TipoEntorno.BINAURAL)
            return listasNombres.getNombresSonidosBinaural().length + listasNombres.getNombresSonidosIsocronico().length;
        if (entornoID == TipoEntorno.BOSQUE)
            return listasNombres.getNombresSonidosBosque().length;
        if (entornoID == TipoEntorno.CAMPO)
            return listasNombres.getNombresSonidosCampo().length;
        // URBANO is counted with the CIUDAD name array, the same block identificarSonidoEntorno
        // maps to it.
        if (entornoID == TipoEntorno.URBANO)
            return listasNombres.getNombresSonidosCiudad().length;
        if (entornoID == TipoEntorno.HOGAR)
            return listasNombres.getNombresSonidosHogar().length;
        if (entornoID == TipoEntorno.MUSICA)
            return listasNombres.getNombresSonidosMusical().length;
        if (entornoID == TipoEntorno.ORIENTAL)
            return listasNombres.getNombreSonidosOriental().length;
        if (entornoID == TipoEntorno.PARQUE)
            return listasNombres.getNombresSonidosParque().length;
        if (entornoID == TipoEntorno.PLAYA)
            return listasNombres.getNombresSonidosPlaya().length;
        if (entornoID == TipoEntorno.SUBACUATICO)
            return listasNombres.getNombresSonidosSubacuatico().length;
        return -1;
    }

    public boolean isPaused() {
        // Reports not paused while no service is bound.
        if (mService != null)
            return mService.isPaused();
        else return false;
    }

    /**
     * Ignored while no service is bound, so a state set before binding is lost.
     */
    public void setPaused(boolean estado) {
        if (mService != null)
            mService.setPaused(estado);
    }

    /**
     * Returns the table itself, so callers change the same Sonido objects this controller uses.
     */
    public SparseArray<Sonido> getTodosLosSonidos() {
        return todosLosSonidos;
    }

    public void setTemporizador(long duracion, boolean cerrarAlFinalizar) {
        // Without a bound service, no timer is started.
        if (mService != null)
            mService.empezarTemporizador(duracion, cerrarAlFinalizar);
    }

    @Override
    public void onClick(View v) {
        int idSonido = Integer.parseInt(v.getContentDescription().toString());

        Log.e(TAG, "Sonido pulsado: " + idSonido);
        // An active sound goes to the service without the capacity check. Only an inactive one
        // needs sePuedeReproducir; otherwise the maximum-sounds toast is shown and nothing else
        // changes.
        if (todosLosSonidos.get(idSonido).isActivo()) {
            // The row is refreshed after the service call, so it redraws once the service has
            // handled the click.
            mService.sonidoPulsado(todosLosSonidos.get(idSonido));
            notificarSonido(idSonido);
        } else if (mService.sePuedeReproducir()) {
            mService.sonidoPulsado(todosLosSonidos.get(idSonido));
            notificarSonido(idSonido);
        } else notificarMaximoSonidos();
    }

    /**
     * Requires a bound service. Unlike setTemporizador, it does not check for null.
     */
    public void pararTemporizador() {
        mService.pararTemporizador();
    }


    /**
     * SONIDOS PERSONALIZADOS
     **/

    public void pausarPersonalizado() {
        // The id is cleared here, not by the service. playPersonalizado does not set it again, so
        // callers restore it with setIdPersonalizadoSonando.
        idPersonalizadoSonando = -1;
        mService.pausePersonalizado();
    }

    public void playPersonalizado() {
        mService.playPersonalizado();
    }

    public void pararPersonalizado() {
        idPersonalizadoSonando = -1;
        mService.pararPersonalizado();
    }

    /**
     * This and the other custom-sound calls use mService directly, so they require a completed
     * binding.
     */
    public boolean isPersonalizadoPlaying() {
        return mService.isPersonalizadoPlaying();
    }

    public void crearPersonalizado(SonidoPersonalizado sonidoPersonalizado) {
        // The custom sound is handed to the service to build its player, and this controller keeps
        // no reference to it.
        mService.crearPlayerPersonalizado(sonidoPersonalizado);
    }

    /**
     * Only the service's custom player changes. Unlike cambiarVolumenSonido, nothing is stored on
     * this side.
     */
    public void cambiarVolumenPersonalizado(float volumen) {
        mService.cambiarVolumenPersonalizado(volumen);
    }

    public void pausarTodosSonidos() {
        // Unlike pararTodosSonidos, neither pause nor resume refreshes an adapter here. The bar is
        // updated through the activity's receivers.
        mService.pausarTodosLosSonidos();
    }

    public void reanudarTodosSonidos() {
        mService.reanudarTodosLosSonidos();
    }

    public void pararTodosSonidos() {
        // The active ids are read before the stop call, so the environments that showed them can
        // still be found and refreshed. With nothing active, the service is not asked to stop
        // anything.
        int[] idSonidosActivos = mService.getIDsSonidosActivos();
        if (idSonidosActivos.length > 0) {
            notificarMultiplesSonidos(idSonidosActivos);
            mService.pararTodosLosSonidosSinFadeOut();
        }

        // The custom list is refreshed even when no built-in sound was playing.
        if (adapterPersonalizado != null)
            adapterPersonalizado.notifyDataSetChanged();
    }

    public void pausarNotifyPersonalizado() {
        // Requires the custom adapter to have been set with setAdapterPersonalizado.
        adapterPersonalizado.notifyDataSetChanged();
    }


    private void notificarSonido(int idSonido) {
        // Refreshes only this sound's row, at position idSonido minus the environment's base. When
        // no adapter has been registered for that environment, the call is skipped.
        int entorno = identificarSonidoEntorno(idSonido);
        if (adapterEntornos.get(entorno) != null) {
            // For example, id 517 falls under HOGAR with base 500, so row 17 is refreshed, and id
            // 12 falls under environment 0 with base 1, so row 11 is refreshed.
            adapterEntornos.get(entorno).refrescarSonido(idSonido - getSonidosEntorno(entorno));
            Log.e(TAG, "id sonido notificado: " + (idSonido - getSonidosEntorno(entorno)));
        }


    }

    /**
     * Refreshes the whole adapter of the sound's environment rather than a single row.
     */
    private void notificarEntorno(int idSonido) {
        int entorno = identificarSonidoEntorno(idSonido);
        if (adapterEntornos.get(entorno) != null) {
            // Used when several rows can change at once, as in pararTodosSonidos. The log still
            // prints the row offset of the sound that triggered the refresh.
            adapterEntornos.get(entorno).refrescarAdapter();
            Log.e(TAG, "id sonido notificado: " + (idSonido - getSonidosEntorno(entorno)));
        }
    }

    /**
     * Public, so any list of ids can be passed. Ids outside the known ranges map to -1 and refresh
     * nothing.
     */
    public void notificarMultiplesSonidos(int[] idSonidosActivos) {
        // Records which environments were already refreshed, so each one is refreshed once however
        // many of its sounds are active. For example, ids 201, 205 and 10 refresh environment 2
        // and environment 0, two refreshes in all.
        SparseBooleanArray entornos = new SparseBooleanArray();
        for (int i = 0; i < idSonidosActivos.length; i++) {
            // A missing key reads as false, so the first active id of each environment triggers
            // that environment's refresh.
            if (!entornos.get(identificarSonidoEntorno(idSonidosActivos[i]), false)) {
                notificarEntorno(idSonidosActivos[i]);
                Log.d(TAG, "notificando entorno" + identificarSonidoEntorno(idSonidosActivos[i]));
                entornos.put(identificarSonidoEntorno(idSonidosActivos[i]), true);
            }
        }
        entornos.clear();
    }

    private void notificarMaximoSonidos() {
        // Uses the application context because this controller holds no activity.
        Toast.makeText(AtmosphereApplication.getAppContext(), AtmosphereApplication.getAppContext().getResources().getString(R.string.aviso_maximo), Toast.LENGTH_SHORT).show();
    }


    public void setmBound(boolean estadoBoundService) {
        // The activity clears it after unbindService, because unbinding does not call
        // onServiceDisconnected.
        mBound = estadoBoundService;
    }

    public boolean ismBound() {
        return mBound;
    }

    public SparseArray<SonidoAdapter> getAdapterEntornos() {
        // Returns the array itself. An adapter put into it under an environment id becomes the one
        // that notificarSonido and notificarEntorno refresh for that environment.
        return adapterEntornos;
    }

    public SonidoPersonalizadoAdapter getAdapterPersonalizado() {
        return adapterPersonalizado;
    }

    public void setAdapterPersonalizado(SonidoPersonalizadoAdapter adapterPersonalizado) {
        // May be null. pararTodosSonidos checks for that, and the activity checks before calling
        // pausarNotifyPersonalizado.
        this.adapterPersonalizado = adapterPersonalizado;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The seek bar's tag carries the sound id. Progress is read as a percentage, so 35 becomes
        // a volume of 0.35. The fromUser flag is ignored, so progress set from code also pushes
        // the volume to the service.
        int idSonido = Integer.parseInt(seekBar.getTag().toString());
        // Float division keeps the fraction. Integer division would turn every progress below 100
        // into 0.
        float volumen = (float) progress / 100.0f;

        cambiarVolumenSonido(idSonido, volumen);
    }

    public void cambiarVolumenSonido(int idSonido, float volumen) {
        // Unknown ids are ignored. The local volume is stored even without a bound service, and it
        // is the value getVolumenSonido later returns.
        if (todosLosSonidos.get(idSonido) != null) {
            Log.e(TAG, "Volumen cambiado: " + idSonido + " - " + volumen);
            todosLosSonidos.get(idSonido).setVolumenActual(volumen);
            if (mService != null)
                mService.volumenCambiado(idSonido, volumen);
        }

    }

    /**
     * Both touch callbacks are empty. Volume follows onProgressChanged, so it changes at every
     * step of a drag, not only on release.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onBindingDied(ComponentName componentName) {
        // A dead binding is only logged; mBound is not changed and nothing is re-bound here.
        Crashlytics.log(1, TAG, "BindingDied: " + mBound);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.e(TAG, "OnserviceConnected");
        // The cast to ReproductorService.LocalBinder means this connection only works with that
        // service running in the same process.
        ReproductorService.LocalBinder binder = (ReproductorService.LocalBinder) iBinder;
        mService = binder.getService();
        mBound = true;
        // Shows the timer card again if a timer was already running when the connection came up,
        // then refreshes the bar buttons. bindeandoServicio is cleared last, once the service
        // reference is in place.
        if (mService.temporizadorActivo())
            mostrarTimer();
        // The bar broadcast goes out on every connection. The activity then re-reads the sound
        // count from the service, so sounds still playing from before the activity was recreated
        // bring the buttons back.
        mostrarBotonesBarra();

        bindeandoServicio = false;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.e(TAG, "OnserviceDisconnected");
        // Only the flag changes; mService keeps its last reference.
        mBound = false;
    }

    public void comprobarSonidosActivos() {
        // Does nothing until the service is bound. Copies the ids and player volumes of sounds
        // still playing in the service into the local Sonido objects, so the screens match what is
        // audible.
        if (mService != null) {
            // Only the sounds the service reports are marked active. Every other Sonido keeps the
            // flag it already had.
            if (mService.haySonidosActivos()) {
                Log.e(TAG, "Existen sonidos activos en el servicio, copiando datos");
                asignarSonidosActivos(mService.getIDsSonidosActivos());
            }
        }
    }

    public void cargarFavorito(Favorito favorito) {
        // Everything playing is stopped first so the favourite replaces the current mix instead of
        // adding to it.
        pararTodosSonidos();

        for (int i = 0; i < favorito.getSonidos().size(); i++) {
            int idSonido = favorito.getSonidos().get(i).getIdSonido();
            todosLosSonidos.get(idSonido).setVolumenActual(favorito.getSonidos().get(i).getVolumen());
            mService.sonidoPulsado(todosLosSonidos.get(idSonido));
            notificarSonido(idSonido);
        }
        // One bar broadcast is sent after the whole favourite has loaded, not one per sound.
        mostrarBotonesBarra();
    }

    private void asignarSonidosActivos(int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            todosLosSonidos.get(ids[i]).setActivo(true);
            todosLosSonidos.get(ids[i]).setVolumenActual(mService.getVolumenReproductor(ids[i]));
        }
    }

    public float getVolumenSonido(int id) {
        // The id must be in the table. The value is the last one set by a seek bar, a favourite or
        // the copy from the service.
        return todosLosSonidos.get(id).getVolumenActual();
    }

    private void mostrarTimer() {
        // The same Intent object is reused for every broadcast, so the "mostrar" extra stays true
        // once set.
        intentCard.putExtra("mostrar", true);
        LocalBroadcastManager.getInstance(AtmosphereApplication.getAppContext()).sendBroadcast(intentCard);
    }

    public void mostrarBotonesBarra() {
        // The activity's bar receiver answers by re-reading the sound count and paused state, and
        // by refreshing the custom list when it has an adapter.
        LocalBroadcastManager.getInstance(AtmosphereApplication.getAppContext()).sendBroadcast(intentBotones);
    }

    /**
     * Both this and getSonidosActivos read mService directly, without the null check that isPaused
     * makes.
     */
    public int getNumSonidos() {
        return mService.getNumSonidos();
    }

    public int[] getSonidosActivos() {
        return mService.getIDsSonidosActivos();
    }

    public int getIdPersonalizadoSonando() {
        return idPersonalizadoSonando;
    }

    public void setIdPersonalizadoSonando(int idPersonalizadoSonando) {
        this.idPersonalizadoSonando = idPersonalizadoSonando;
    }

    /**
     * Null before the first connection. After a disconnection it still returns the old reference.
     */
    public ReproductorService getReproductorService() {
        return mService;
    }

    public void setTIPOREPRODUCTOR(int tipo) {
        // The activity calls this before it starts and binds the service.
        TIPOREPRODUCTOR = tipo;
    }

    public int getTIPOREPRODUCTOR() {
        return TIPOREPRODUCTOR;
    }

    public boolean isBindeandoServicio() {
        return bindeandoServicio;
    }

    public void setBindeandoServicio(boolean bindeandoServicio) {
        this.bindeandoServicio = bindeandoServicio;
    }

    // Devuelve el id del entorno segun el rango de centenas del id de sonido
    private int identificarSonidoEntorno(int idSonido) {

        // Environment 0 takes every id below 100, which covers both the binaural (1-9) and
        // isochronic (10-15) blocks. Ids outside 0-999 give -1, and since no adapter is stored
        // under -1, the notify methods then do nothing. These ranges, the bases in
        // getSonidosEntorno and the cases in getCountSonidosEntorno must stay in agreement.
        if (idSonido >= 0 && idSonido < 100)
            return TipoEntorno.BINAURAL;

        if (idSonido >= 100 && idSonido < 200)
            return TipoEntorno.PLAYA;

        if (idSonido >= 200 && idSonido < 300)
            return TipoEntorno.BOSQUE;

        // The 300s belong to URBANO, which holds the CIUDAD sounds.
        if (idSonido >= 300 && idSonido < 400)
            return TipoEntorno.URBANO;

        if (idSonido >= 400 && idSonido < 500)
            return TipoEntorno.SUBACUATICO;

        if (idSonido >= 500 && idSonido < 600)
            return TipoEntorno.HOGAR;

        if (idSonido >= 600 && idSonido < 700)
            return TipoEntorno.PARQUE;

        if (idSonido >= 700 && idSonido < 800)
            return TipoEntorno.CAMPO;

        if (idSonido >= 800 && idSonido < 900)
            return TipoEntorno.ORIENTAL;

        // The MUSICA range ends at 999, so a block starting at 1000 would fall through to -1.
        if (idSonido >= 900 && idSonido < 1000)
            return TipoEntorno.MUSICA;

        return -1;
    }

    public void cargarFavorito() {

    }

    /**
     * Returns the first sound id of an environment, which is subtracted from a sound id to get its
     * row position. Environment 0 starts at 1 because no sound uses id 0. So id 10 becomes
     * position 9, right after the nine binaural sounds, and id 204 becomes position 4 in
     * environment 2. Unknown environments give -1.
     */
    public int getSonidosEntorno(int idEntorno) {
        switch (idEntorno) {
            case TipoEntorno.BINAURAL:
                return 1;
            case TipoEntorno.PLAYA:
                return 100;
            case TipoEntorno.BOSQUE:
                return 200;
            case TipoEntorno.URBANO:
                return 300;
            case TipoEntorno.SUBACUATICO:
                return 400;
            case TipoEntorno.HOGAR:
                return 500;
            case TipoEntorno.PARQUE:
                return 600;
            case TipoEntorno.CAMPO:
                return 700;
            case TipoEntorno.ORIENTAL:
                return 800;
            case TipoEntorno.MUSICA:
                return 900;
        }
        // The notify methods never reach this -1, because they ask for a base only after finding
        // an adapter, and none is stored under -1.
        return -1;
    }
}
