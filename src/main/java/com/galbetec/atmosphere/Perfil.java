/*
 * A named saved profile: a list of sound and volume pairs plus a drawer index, serializable so it
 * can be written and read with object streams.
 */
package com.galbetec.atmosphere;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class Perfil implements Serializable {

    private String nombre;
    private ArrayList<SonidoPerfil> sonidos;
    private int idDrawer;


    public Perfil(String nombre, ArrayList<SonidoPerfil> sonidos, int idDrawer) {
        this.nombre = nombre;
        // The caller's list is stored as passed, so later changes to it show in the profile.
        this.sonidos = sonidos;
        // The index is stored one higher than given, e.g. 0 becomes 1.
        this.idDrawer = idDrawer + 1;
    }

    public int getIdDrawer() {
        return idDrawer;
    }

    public String getNombre() {
        return nombre;
    }

    public ArrayList<SonidoPerfil> getSonidos() {
        return sonidos;
    }

    /**
     * The cast is unchecked; a wrong T fails with ClassCastException where the caller assigns the
     * result.
     */
    public static<T> T readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
        return (T) in.readObject();
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
