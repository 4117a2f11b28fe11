/*
 * Model of a saved favourite: a name, an optional colour and a list of SonidoFav entries that pair
 * a sound id with its volume. GestorFavoritos fills the list from the active sounds and stores
 * whole Favorito objects as Gson JSON, so the field names here are the keys in that stored text.
 */
package atmosphere.galbetec.com.atmosphere.favoritos;

import java.util.ArrayList;

public class Favorito {

    private String nombre;
    /**
     * One sound in a favourite. setVolumen is its only mutator, so the id stays fixed once built.
     */
    public static class SonidoFav{
        int idSonido;
        float volumen;
        public SonidoFav(int idSonido, float volumen){
            this.idSonido=idSonido;
            this.volumen=volumen;
        }
        public int getIdSonido() {
            return idSonido;
        }
        public float getVolumen(){
            return volumen;
        }

        @Override
        public String toString() {
            return "SonidoFav{" +
                    "idSonido=" + idSonido +
                    ", volumen=" + volumen +
                    '}';
        }

        public void setVolumen(float volu) {
            volumen = volu;
        }
    }

    private String color;
    private ArrayList<SonidoFav> sonidos;


    /**
     * The list is stored by reference, so later changes the caller makes to it show up here too.
     */
    public Favorito(String nombre,ArrayList sonidos){
        this.nombre=nombre;
        this.sonidos=sonidos;
    }
    /**
     * Leaves sonidos null until rellenarSonidos or setSonidos is called.
     */
    public Favorito(String nombre,String color){
        this.nombre=nombre;
        this.color=color;

    }



    public void rellenarSonidos(ArrayList<SonidoFav> sonidos){
        this.sonidos=sonidos;
    }

    public ArrayList<SonidoFav> getSonidos() {
        return sonidos;
    }
    public String getColor(){
        return color;
    }

    public String getNombre(){
        return nombre;
    }

    @Override
    public String toString() {
        return "Favorito{" +
                "nombre='" + nombre + '\'' +
                ", color=" + color +
                ", sonidos=" + sonidos +
                '}';
    }

    public void setNombre(String text) {
    nombre=text;
    }

    public void setSonidos(ArrayList<SonidoFav> sonidos) {
        this.sonidos = sonidos;
    }
}
