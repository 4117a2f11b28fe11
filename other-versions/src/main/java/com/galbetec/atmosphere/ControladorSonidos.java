/*
 * A bound, sticky service that keeps the app's built-in ambient sounds playing. Toggling a sound
 * through sonidoPulsado either creates a looping player, stored by resource id, or stops and
 * releases it. The first sound moves the service to the foreground with a notification, and
 * removing the last one resets the main screen's controls and leaves the foreground. The pause,
 * resume, fade and stop operations also act on the imported sounds held in
 * CancionPersonalizadaAdapter's static collections. Lists and maps are static, and onCreate must
 * run before any other method uses them.
 */
package com.galbetec.atmosphere;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

public class ControladorSonidos extends Service {

    //Repodructor de mediaplayers
    private static HashMap<Integer, MediaPlayer> reproductores;

    //ArrayList de Sonidos de la app
    private static ArrayList<Sonido> sonidos;
    /**
     * LoopMediaPlayer reads this flag when a player is prepared to decide whether to start it.
     */
    private static boolean pausado = false;

    /**
     * This is the maximum number of built-in sounds at once, and also the map's initial capacity
     * in onCreate.
     */
    private final int SONIDOS_MAX = 10;

    public class LocalBinder extends Binder {
        /**
         * Clients binding in the same process get the service instance directly and can call its
         * public methods.
         */
        ControladorSonidos getService() {
            // Return this instance of LocalService so clients can call public methods
            return ControladorSonidos.this;
        }
    }


