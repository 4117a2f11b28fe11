/*
 * Loops one Sonido's raw resource without a gap by chaining two MediaPlayers: the current one
 * plays while a second, already created, is set as its next player. When the current one
 * completes, it is released, the next takes its place and a new next is created, so the pair
 * repeats until parar. The volumen field is the single source of truth for volume, read by
 * getVolumen and fadeOutStep and applied to each new next player.
 */
package atmosphere.galbetec.com.atmosphere.player;

import android.media.MediaPlayer;
import android.util.Log;

import atmosphere.galbetec.com.atmosphere.AtmosphereApplication;
import atmosphere.galbetec.com.atmosphere.Sonido;

public class MiMediaPlayer implements CustomPlayer, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    public static final String TAG = "MiMediaPlayer";
    private float volumenFade;

    /**
     * Raw resource id, kept so every next player is built from the same sound.
     */
    private int mResId = 0;
    private MediaPlayer mCurrentPlayer = null;
    private MediaPlayer mNextPlayer = null;
    private Sonido sonido;
    private float volumen;


    public MiMediaPlayer(Sonido sonido) {

        volumen=sonido.getVolumenActual();
        mResId=sonido.getIdRawSonido();
        this.sonido=sonido;

        // MediaPlayer.create returns an already prepared player, so start can be called straight
        // away in reproducir.
        mCurrentPlayer = MediaPlayer.create(AtmosphereApplication.getAppContext(), mResId);
        mCurrentPlayer.setVolume(sonido.getVolumenActual(), sonido.getVolumenActual());

        mCurrentPlayer.setOnPreparedListener(this);
        // Playback starts in reproducir, as in MiExoPlayer, so a sound added while paused waits.
        createNextMediaPlayer();

    }



    /**
     * The completion listener is attached to the player that finishes first. Each new next player
     * gets the current volume, faded or not.
     */
    private void createNextMediaPlayer() {
        mNextPlayer = MediaPlayer.create(AtmosphereApplication.getAppContext(), mResId);
        mNextPlayer.setVolume(volumen, volumen);
        mCurrentPlayer.setNextMediaPlayer(mNextPlayer);
        mCurrentPlayer.setOnCompletionListener(onCompletionListener);
    }

    private final MediaPlayer.OnCompletionListener onCompletionListener
            = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The volume comes from the volumen field set by cambiarVolumen, so a fade-out carries
            // on over the loop.
            mNextPlayer.setVolume(volumen,volumen);
            mCurrentPlayer.setVolume(volumen, volumen);

            // mp is the player that just finished; after it is released, the current reference
            // moves to the former next player, which is already playing.
            mp.release();
            mCurrentPlayer = mNextPlayer;
            createNextMediaPlayer();

        }
    };

    public MediaPlayer getmCurrentPlayer() {
        return mCurrentPlayer;
    }

    @Override
    public void reproducir() {
        mCurrentPlayer.start();
    }

    @Override
    public void cambiarVolumen(float volumen) {
        Log.d(TAG, "cambiando volumen: " + volumen);
        this.volumen = volumen;
        getmCurrentPlayer().setVolume(volumen, volumen);
        // The chained player takes over at the loop's end, so it gets the same volume.
        mNextPlayer.setVolume(volumen, volumen);
    }

    @Override
    public void parar() {
        // The null checks mean a second call leaves the released players alone and only marks the
        // sound inactive again.
        if (getmCurrentPlayer() != null) {
            try {
                // Unlinks the next player before both are stopped and released.
                getmCurrentPlayer().setNextMediaPlayer(null);
            } catch (IllegalArgumentException e) {
                // se ignora el error
            }
            getmCurrentPlayer().stop();
            getmCurrentPlayer().release();
            mCurrentPlayer = null;
        }
        if (mNextPlayer != null) {
            mNextPlayer.stop();
            mNextPlayer.release();
            mNextPlayer = null;
        }
        sonido.setActivo(false);
    }

    @Override
    public void pausar() {
        getmCurrentPlayer().pause();

    }

    @Override
    public void reanudar(){
        mCurrentPlayer.start();

    }

    @Override
    public float getVolumen() {
        return volumen;
    }

    @Override
    public void configurarVolumenFadeOut(float volumenFade) {
        this.volumenFade=volumenFade;
    }

    @Override
    public void fadeOutStep() {
        // The field drops before the check: 0.5 with step 0.2 gives 0.3, then 0.1, then -0.1,
        // which cambiarVolumen resets to 0 in both the field and the players.
        volumen-=volumenFade;
        if (volumen<0){
            cambiarVolumen(0);
        }
        else{
        cambiarVolumen(volumen);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "OnError");


        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e(TAG, "onPrepared");

    }
}
