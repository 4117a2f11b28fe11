/*
 * One sound inside a profile: its sound id and its volume, serializable so it can be saved along
 * with Perfil.
 */
package com.galbetec.atmosphere;

import java.io.Serializable;

public class SonidoPerfil implements Serializable{

    private int idSonido;
    private float volumen;

    public SonidoPerfil(int idSonido, float volumen) {
        this.idSonido = idSonido;
        this.volumen = volumen;
    }

    public int getIdSonido() {
        return idSonido;
    }

    public float getVolumen() {
        return volumen;
    }
}
