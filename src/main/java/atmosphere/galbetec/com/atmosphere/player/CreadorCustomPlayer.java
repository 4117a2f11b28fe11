/*
 * Chooses the CustomPlayer for a sound: type 1 gives MiMediaPlayer, type 2 gives MiExoPlayer, and
 * any other value falls back to MiMediaPlayer.
 */
package atmosphere.galbetec.com.atmosphere.player;

import android.util.Log;

import atmosphere.galbetec.com.atmosphere.Sonido;

public class CreadorCustomPlayer {

    public static final String TAG="Creador Custom Player";

    private static final int MEDIAPLAYER=1;
    private static final int EXOPLAYER=2;

    /**
     * Each call builds a new player, which loads the sound's raw resource straight away.
     */
    public static CustomPlayer getCustomPlayer(int tipoPlayer, Sonido sonido){
        Log.e(TAG,"getCustomPlayer");
        switch (tipoPlayer){
            case MEDIAPLAYER:
                Log.d(TAG,"Creando MediaPlayer");
                return new MiMediaPlayer(sonido);
            case EXOPLAYER:
                Log.d(TAG,"Creando ExoPlayer");
                return new MiExoPlayer(sonido);
        }
        return new MiMediaPlayer(sonido);
    }
}
