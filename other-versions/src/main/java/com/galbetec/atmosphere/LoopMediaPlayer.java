/*
 * Loops a built-in sound without a gap by chaining two MediaPlayers through setNextMediaPlayer.
 * When the current player completes, it is released, the prepared next player takes over, and a
 * new next player is built and chained. The entry for the resource id in the service's player map
 * is then replaced. That keeps the service's pause, stop and volume calls aimed at whichever
 * player is sounding. Volumes always come from the Sonido's current value.
 */
package com.galbetec.atmosphere;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;

public class LoopMediaPlayer {

    public static final String TAG = LoopMediaPlayer.class.getSimpleName();

    private Context mContext = null;
    private int mResId = 0;
    /**
     * Counts loops only for the log line.
     */
    private int mCounter = 1;

    private MediaPlayer mCurrentPlayer = null;
    private MediaPlayer mNextPlayer = null;
    private Sonido sonido;

    public static LoopMediaPlayer create(Context context, Sonido sonido) {
        return new LoopMediaPlayer(context, sonido);
    }

    public LoopMediaPlayer(Context context, Sonido sonido) {
        Log.d("LOG", "volumenLoop: " + sonido.getVolumenActual());
        mContext = context;
        mResId = sonido.getIdSonido();
        this.sonido = sonido;

        mCurrentPlayer = MediaPlayer.create(mContext, mResId);
        mCurrentPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
        mCurrentPlayer.setVolume(sonido.getVolumenActual(), sonido.getVolumenActual());
        // Playback starts on prepare unless the service reports it is paused.
        mCurrentPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!main.controladorSonidos.isPausado()) {
                    mCurrentPlayer.start();
                }
            }
        });

        createNextMediaPlayer();
    }

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Both players are reset to the sound's stored volume at each loop.
            mNextPlayer.setVolume(sonido.getVolumenActual(), sonido.getVolumenActual());
            mCurrentPlayer.setVolume(sonido.getVolumenActual(), sonido.getVolumenActual());
            mp.release();
            // The finished player's map entry is removed before it is swapped out, then re-added
            // below with the new current player.
            main.controladorSonidos.getReproductores().remove(mResId);

            mCurrentPlayer = mNextPlayer;

            /**
             * Create the Next MediaPlayer
             */
            createNextMediaPlayer();

            main.controladorSonidos.getReproductores().put(mResId, mCurrentPlayer);

            Log.d(TAG, String.format("Loop #%d", ++mCounter));
        }
    };

    private void createNextMediaPlayer() {
        // When no context is held, the application context is used. Otherwise both branches
        // create, chain and wire the next player the same way.
        if (mContext != null) {
            mNextPlayer = MediaPlayer.create(mContext, mResId);
            mNextPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
            mNextPlayer.setVolume(sonido.getVolumenActual(), sonido.getVolumenActual());
            mCurrentPlayer.setNextMediaPlayer(mNextPlayer);
            mCurrentPlayer.setOnCompletionListener(onCompletionListener);
        } else {
            mContext = AnalyticsApp.getContext();
            mNextPlayer = MediaPlayer.create(mContext, mResId);
            mNextPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
            mNextPlayer.setVolume(sonido.getVolumenActual(), sonido.getVolumenActual());
            mCurrentPlayer.setNextMediaPlayer(mNextPlayer);
            mCurrentPlayer.setOnCompletionListener(onCompletionListener);
        }
    }

    public MediaPlayer getmCurrentPlayer() {
        return this.mCurrentPlayer;
    }

}
