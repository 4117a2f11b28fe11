/*
 * Runs the ambient-sound playback as an Android service that clients bind to in-process. It keeps
 * a SparseArray of CustomPlayer objects keyed by sound id, plus one separate MediaPlayer for a
 * custom sound. The notification is started when the first sound starts and dropped when none
 * remain. The isPaused flag is shared by all players, so a player created while paused is added
 * but not started. A CountDownTimer broadcasts the remaining time each second; when it ends, a 200
 * ms Handler loop lowers every volume in 75 equal steps, then stops everything and may end the
 * process.
 */
package atmosphere.galbetec.com.atmosphere;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseArray;

import atmosphere.galbetec.com.atmosphere.player.CreadorCustomPlayer;
import atmosphere.galbetec.com.atmosphere.player.CustomPlayer;
import atmosphere.galbetec.com.atmosphere.utils.ControlesNotificacionListener;
import atmosphere.galbetec.com.atmosphere.utils.PremiumConfig;

import com.galbetec.atmosphere50.utils.HeadsetPlugReceiver;

public class ReproductorService extends Service {

    //variables estaticas
    public static final String TAG = "Servicio Reproductor";
    /**
     * Action of the tick intent; it goes out through the context's sendBroadcast, not
     * LocalBroadcastManager, and carries the remaining milliseconds as the "tiempo" extra.
     */
    public final static String BROADCAST_TEMPORIZADOR = "temporizadorIntent";
    /**
     * Local broadcast sent after any change to the set of playing sounds or to the pause state, so
     * button bars can redraw.
     */
    private final static String BROADCAST_BOTONES_BARRA = "botonesBarra";
    /**
     * Sent once when the timer finishes, with "mostrar" set to false.
     */
    public final static String BROADCAST_CARD_TEMPORIZADOR = "cardTemporizador";

    /**
     * Caps the map at 9 players through sePuedeReproducir; the custom MediaPlayer is not counted.
     */
    private final int MAX_SONIDOS = 9;

    //variables globales
    private SparseArray<CustomPlayer> reproductores;
    /**
     * Global pause state, read by crearPlayer and by the notification icon.
     */
    private boolean isPaused = false;
    NotificationManager mNotificationManager;

    /**
     * Only custom player; null when none exists, and every method checks that first.
     */
    private MediaPlayer reproductorPersonalizados;
    private float volumenReproductorPersonalizado;
    /**
     * Per-step volume decrement, computed once by configurarFadeOutEnPlayers from
     * volumenReproductorPersonalizado.
     */
    private float deltaVolumenFadeOutPersonalizado;

    /**
     * True while the foreground notification is up; guards pararForeground and
     * refrescarNotificacion.
     */
    private boolean mForeground = false;
    /**
     * Non-null only while a countdown runs; onFinish nulls it before the fade starts.
     */
    private CountDownTimer timer = null;

    //broadcasts
    private Intent intentTempo = new Intent(BROADCAST_TEMPORIZADOR);
    /**
     * These Intent objects are reused, so each send overwrites the extras of the previous one.
     */
    private Intent intentCard = new Intent(BROADCAST_CARD_TEMPORIZADOR);
    private Intent intentBotones = new Intent(BROADCAST_BOTONES_BARRA);

    /**
     * Same id for startForeground and cancel, so each rebuild replaces the shown notification
     * instead of adding one.
     */
    private final int NOTIFICATION_ID = 1;

    /**
     * Sent by HeadsetPlugReceiver when the headphones are unplugged or the audio becomes noisy.
     */
    public static final String ACCION_PAUSA = "com.galbetec.atmosphere50.action.PAUSE";
    /**
     * Registered in onCreate and unregistered in onDestroy; the two must stay paired.
     */
    private final HeadsetPlugReceiver headsetPlugReceiver = new HeadsetPlugReceiver();

    //variables para FADEOUT
    private final float FADE_DURATION = 15000; // duracion total del fade out en ms
    /**
     * steps = 15000 / 200 = 75.0f, so a fade runs 75 ticks of 200 ms, about 15 seconds.
     */
    private final long FADE_INTERVAL = 200; // The amount of time between volume steps.
    private final float steps = (FADE_DURATION / FADE_INTERVAL); // The number of steps
    /**
     * Set by empezarTemporizador and read only at the end of the fade to decide whether the
     * process exits.
     */
    private boolean cerrarApp = false;

