/*
 * Chooses which audio player type to use and stores it in the "sharedReproductor" preferences. A
 * value saved by reproductorCambiado always takes precedence. Without one, the manufacturer
 * decides the default, which is returned but not saved. A null activity yields MEDIA_PLAYER
 * without reading preferences.
 */
package atmosphere.galbetec.com.atmosphere.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import atmosphere.galbetec.com.atmosphere.AtmosphereActivity;

public class PreferenciaPlayerSegunModelo {


    //Declara el tipo de reproductor basandose en la lista creada mas abajo
    public static int ObtenerReproductor(AtmosphereActivity context){
        if (context != null){

            SharedPreferences settings = context.getSharedPreferences("sharedReproductor", Context.MODE_PRIVATE);
            // The model-based default is computed on every call, even when a saved value exists,
            // and is used only if "reproductor" was never written.
            return settings.getInt("reproductor",elegirReproductorPorModelo());
        }
        return TipoReproductor.MEDIA_PLAYER;
    }

    //Guarda el tipo de reproductor elegido
    public static void reproductorCambiado(AtmosphereActivity context,boolean elegido){
        SharedPreferences settings = context.getSharedPreferences("sharedReproductor", Context.MODE_PRIVATE);
        // true stores EXO_PLAYER (2) and false stores MEDIA_PLAYER (1).
        int player = (elegido ) ? TipoReproductor.EXO_PLAYER : TipoReproductor.MEDIA_PLAYER;
        settings.edit().putInt("reproductor",player).apply();
    }

    //Sugiere ExoPlayer para los fabricantes de la lista conflictiva y MediaPlayer para el resto
    private static int elegirReproductorPorModelo(){

       String listaConflictiva = "OnePlus Samsung Xiaomi Motorola Unknown";
        int valorReproductor;

        // This is a lowercase substring test against the whole list, not a match on whole words.
        // For example, "Xiaomi" becomes "xiaomi", which is found, so the result is EXO_PLAYER.
        if(listaConflictiva.toLowerCase().contains(Build.MANUFACTURER.toLowerCase())){
            valorReproductor = TipoReproductor.EXO_PLAYER;
            Log.d("PreferenciaPlayerModelo",Build.MANUFACTURER + ", Modelo conflictivo, sugiriendo exoplayer...");
        }else {
            Log.d("PreferenciaPlayerModelo",Build.MANUFACTURER + ", Modelo no conflictivo, sugiriendo mediaplayer...");
            valorReproductor = TipoReproductor.MEDIA_PLAYER;
        }

        return valorReproductor;
    }
}
