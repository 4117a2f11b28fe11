/*
 * Process-wide store of favourites, kept as one Gson JSON array under the key favs in the
 * sharedFavoritos preferences. The first getInstance call creates the store and loads the array;
 * every change then writes the whole list back with apply, which returns before the disk write
 * finishes. Activities and adapters read the same in-memory list through getFavoritos.
 */
package atmosphere.galbetec.com.atmosphere.favoritos;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import atmosphere.galbetec.com.atmosphere.AtmosphereApplication;
import atmosphere.galbetec.com.atmosphere.ControladorSonidos;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GestorFavoritos {

    private static final String TAG = "Gestor favoritos";
    private ArrayList<Favorito> favoritos;
    private static GestorFavoritos instance;

    private GestorFavoritos(){

    }

    /**
     * Synchronised on the class so two threads can't both create and load an instance.
     */
    public static GestorFavoritos getInstance(){
        synchronized (GestorFavoritos.class){
            if (instance==null){
                instance= new GestorFavoritos();
                instance.cargarFavoritos();
            }
            return instance;

        }
    }

    /**
     * Snapshots each active sound with its current volume, e.g. active ids 3 and 7 at 0.5 and 0.8
     * give SonidoFav(3, 0.5) and SonidoFav(7, 0.8), then reloads the list from storage and puts
     * the new favourite first, at index 0.
     */
    public void guardarFavoritoActivo(Favorito newFav){
        SharedPreferences prefs = AtmosphereApplication.getAppContext().getSharedPreferences(
                "sharedFavoritos", Context.MODE_PRIVATE);



        ControladorSonidos controladorSonidos=ControladorSonidos.getInstance();
        int[]sonidos=controladorSonidos.getSonidosActivos();

        ArrayList<Favorito.SonidoFav> sonidosFav = new ArrayList<>();
        for (int x=0;x<sonidos.length;x++){
            sonidosFav.add(new Favorito.SonidoFav(sonidos[x], controladorSonidos.getVolumenSonido(sonidos[x])));
        }
        newFav.rellenarSonidos(sonidosFav);
        // Reloading replaces the list object, so a list fetched earlier through getFavoritos won't
        // contain the new entry.
        cargarFavoritos();

        favoritos.add(0,newFav);
        Gson gson = new Gson();
        String json = gson.toJson(favoritos);
        prefs.edit().putString("favs", json).apply();

    }

    public void cargarFavoritos(){
        SharedPreferences prefs = AtmosphereApplication.getAppContext().getSharedPreferences(
                "sharedFavoritos", Context.MODE_PRIVATE);


        Type listType = new TypeToken<ArrayList<Favorito>>(){}.getType();
        Gson gson = new Gson();
        String listaFavs=prefs.getString("favs","");
        // A missing key yields the empty default, which gives an empty list rather than a null
        // one.
        if (listaFavs.isEmpty()){
            favoritos=new ArrayList<>();

        }
        else{
        favoritos=gson.fromJson(listaFavs, listType);
        }
        Log.d(TAG, "favotiritos: "+favoritos.toString());

    }

    private void guardarArray(){
        SharedPreferences prefs = AtmosphereApplication.getAppContext().getSharedPreferences(
                "sharedFavoritos", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(favoritos);
        prefs.edit().putString("favs",json).apply();
    }


    public int cantidadFavoritosExistentes(){
        return favoritos.size();
    }

    /**
     * Returns the live list; changes made through it are written only when a later save runs.
     */
    public ArrayList<Favorito> getFavoritos(){
        return favoritos;
    }

    /**
     * The position must be in range, or ArrayList throws before anything is written.
     */
    public void borrarFavorito(int position){
        favoritos.remove(position);
        guardarArray();

    }

    public void editarFavorito(int posicion, Favorito favorito) {
        favoritos.set(posicion,favorito);
        guardarArray();
    }
}