    /**
     * Reset to 75 at the start of every fadeOut, so a second fade does not inherit a spent count.
     */
    private int iteracionesFade = Math.round(steps);

    //constructor
    public ReproductorService() {
        // The fade-out of the custom sound starts from this tracked value, which
        // crearPlayerPersonalizado and cambiarVolumenPersonalizado update.
        volumenReproductorPersonalizado = 0.5f;
    }

    //usado para vincular la actividad y el servicio
    private final IBinder iBinder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "Creando servicio");
        // Guarded so the map is not replaced if it already holds players.
        if (reproductores == null) {
            reproductores = new SparseArray<>();
        }
        IntentFilter filtroAuriculares = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        filtroAuriculares.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(headsetPlugReceiver, filtroAuriculares);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    /**
     * Lets a bound client in the same process call the service directly through getService.
     */
    public class LocalBinder extends Binder {
        ReproductorService getService() {
            return ReproductorService.this;
        }
    }

    /**
     * Intents with ACCION_PAUSA only pause, and pausarTodosLosSonidos refreshes the notification
     * itself. Any other non-null action, including unknown ones, ends in configurarForeground,
     * which shows the notification. With "detener", the process exits before that call.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The intent is dereferenced without a null check.
        if (ACCION_PAUSA.equals(intent.getAction())) {
            // Only a running notification means something sounds, so nothing else is shown here.
            if (mForeground) {
                pausarTodosLosSonidos();
            }
        } else if (intent.getAction() != null) {
            if (intent.getAction().equals("playpause")) {
                if (isPaused()) {
                    reanudarTodosLosSonidos();
                } else {
                    pausarTodosLosSonidos();
                }
            } else if (intent.getAction().equals("detener")) {
                ControladorSonidos.getInstance().pararTodosSonidos();
                stopSelf();
                System.runFinalization();
                System.exit(0);
            }
            configurarForeground();
        }
        // The system will not restart the service after killing it.
        return Service.START_NOT_STICKY;
    }

    boolean sePuedeReproducir() {
        return getNumSonidos() < MAX_SONIDOS;
    }

    /**
     * Toggles a sound: if its id has no player, one is created; otherwise the existing one is
     * stopped and removed.
     */
    void sonidoPulsado(Sonido sonido) {
        if (reproductores.get(sonido.getIdSonido()) == null) {
            crearPlayer(sonido);
        } else {
            pararSonido(sonido);
        }
    }

    /**
     * Creates the map if needed; an id with no player is only logged, and its volume is not stored
     * anywhere.
     */
    void volumenCambiado(int IDsonido, float volumen) {
        Log.e(TAG, "numero reproductores: " + getNumSonidos());
        if (reproductores == null) {
            reproductores = new SparseArray<>();
        }
        if (reproductores.get(IDsonido) != null) {
            Log.e(TAG, "Existe reproductor " + IDsonido);
            Log.d(TAG, "cambiando volumen a: " + volumen);
            reproductores.get(IDsonido).cambiarVolumen(volumen);
        } else {
            Log.e(TAG, "no encontrado " + IDsonido);
        }
    }

    /**
     * CreadorCustomPlayer picks the player kind from the controller's current player type. The
     * notification is set up before the player is added.
     */
    private void crearPlayer(Sonido sonido) {

        CustomPlayer customPlayer = CreadorCustomPlayer.getCustomPlayer(ControladorSonidos.getInstance().getTIPOREPRODUCTOR(), sonido);

        Log.e(TAG, " sonido: " + sonido.getIdSonido());
        if (!mForeground) {
            configurarForeground();
            mForeground = true;
        }

        //anadir el reproductor a la lista global
        reproductores.append(sonido.getIdSonido(), customPlayer);

        sonido.setActivo(true);

        // While paused, the new player stays in the map silent and is handled by the next
        // reanudarTodosLosSonidos.
        if (!isPaused()) {
            customPlayer.reproducir();
        }

        LocalBroadcastManager.getInstance(AtmosphereApplication.getAppContext()).sendBroadcast(intentBotones);

    }

    /**
     * Builds a looping player at the sound's volume on both channels and records that volume as
     * the starting point for a fade-out.
     */
    public void crearPlayerPersonalizado(SonidoPersonalizado sonidoPersonalizado) {

        reproductorPersonalizados = MediaPlayer.create(AtmosphereApplication.getAppContext(), sonidoPersonalizado.getPath());
        reproductorPersonalizados.setVolume(sonidoPersonalizado.getVolumen(), sonidoPersonalizado.getVolumen());
        volumenReproductorPersonalizado = sonidoPersonalizado.getVolumen();
        reproductorPersonalizados.setLooping(true);
        // create returns a prepared player, so it starts at once and its row shows it playing.
        reproductorPersonalizados.start();

        if (!mForeground) {
            mForeground = true;
            configurarForeground();
        }
    }

    /**
     * The notification is removed here only when the map is empty; mNotificationManager is
     * non-null only after configurarForeground has run once.
     */
    public void pararPersonalizado() {
        // A playing or paused player is stopped and released.
        if (reproductorPersonalizados != null) {
            reproductorPersonalizados.stop();
            reproductorPersonalizados.release();
            reproductorPersonalizados = null;
            // No custom sound is current any more, also when pause or stop all released it.
            ControladorSonidos.getInstance().setIdPersonalizadoSonando(-1);
        }
        if (getNumSonidos() == 0 && mForeground && mNotificationManager != null) {
            pararForeground();
        }
    }

    /**
     * Pausing the custom sound also drops the notification if no map sounds exist, even though the
     * paused player is kept.
     */
    public void pausePersonalizado() {
        if (reproductorPersonalizados != null && reproductorPersonalizados.isPlaying()) {
            reproductorPersonalizados.pause();
        }
        if (getNumSonidos() == 0 && mForeground && mNotificationManager != null) {
            pararForeground();
        }
    }

    /**
     * Restarts a paused custom player; the notification is left unchanged.
     */
    public void playPersonalizado() {
        if (reproductorPersonalizados != null && !reproductorPersonalizados.isPlaying()) {
            reproductorPersonalizados.start();
        }
    }

    /**
     * The volume is stored even with no player.
     */
    public void cambiarVolumenPersonalizado(float volumen) {
        if (reproductorPersonalizados != null) {
            reproductorPersonalizados.setVolume(volumen, volumen);
        }
        volumenReproductorPersonalizado = volumen;
    }

    /**
     * Precondition: a player exists for this id, or get returns null and parar fails. The player
     * is stopped before its entry is deleted.
     */
    private void pararSonido(Sonido sonido) {
        sonido.setActivo(false);
        reproductores.get(sonido.getIdSonido()).parar();
        reproductores.delete(sonido.getIdSonido());

        LocalBroadcastManager.getInstance(AtmosphereApplication.getAppContext()).sendBroadcast(intentBotones);
        //si no hay ninguno reproduciendo, quitar notificacion
        // The notification is dropped when the last sound stops and no custom player plays.
        if (getNumSonidos() == 0 && !isPersonalizadoPlaying()) {
            pararForeground();
        }
    }

    /**
     * A running timer is cancelled first, so only one countdown exists at a time. For example,
     * 60000 ms gives ticks about every second with values near 59000, 58000 and so on.
     */
    void empezarTemporizador(long tiempoDuracion, boolean cerrar) {
        cerrarApp = cerrar;
        if (timer != null)
            timer.cancel();
        timer = new CountDownTimer(tiempoDuracion, 1000) {
            @Override
            public void onTick(long tiempo) {
                //enviar por broadcast el tiempo
                intentTempo.putExtra("tiempo", tiempo);
                sendBroadcast(intentTempo);
                Log.d(TAG, "Tiempo restante: " + tiempo);
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "temporizador finalizado");
                timer.cancel();
                timer = null;

                //eliminar la card en el panel de temporizador
                intentCard.putExtra("mostrar", false);
                LocalBroadcastManager.getInstance(AtmosphereApplication.getAppContext()).sendBroadcast(intentCard);
                //hacer fadeout en todos los sonidos reproduciendose
                fadeOut();
            }
        };
        timer.start();
    }

    /**
     * Detiene el servicio y cierra la aplicacion
     */
    public void cerrarAplicacion() {
        // System.exit ends the whole process right after stopSelf is requested.
        stopSelf();
        System.runFinalization();
        System.exit(0);
    }

    /**
     * Cancels without fading and without sending the card broadcast.
     */
    public void pararTemporizador() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean temporizadorActivo() {
        return timer != null;
    }

    /**
     * Rebuilds the whole notification on every call; calling startForeground again with the same
     * id updates it in place.
     */
    void configurarForeground() {

        mForeground = true;
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //create an intent that you want to start again.
        Intent intent = new Intent(this, SplashScreen.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the notification opens SplashScreen as a launcher intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // On Android O and later a channel is required. It is created with low importance, no
        // sound and no badge; recreating an existing channel each time causes no change.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("atmosphere_channel", "Atmosphere Player", importance);
            mChannel.setShowBadge(false);
            mChannel.setSound(null, null);

            mNotificationManager.createNotificationChannel(mChannel);
        }

        // When PremiumConfig.notification is set, a media-style notification with play/pause and
        // stop actions is shown; otherwise a plain one without actions.
        if (PremiumConfig.notification) {
            // While paused the button shows play, because pressing it resumes; otherwise it shows
            // pause.
            int resourceIcon = isPaused() ? R.drawable.ic_stat_play_arrow : R.drawable.ic_stat_pause;

            NotificationCompat.Action action = new NotificationCompat.Action.Builder(resourceIcon, "Pausar/Reanudar", getIntent("playpause")).build();
            NotificationCompat.Action actionCerrar = new NotificationCompat.Action.Builder(R.drawable.ic_stat_stop, "Detener", getIntent("detener")).build();

            startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, "atmosphere_channel")
                    .setOngoing(true)
                    .setContentIntent(contentIntent)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setSmallIcon(R.drawable.ic_stat_ambientesmenu)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.mensaje_notificacion))
                    .addAction(action)
                    .addAction(actionCerrar)
                    .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(0, 1))
                    .setChannelId("atmosphere_channel")
                    .build());

        } else {
            startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, "atmosphere_channel")
                    .setOngoing(true)
                    .setContentIntent(contentIntent)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setSmallIcon(R.drawable.ic_stat_ambientesmenu)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.mensaje_notificacion))
                    .setChannelId("atmosphere_channel")
                    .build());
        }
    }

    /**
     * Rebuilds the notification while it is up, so its buttons and play/pause icon match.
     */
    void refrescarNotificacion() {
        if (mForeground) {
            configurarForeground();
        }
    }

    /**
     * Both pending intents use request code 0 and the same receiver. They stay distinct only
     * because their action strings differ, which makes the intents unequal.
     */
    private PendingIntent getIntent(String action) {
        Intent intent = new Intent(this, ControlesNotificacionListener.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(ReproductorService.this.getApplicationContext(), 0, intent, 0);
    }

    void pararForeground() {
        if (mForeground) {
            mForeground = false;
            // stopForeground(true) removes the notification, and cancel removes it again by id.
            stopForeground(true);
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Stops every player without fading, releases the custom player, empties the map and clears
     * the pause state, so the next sound starts playing at once.
     */
    void pararTodosLosSonidosSinFadeOut() {
        for (int i = 0; i < reproductores.size(); i++) {
            int k = reproductores.keyAt(i);
            reproductores.get(k).parar();
        }
        pararPersonalizado();
        reproductores.clear();

        isPaused = false;
        pararForeground();
        LocalBroadcastManager.getInstance(AtmosphereApplication.getAppContext()).sendBroadcast(intentBotones);
    }

    /**
     * Pausing the custom player directly, not through pausePersonalizado, keeps the notification
     * up so it can offer resume.
     */
    public void pausarTodosLosSonidos() {
        // isPaused becomes true only if at least one player was in the map or the custom sound
        // was playing.
        boolean hayRaw = false;
        for (int i = 0; i < reproductores.size(); i++) {
            int k = reproductores.keyAt(i);
            reproductores.get(k).pausar();
            hayRaw = true;
        }
        // The custom sound is paused too, so resuming brings it back.
        boolean hayPersonalizado = isPersonalizadoPlaying();
        if (hayPersonalizado) {
            reproductorPersonalizados.pause();
        }
        isPaused = hayRaw || hayPersonalizado;
        LocalBroadcastManager.getInstance(AtmosphereApplication.getAppContext()).sendBroadcast(intentBotones);
        refrescarNotificacion();
    }

    /**
     * Clears the pause state even when nothing was paused.
     */
    public void reanudarTodosLosSonidos() {
        for (int i = 0; i < reproductores.size(); i++) {
            int k = reproductores.keyAt(i);
            reproductores.get(k).reanudar();
        }
        playPersonalizado();
        isPaused = false;
        LocalBroadcastManager.getInstance(AtmosphereApplication.getAppContext()).sendBroadcast(intentBotones);
        refrescarNotificacion();
    }

    boolean haySonidosActivos() {
        return getNumSonidos() > 0;
    }

    /**
     * SparseArray keeps keys sorted, so the ids come back in ascending order.
     */
    public int[] getIDsSonidosActivos() {
        int[] IDs_activos = new int[reproductores.size()];
        for (int i = 0; i < reproductores.size(); i++) {
            IDs_activos[i] = reproductores.keyAt(i);
        }
        Log.d(TAG, "nsonidos activos: " + IDs_activos.length);
        return IDs_activos;
    }

    /**
     * Unknown ids report 0.5, the same default as Sonido's volume.
     */
    public float getVolumenReproductor(int IDReproductor) {
        if (reproductores.get(IDReproductor) != null)
            return reproductores.get(IDReproductor).getVolumen();

        return 0.5f;

    }

    //FADE OUT
    private void fadeOut() {
        Log.d(TAG, "fadeout iniciado");
        iteracionesFade = Math.round(steps);

        // Deltas are taken from the volumes at this moment; volume changes made during the fade do
        // not change the step size.
        configurarFadeOutEnPlayers();

        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "inteacciones: " + iteracionesFade);
                for (int i = 0; i < reproductores.size(); i++) {
                    int keyIndex = reproductores.keyAt(i);
                    reproductores.get(keyIndex).fadeOutStep();
                }

                if (reproductorPersonalizados != null) {
                    reproductorPersonalizados.setVolume(volumenReproductorPersonalizado - deltaVolumenFadeOutPersonalizado, volumenReproductorPersonalizado - deltaVolumenFadeOutPersonalizado);
                    volumenReproductorPersonalizado = volumenReproductorPersonalizado - deltaVolumenFadeOutPersonalizado;
                }

                iteracionesFade--;
                // Reached after 75 runs: custom and map sounds are stopped, listeners are told,
                // and the loop ends because it is not reposted.
                if (iteracionesFade <= 0) {
                    //parar todos los reproductores y salir.
                    // The custom sound is stopped too, also when no other sound plays.
                    pararPersonalizado();
                    ControladorSonidos.getInstance().pararTodosSonidos();
                    LocalBroadcastManager.getInstance(AtmosphereApplication.getAppContext()).sendBroadcast(intentBotones);
                    h.removeCallbacks(this);
                    // The process exits only if the timer was started with cerrar set to true.
                    if (cerrarApp) {
                        stopSelf();
                        System.runFinalization();
                        System.exit(0);
                    }
                } else {
                    // Reposts the same runnable so the next step runs 200 ms later.
                    h.postDelayed(this, FADE_INTERVAL);
                }
            }
        }, FADE_INTERVAL);
    }

    /**
     * Each player's step is its current volume / 75, so every sound reaches silence on the same
     * tick.
     */
    public void configurarFadeOutEnPlayers() {
        for (int i = 0; i < reproductores.size(); i++) {
            int keyIndex = reproductores.keyAt(i);
            float deltaVolume = reproductores.get(keyIndex).getVolumen() / steps;
            reproductores.get(keyIndex).configurarVolumenFadeOut(deltaVolume);
            Log.d(TAG, "fade configurado para: " + keyIndex + ", : " + deltaVolume + ", volumenactual: " + reproductores.get(keyIndex).getVolumen() + ", steps: " + steps);
        }

        if (reproductorPersonalizados != null) {
            deltaVolumenFadeOutPersonalizado = volumenReproductorPersonalizado / steps;
        }
    }


    /**
     * Null-safe because onDestroy sets the map to null.
     */
    public int getNumSonidos() {
        if (reproductores == null) {
            return 0;
        } else {
            return reproductores.size();
        }
    }

    /**
     * Order matters: the receiver is removed first, then players are stopped while the map still
     * exists, the timer is cancelled, and only then is the map cleared and nulled.
     */
    @Override
    public void onDestroy() {
        Log.e(TAG, "Reproductor ondestroy");
        unregisterReceiver(headsetPlugReceiver);
        pararTodosLosSonidosSinFadeOut();
        pararTemporizador();
        if (reproductores != null) {
            reproductores.clear();
            reproductores = null;
        }
        pararForeground();
        stopSelf();
        super.onDestroy();
    }

    /**
     * Stops the service when the app's task is removed from recents.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e(TAG, "Reproductor ontaskremoved");
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    public boolean isPersonalizadoPlaying() {
        if (reproductorPersonalizados != null) {
            return reproductorPersonalizados.isPlaying();
        }
        return false;
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * Sets the flag only; no player is paused or resumed and nothing is broadcast.
     */
    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public CountDownTimer getTimer() {
        return timer;
    }
}
