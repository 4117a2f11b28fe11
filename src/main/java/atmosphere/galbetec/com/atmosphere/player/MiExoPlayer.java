/*
 * Plays one Sonido's raw Ogg resource in an endless loop with ExoPlayer. The constructor builds
 * and prepares the player at the sound's current volume without starting it; reproducir and
 * reanudar start it, pausar holds it, and parar marks the sound inactive and releases the player,
 * after which this instance can't play again. Fading out lowers the volume by a fixed step per
 * fadeOutStep call until it reaches zero.
 */
package atmosphere.galbetec.com.atmosphere.player;

import android.util.Log;

import atmosphere.galbetec.com.atmosphere.AtmosphereApplication;
import atmosphere.galbetec.com.atmosphere.Sonido;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

public class MiExoPlayer implements CustomPlayer{
    public static final String TAG = "MiExoPlayer";
    SimpleExoPlayer player;
    private Sonido sonido;
    private float volumenFadeOut;
    public MiExoPlayer(Sonido sonido){
        this.sonido=sonido;

        // Built on the application context, so the player doesn't hold a reference to any
        // activity.
        player= new SimpleExoPlayer.Builder(AtmosphereApplication.getAppContext()).setTrackSelector(new DefaultTrackSelector(AtmosphereApplication.getAppContext())).build();
        DataSpec spec= new DataSpec(RawResourceDataSource.buildRawResourceUri(sonido.getIdRawSonido()));
        final RawResourceDataSource rawResourceDataSource = new RawResourceDataSource(AtmosphereApplication.getAppContext());
        // Every call returns the same data source, so the media source always reads through this
        // one instance.
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return rawResourceDataSource;
            }
        };

        try {
            // Opening the spec makes getUri return the resource's URI for the MediaItem below; a
            // failure is only logged.
            rawResourceDataSource.open(spec);
        } catch (RawResourceDataSource.RawResourceDataSourceException e) {
            e.printStackTrace();
        }

        MediaSource oggSource = new ProgressiveMediaSource.Factory(factory, OggExtractor.FACTORY)
                .createMediaSource(MediaItem.fromUri(rawResourceDataSource.getUri()));
        // Closed once its Uri is read, as the player opens it again for each loop.
        try {
            rawResourceDataSource.close();
        } catch (RawResourceDataSource.RawResourceDataSourceException e) {
            e.printStackTrace();
        }
        // Repeats the source with no end, so the sound loops until parar.
        LoopingMediaSource loopingMediaSource= new LoopingMediaSource(oggSource);
        // Prepares the source only; playback waits for setPlayWhenReady(true) in reproducir.
        player.prepare(loopingMediaSource);
        player.setVolume(sonido.getVolumenActual());

    }



    @Override
    public void reproducir() {
        player.setPlayWhenReady(true);

    }

    @Override
    public void cambiarVolumen(float volumen) {

        Log.e(TAG,"volumen exo:"+volumen);
        player.setVolume(volumen);
    }

    @Override
    public void parar() {
        sonido.setActivo(false);
        player.stop();
        player.release();

    }

    @Override
    public void pausar(){
        player.setPlayWhenReady(false);

    }

    @Override
    public void reanudar() {
        player.setPlayWhenReady(true);
    }

    @Override
    public float getVolumen() {
        return player.getVolume();
    }

    @Override
    public void configurarVolumenFadeOut(float volumenFadeOut) {
        this.volumenFadeOut=volumenFadeOut;
    }

    @Override
    public void fadeOutStep() {
        // Volume 0.5 with step 0.2 goes to 0.3, then 0.1, then 0 because 0.1 minus 0.2 is below
        // zero, so it never goes negative.
        if (getVolumen()-volumenFadeOut<0){
            cambiarVolumen(0);
        }
        else{
            cambiarVolumen(getVolumen()-volumenFadeOut);
        }
    }
}
