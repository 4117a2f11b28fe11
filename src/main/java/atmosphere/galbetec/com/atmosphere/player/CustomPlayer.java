/*
 * Playback contract shared by both players; a fade-out step is set once with
 * configurarVolumenFadeOut, then the volume is lowered by repeated fadeOutStep calls.
 */
package atmosphere.galbetec.com.atmosphere.player;

public interface CustomPlayer {
    public void reproducir();
    public void cambiarVolumen(float volumen);
    public void parar();
    public void pausar();
    public void reanudar();
    public float getVolumen();
    void configurarVolumenFadeOut(float volumenFadeOut);
    void fadeOutStep();
}
