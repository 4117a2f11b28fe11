package com.galbetec.atmosphere;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

//Esta clase almacena unos parámetros típicos del sonido, como su posición con respecto al List de los sonidos,
//su boton asociado, su sonido asociado para el control del mismo, y los botones tanto desactivado como activado
//propios de cada sonido

public class Sonido {
    private int idSonido;
    private int idBoton;
    private boolean activo;
    private ImageButton boton;
    private SeekBar barraVolumen;
    private Context context;
    private int botonActivo;
    private int botonInactivo;
    private int volumen;
    private float volumenActual;

    /**
     * A new sound starts inactive. Its button and volume bar are attached later through setBoton
     * and setBarraVolumen.
     */
    public Sonido(int idSonido, int idBoton, Context context) {
        this.idSonido = idSonido;
        this.idBoton = idBoton;
        this.context = context;
        this.activo = false;
    }

    //Añadir al sonido los botones correspondientes
    public void setBotones(int bActivo, int bInactivo) {
        this.botonActivo = bActivo;
        this.botonInactivo = bInactivo;
    }

    /**
     * Only the integer progress is kept here. volumenActual is set by the seek bar listener before
     * this call.
     */
    public void setVolumen(float volume, int progreso) {
        this.volumen = progreso;
    }

    //Para mostrar u ocultar la barra de volumen
    public void mostrarBarra(){
        this.getBarraVolumen().setVisibility(View.VISIBLE);
    }
    public void ocultarBarra(){
        // INVISIBLE keeps the bar's layout space, so the buttons around it do not shift when it
        // hides.
        this.getBarraVolumen().setVisibility(View.INVISIBLE);
    }

    /**
     * Needs setBoton and setBarraVolumen to have been called first, or the view calls below hit
     * null.
     */
    public void activarBoton() {
        this.activo = true;
        boton.setBackgroundResource(botonActivo);
        this.mostrarBarra();
    }

    public void desactivarBoton() {
        this.activo = false;
        boton.setBackgroundResource(botonInactivo);
        this.ocultarBarra();
    }

    //Listener de la barra de volumen
    public SeekBar.OnSeekBarChangeListener controlVolumen = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progreso, boolean fromUser) {
            // Progress is scaled down by 100, so progress 50 gives 0.5f.
            volumenActual = (float) progreso / 100;
            setVolumen(volumenActual, progreso);
            // Runs after volumenActual is updated, so the controller reads the new value from this
            // object.
            cambiarVolumenEnControlador();

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    //Se manda a decirle al control de sonidos lo que ha sucedido
    private void cambiarVolumenEnControlador() {
        // If no controller exists yet, the change is kept locally and nothing is forwarded.
        if (main.controladorSonidos != null)
            main.controladorSonidos.cambiarVolumenSonido(this);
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

    public SeekBar getBarraVolumen() {
        return barraVolumen;
    }

    public void setBarraVolumen(SeekBar barraVolumen) {
        this.barraVolumen = barraVolumen;
    }
}
