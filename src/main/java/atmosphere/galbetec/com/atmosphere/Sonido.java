/*
 * Holds the data for one sound. The sound id, name, raw resource and type are fixed at
 * construction, while the button ids, volume, button view and active flag can change.
 * ReproductorService keys its players by getIdSonido and sets the active flag when it creates or
 * stops a player.
 */
package atmosphere.galbetec.com.atmosphere;

import android.widget.ImageButton;

//clase para crear los sonidos del programa
public class Sonido {
    private static final String TAG = "Sonido";

    private int botonActivo;
    private int botonInactivo;
    /**
     * Defaults to 0.5, the same value the service reports for a sound with no player.
     */
    private float volumenActual = 0.5f;
    private int tipoSonido;

    private ImageButton boton;

    private int idSonido;

    private int nombre;
    private int idRawSonido;

    /**
     * Set true by the service's crearPlayer and false by pararSonido; the constructor starts it
     * false.
     */
    private boolean activo;

    public Sonido(int idSonido, int nombre,int idRawSonido,int botonActivo, int botonInactivo, int tipoSonido) {
        this.idSonido = idSonido;
        this.nombre = nombre;
        this.idRawSonido = idRawSonido;
        this.botonActivo = botonActivo;
        this.botonInactivo = botonInactivo;
        this.tipoSonido = tipoSonido;
        activo = false;
    }

    /**
     * Replaces both button ids at once, so a caller changing one must pass the other again.
     */
    public void setBotones(int idActivo, int idInactivo) {
        botonActivo = idActivo;
        botonInactivo = idInactivo;
    }


    public float getVolumenActual() {
        return volumenActual;
    }

    public void setVolumenActual(float volumenActual) {
        this.volumenActual = volumenActual;
    }

    public int getBotonInactivo() {
        return botonInactivo;
    }

    public int getBotonActivo() {
        return botonActivo;
    }

    public ImageButton getBoton() {
        return boton;
    }

    public void setBoton(ImageButton boton) {
        this.boton = boton;
    }

    public int getIdSonido() {
        return idSonido;
    }

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public int getTipoSonido() {
        return tipoSonido;
    }

    public int getNombre() {
        return nombre;
    }

    public int getIdRawSonido() {
        return idRawSonido;
    }
}