    private static void enviarEventoAnalytics(String categoria, String accion, String label) {
        // The event goes through main's static tracker. The label is the resource entry name of
        // the sound.
        Tracker tracker = main.mTracker;
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(categoria)
                .setAction(accion)
                .setLabel(label)
                .build());
    }

    //Destructor
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    //Metodo para instanciar un nuevo mediaplayer con su loopmediaplayer y guardarlo en el hashmap
    private void crearMediaPlayer(Sonido sonido) {
        {
            Log.d("VOLUMEN MEDIAPLAYER", " vol: " + sonido.getVolumenActual());
            enviarEventoAnalytics("Sonidos", "Activado", AnalyticsApp.getContext().getResources().getResourceEntryName(sonido.getIdSonido()));
            // Si este es el primero, empiezo a ser un foreground para no morir
            if (sonidos.size() == 0) {
                empezarForeground();
            }
            sonidos.add(sonido);
            // LoopMediaPlayer builds the player and its successor and starts playback on prepare
            // unless the service is paused. Only the current player is stored here.
            LoopMediaPlayer lp = LoopMediaPlayer.create(AnalyticsApp.getContext(), sonido);
            MediaPlayer mp = lp.getmCurrentPlayer();
            mp.setVolume(sonido.getVolumenActual(), sonido.getVolumenActual());
            reproductores.put(sonido.getIdSonido(), mp);
            sonido.activarBoton();
        }
    }

    //Metodo para borrar un mediaplayer del hashmap
    private void borrarMediaPlayer(Sonido sonido) {
        enviarEventoAnalytics("Sonidos", "Desactivado", AnalyticsApp.getContext().getResources().getResourceEntryName(sonido.getIdSonido()));
        MediaPlayer mp = reproductores.get(sonido.getIdSonido());

        // The map may hold no player for this id, so stop and release are guarded.
        if (mp != null) {
            mp.stop();
            mp.release();
        }
        reproductores.remove(sonido.getIdSonido());
        // When the last player is gone, the play/pause icon and bar icons are reset, every listed
        // sound is switched off and the list is emptied.
        if (reproductores.size() == 0) {
            main.cambiarIconoPlayPause(true);
            main.mostrarVisibilidadIconosBarra();
            borrarTodosMediaPlayer();
            for (int i = 0; i < sonidos.size(); i++) {
                sonidos.get(i).desactivarBoton();
            }
            sonidos.clear();
            pausado = false;
        }
        sonido.desactivarBoton();
        // sonidoPulsado removes the sound from the list only after this returns. So when other
        // sounds remain the list is not empty here, and the foreground is stopped through the
        // branch above, which empties it.
        if (sonidos.size() == 0) {
            pararForeground();
        }
    }

    //Metodo para borrar todos los mediaplayer del hashmap
    private void borrarTodosMediaPlayer() {
        for (HashMap.Entry<Integer, MediaPlayer> mp : reproductores.entrySet()) {
            mp.getValue().stop();
            mp.getValue().release();
        }
        reproductores.clear();
    }

    //Anade un sonido y cambia el icono play/pause si es el primero
    public void anadirSonido(Sonido sonido) {
        if (hayEspacio()) {
            crearMediaPlayer(sonido);
            // A size of 1 right after adding means this was the first sound, so the icon switches
            // to its playing state and the bar icons are updated.
            if (sonidos.size() == 1) {
                main.cambiarIconoPlayPause(false);
                main.mostrarVisibilidadIconosBarra();
            }
        }
    }

    //Devuelve si hay espacio para anadir un sonido
    public boolean hayEspacio() {
        boolean espacio = false;
        // With 10 sounds active, 10 < 10 is false, so the method shows a toast and refuses.
        if (sonidos.size() < SONIDOS_MAX) {
            espacio = true;
        } else {
            Toast.makeText(AnalyticsApp.getContext(), R.string.aviso_maximo, Toast.LENGTH_SHORT).show();
        }
        return espacio;
    }

    public void sonidoPulsado(Sonido sonido) {

        // The sound's own active flag decides the direction of the toggle.
        if (sonido.isActivo()) {
            borrarMediaPlayer(sonido);
            sonidos.remove(sonido);
        } else {
            anadirSonido(sonido);
        }
    }

    //Metodo para bajar el volumen de los mediaplayers
    public void fadeOut() {
        for (Sonido s : sonidos) {
            // Built-in players drop to 60% of each stored volume without changing it. A stored 0.5
            // plays at 0.3.
            reproductores.get(s.getIdSonido()).setVolume(s.getVolumenActual() * 0.6f, s.getVolumenActual() * 0.6f);
        }

        //ASMR BAJARLE EL VOLUMEN
        for (SonidoPersonalizado sp : CancionPersonalizadaAdapter.canciones.values()) {
            if (sp.isPlaying()) {
                // Custom sounds drop to 70%, and the stored value is overwritten, so repeated
                // calls compound: 1.0, then 0.7, then 0.49.
                sp.getMediaPlayer().setVolume(sp.getVolumenActual() * 0.7f, sp.getVolumenActual() * 0.7f);
                sp.setVolumenActual(sp.getVolumenActual() * 0.7f);
            }

        }


    }

    //Inicia todos los mediaplayers del hashmap
    public void iniciarTodos() {
        for (HashMap.Entry<Integer, MediaPlayer> mp : reproductores.entrySet()) {
            mp.getValue().start();
        }

        for (HashMap.Entry<Integer, SonidoPersonalizado> mpPersonalizados : CancionPersonalizadaAdapter.canciones.entrySet()) {
            // Only the custom sound recorded as playing in listaSonidos is restarted.
            if (!CancionPersonalizadaAdapter.hayEspacio() && mpPersonalizados.getKey() == CancionPersonalizadaAdapter.listaSonidos.get(0)) {
                mpPersonalizados.getValue().iniciarSonido();
            }
        }
        pausado = false;
        main.cambiarIconoPlayPause(pausado);
    }

    //Pausa todos los mediaplayers del hashmap
    public void pausarTodos() {
        for (HashMap.Entry<Integer, MediaPlayer> mp : reproductores.entrySet()) {
            mp.getValue().pause();
        }
        for (HashMap.Entry<Integer, SonidoPersonalizado> mpPersonalizados : CancionPersonalizadaAdapter.canciones.entrySet()) {
            // The recorded position in listaSonidos is kept, which is what lets iniciarTodos
            // restart that custom sound.
            if (mpPersonalizados.getValue().isPlaying()) {
                mpPersonalizados.getValue().pararSonido();
            }
        }
        pausado = true;
        main.cambiarIconoPlayPause(pausado);
    }

    //Metodo para para todos los mediaplayers
    public void pararTodos() {
        // Se recorre una copia porque borrarMediaPlayer puede vaciar la lista
        for (Sonido s : new ArrayList<Sonido>(sonidos)) {
            borrarMediaPlayer(s);
        }
        sonidos.clear();
        //ASMR PARAR SONIDOS
        for (SonidoPersonalizado sp : CancionPersonalizadaAdapter.canciones.values()) {
            if (sp.isPlaying()) {
                sp.pararSonido();
            }
        }
        // Clearing the record frees the single custom-sound slot for the adapter.
        CancionPersonalizadaAdapter.listaSonidos.clear();

        main.cambiarIconoPlayPause(true);
        pausado = false;
        sonidos.clear();
    }

    //Setter preparado para cargar los perfiles
    public void setSonidos(ArrayList<Sonido> sonidos) {
        // Loads a profile: the current players are released and their sounds dropped with their
        // buttons turned off, then a player is created for each sound in list order.
        borrarTodosMediaPlayer();
        // The static list is named explicitly because the parameter shadows it.
        for (Sonido s : ControladorSonidos.sonidos) {
            s.desactivarBoton();
        }
        ControladorSonidos.sonidos.clear();
        // The list was just emptied, so the first loaded sound starts the foreground again in
        // crearMediaPlayer.
        for (Sonido s : sonidos) {
            crearMediaPlayer(s);
        }
    }

    //Devuelve los sonidos del sistema
    public ArrayList<Sonido> getSonidos() {
        return sonidos;
    }

    //Devuelve los sonidos del sistema pasados a SonidoPerfil para guardarse
    public ArrayList<SonidoPerfil> getSonidosPerfil() {
        // Only the resource id and current volume of each sound are kept for saving as a profile.
        ArrayList<SonidoPerfil> sonidoPerfil = new ArrayList<SonidoPerfil>();
        for (Sonido s : sonidos) {
            sonidoPerfil.add(new SonidoPerfil(s.getIdSonido(), s.getVolumenActual()));
        }
        return sonidoPerfil;
    }

    public void cambiarVolumenSonido(Sonido sonido) {
        if (sonido != null) {
            // The stored volume is applied only when a player exists for that id.
            if (reproductores.containsKey(sonido.getIdSonido())) {
                reproductores.get(sonido.getIdSonido()).setVolume(sonido.getVolumenActual(), sonido.getVolumenActual());
            }
        }
    }

    public boolean isPausado() {
        return pausado;
    }

    public HashMap<Integer, MediaPlayer> getReproductores() {
        return reproductores;
    }

    @Override
    public void onCreate() {
        sonidos = new ArrayList<>();
        reproductores = new HashMap<>(SONIDOS_MAX);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        return START_STICKY; // run until explicitly stopped.
    }

    @Override
    public void onDestroy() {
        // The service releases all players and then ends the whole process.
        borrarTodosMediaPlayer();
        stopSelf();
        System.exit(0);
    }

    public void empezarForeground() {
        // A fixed notification id of 1001 is used for the foreground notification.
        startForeground(1001, crearNotificacion());
    }

    public void pararForeground() {
        stopForeground(true);
    }

    public Notification crearNotificacion() {
        Intent notificationIntent = new Intent(AnalyticsApp.getContext(), main.class);
        // Tapping the notification opens main. FLAG_CANCEL_CURRENT cancels any earlier pending
        // intent with request code 2 before creating this one.
        PendingIntent contentIntent = PendingIntent.getActivity(AnalyticsApp.getContext(), 2, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        Resources res = AnalyticsApp.getContext().getResources();
        Notification.Builder builder = new Notification.Builder(AnalyticsApp.getContext());

        builder.setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_stat_ambientesmenu)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.icono_atmosphere))
                .setTicker(res.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setOngoing(true)
                .setContentTitle(res.getString(R.string.app_name))
                .setContentText(res.getString(R.string.mensaje_notificacion));
        Notification n = builder.build();
        Log.d("Conectado:", "Si");
        return n;
    }

    /**
     * The binder handed to every client that binds.
     */
    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


}
