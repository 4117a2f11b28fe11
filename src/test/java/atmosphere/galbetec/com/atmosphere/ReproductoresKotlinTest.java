/*
 * Robolectric test of the Kotlin players CustomMediaPlayer and CustomMediaPlayerPersonalizado and
 * the Kotlin Sonido: stopping before preparation, stepwise volume fades over simulated time, and a
 * Sonido keeping its uri through Java serialization. The media info provider is set before any
 * player is built so that every data source can prepare.
 */
package atmosphere.galbetec.com.atmosphere;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.galbetec.atmosphere50.player.CustomMediaPlayer;
import com.galbetec.atmosphere50.player.CustomMediaPlayerPersonalizado;
import com.galbetec.atmosphere50.utils.Sonido;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;

/** The Kotlin players and sound that the program holds beside its own. */
@RunWith(RobolectricTestRunner.class)
public class ReproductoresKotlinTest {

    @Test
    public void losFundidosBajanPasoAPasoYParadoAntesDePrepararNoFalla() throws Exception {
        // Every source reports a 100,000 ms duration and zero preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(100000, 0));
        // The resource argument is the id of the first raw resource found by reflection, so it
        // names a real resource; the starting volume is then set to 0.6.
        Sonido sonido = new Sonido(1, 0, 0, 0, R.raw.class.getFields()[0].getInt(null), 0, 0);
        sonido.setVolumen(0.6f);
        sonido.setUri(Uri.parse("file:///sonidos/lluvia.mp3"));
        // Stopping a player that was just built and not yet prepared must not throw.
        new CustomMediaPlayer(RuntimeEnvironment.getApplication(), sonido, false).stop();

        CustomMediaPlayer largo = new CustomMediaPlayer(RuntimeEnvironment.getApplication(), sonido, false);
        // Idling lets the long player prepare before its fade starts.
        shadowOf(Looper.getMainLooper()).idle();
        largo.fadeOut();
        CustomMediaPlayerPersonalizado corto = new CustomMediaPlayerPersonalizado(RuntimeEnvironment.getApplication(), sonido, false);
        corto.pause2();
        // 200 simulated ms lets each fade take two steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // Two steps of each fade: 75 steps for the long one, 3 for the short one.
        assertEquals(0.6f - 2 * 0.6f / 75, shadowOf(largo.getPlayer()).getLeftVolume(), 0.0001f);
        // The short fade goes from 0.6 in 3 steps of 0.2, so two steps leave 0.2; the long one's
        // 75 steps of 0.008 leave 0.584.
        assertEquals(0.2f, shadowOf(corto.getPlayer()).getLeftVolume(), 0.0001f);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writing and reading back through Java serialization must give the same uri.
        new ObjectOutputStream(bytes).writeObject(sonido);
        Sonido copia = (Sonido) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(sonido.getUri(), copia.getUri());
    }
}
