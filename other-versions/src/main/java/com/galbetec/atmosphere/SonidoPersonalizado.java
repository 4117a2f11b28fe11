/*
 * Plays a user-chosen audio URI through one MediaPlayer, with a PlayPauseView whose state is
 * flipped on each start, pause and completion, and a volume dialog built once in the constructor.
 * The first call to iniciarSonido prepares the player asynchronously with looping on and starts it
 * once prepared; later calls resume it directly. Seek bar progress from 0 to 100 is turned into a
 * player volume from 0.0 to 1.0. cambiarVolumenSonido only shows the dialog that already exists.
 */
package com.galbetec.atmosphere;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.io.IOException;

//Esta clase almacena unos parámetros de un sonido personalizado, como su ruta,
//su boton asociado y su reproductor para el control del mismo
public class SonidoPersonalizado {

    /**
     * False until the first iniciarSonido has started preparation; after that, starting only
     * resumes the player.
     */
    private boolean interruptor;
    private Uri ruta;
    private PlayPauseView boton;
    private TextThumbSeekBar barraVolumen;
    private Context context;
    /**
     * Holds the raw seek bar progress (0–100), while volumenActual holds the same value as a
     * fraction.
     */
    private int volumen;
    private float volumenActual;
    private Dialog yourDialog;
    /**
     * Created when the field is initialised, before the constructor body runs, so the constructor
     * can set its data source.
     */
    private MediaPlayer cancion = new MediaPlayer();

    public SonidoPersonalizado(final Uri ruta, PlayPauseView button, final Context context) throws IOException {
        this.interruptor = false;
        Log.e("DEBUG","MP creado para SP");
        this.ruta = ruta;
        this.boton = button;
        this.context = context;
        cancion.setDataSource(ruta.toString());
        // Matches the seek bar's default progress of 50 set in audioVolumen (50 / 100 = 0.5).
        cancion.setVolume(0.5f, 0.5f);
        // The dialog is built here, so the context must be an Activity or the cast inside throws
        // ClassCastException.
        audioVolumen();
        cancion.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the button is flipped, then the same URI is set again and prepared
                // synchronously; failures are only printed, so the player may stay unprepared.
                cambiarPosicionBoton();
                try {
                    cancion.setDataSource(ruta.toString());
                cancion.prepare();
                    cancion.setOnCompletionListener(this);
                cancion.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        });
    }

    public void iniciarSonido( ){
        // The button is toggled on every call, so calls must alternate with pararSonido to keep it
        // in step with playback.
        cambiarPosicionBoton();

        // prepareAsync returns at once; playback begins only in onPrepared, and looping keeps the
        // track repeating.
        if(!interruptor) {
            interruptor = true;
            cancion.prepareAsync();
            cancion.setLooping(true);
            cancion.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
        else
            cancion.start();
    }

    public void pararSonido( ){
        cambiarPosicionBoton();
        // Pausing keeps the position, so the next start resumes from there.
        cancion.pause();
    }

    public void audioVolumen(){

        View rootView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        yourDialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.seekbar_dialog, (ViewGroup) rootView.findViewById(R.id.raizVolumeSeekBar));
        ImageView imagenVolumen = (ImageView) layout.findViewById(R.id.imagenVolumenSeekBar);
        imagenVolumen.setImageDrawable(new IconicsDrawable(context, GoogleMaterial.Icon.gmd_volume_up).actionBar().color(Color.LTGRAY));


        yourDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing the dim flag leaves the screen behind the dialog at full brightness.
        yourDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        yourDialog.setContentView(layout);
        View main_layout = yourDialog.findViewById(android.R.id.content).getRootView();

        main_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        //Para cambiar el volumen de este sonido

        barraVolumen = (TextThumbSeekBar) layout.findViewById(R.id.volumeSeekBar);
        barraVolumen.setMax(100);
        barraVolumen.setProgress(50);
        // Progress 50 gives 50 / 100 = 0.5.
        volumenActual = (float) barraVolumen.getProgress() / 100;

        WindowManager.LayoutParams wmlp = yourDialog.getWindow().getAttributes();

        // Full width, aligned to the top and pushed down 150 pixels.
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.y = 150;
        wmlp.gravity = Gravity.TOP;

        SeekBar.OnSeekBarChangeListener yourSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progreso, boolean fromUser) {
                // Progress 30 gives 0.3, which setVolumen applies to the player.
                volumenActual = (float) progreso / 100;
                setVolumen(volumenActual, progreso);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        barraVolumen.setOnSeekBarChangeListener(yourSeekBarListener);
    }

    public void setVolumen(float volume, int progreso){
        // The same value is used for the left and right channels.
        cancion.setVolume(volume, volume);
        this.volumen = progreso;
    }
    public int getVolumen(){
        return volumen;
    }

    public void cambiarVolumenSonido(){
        // The dialog built in audioVolumen is reused each time.
        yourDialog.show();
    }

    public void cambiarPosicionBoton(){
        boton.toggle();
    }

    public boolean isPlaying(){
        // Returns false while preparation is still pending and while paused.
        return cancion.isPlaying();
    }

    public MediaPlayer getMediaPlayer(){
        return cancion;
    }

    public float getVolumenActual() {
        return volumenActual;
    }

    public void setVolumenActual(float volumenActual) {
        this.volumenActual = volumenActual;
    }
}
