package atmosphere.galbetec.com.atmosphere;

import android.net.Uri;

/**
 * A sound file the user imported: its name, the Uri the player opens and the path under which it
 * is kept in the preferences.
 */
public class SonidoPersonalizado {

    private String nombre;
    private Uri path;
    private String ruta;
    /**
     * Starts at half volume, the same default as Sonido.
     */
    private float volumen = 0.5f;

    public SonidoPersonalizado(String nombre, Uri path, String ruta) {
        this.nombre = nombre;
        this.path = path;
        this.ruta = ruta;
    }

    public String getNombre() {
        return nombre;
    }

    public Uri getPath() {
        return path;
    }

    public String getRuta() {
        return ruta;
    }

    public float getVolumen() {
        return volumen;
    }

    public void setVolumen(float volumen) {
        this.volumen = volumen;
    }
}
