/*
 * Binds a list of user-imported sounds to cards in a RecyclerView. Each card gets a play/pause
 * button, an options menu (volume or delete) and a long-press toast. Two static collections are
 * shared with the sound service: canciones maps each adapter position to the sound built for it,
 * and listaSonidos holds the position of the custom sound that is playing. Because listaSonidos is
 * never allowed past one entry, at most one custom sound plays at a time.
 */
package com.galbetec.atmosphere;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import layout.FragmentoSonidos;

public class CancionPersonalizadaAdapter extends RecyclerView.Adapter<CancionPersonalizadaAdapter.CancionPersonalizadaViewHolder> {
    //PARA RECORRER El RECYCLER
    public HashMap<Integer, SonidoPersonalizado> getCanciones() {
        return canciones;
    }

    //Solo se puede reproducir un sonido personalizado a la vez
    public static boolean hayEspacio() {
        // The method returns true only when listaSonidos is empty, because the limit is one sound.
        return listaSonidos.size() < 1;
    }

    private List<CancionPersonalizadaParaCard> items;
    /**
     * Keys are adapter positions, not stable ids. The sound service walks this map to fade, pause,
     * resume and stop custom sounds.
     */
    public static HashMap<Integer, SonidoPersonalizado> canciones = new HashMap<Integer, SonidoPersonalizado>();
    /**
     * Holds at most one entry, the position of the custom sound that is playing. The sound service
     * clears it when it stops everything.
     */
    public static ArrayList<Integer> listaSonidos = new ArrayList<Integer>();


    public CancionPersonalizadaAdapter(List<CancionPersonalizadaParaCard> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    //Creo el viewholder
    public static class CancionPersonalizadaViewHolder extends RecyclerView.ViewHolder {

        /**
         * Returns the same static map as the outer adapter's getter.
         */
        public static HashMap<Integer, SonidoPersonalizado> getCanciones() {
            return canciones;
        }

        public TextView direccion;
        public TextView duracion;
        public ImageView imagenMenu;
        public SonidoPersonalizado cancion;
        public Context context;
        public CardView carta;
        public PlayPauseView view;
        public View v;

        public CancionPersonalizadaViewHolder(View v, Context cont) {
            super(v);

            direccion = (TextView) v.findViewById(R.id.direccion);
            duracion = (TextView) v.findViewById(R.id.duracion);
            imagenMenu = (ImageView) v.findViewById(R.id.imagenMenu);
            carta = (CardView) v.findViewById(R.id.cancion);
            view = (PlayPauseView) v.findViewById(R.id.play_pause_view);
            this.v = v;
            context = cont;
        }

    }


    //Crea un nuevo view
    @Override
    public CancionPersonalizadaViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view is inflated with attachToRoot false because RecyclerView attaches the holder's
        // view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cancion_card_view, viewGroup, false);
        return new CancionPersonalizadaViewHolder(v, viewGroup.getContext());
    }

    //Reemplaza los contenidos de una vista
    @Override
    public void onBindViewHolder(final CancionPersonalizadaViewHolder viewHolder, final int position) {
        // Menu index 0 changes the volume and index 1 deletes. The switch below relies on this
        // order.
        CharSequence[] opciones = {viewHolder.context.getResources().getString(R.string.sonido_personalizado_menu_1),
                viewHolder.context.getResources().getString(R.string.sonido_personalizado_menu_2)};
        final AlertDialog.Builder menu = new AlertDialog.Builder(viewHolder.context);
        menu.setTitle(R.string.sonido_menu_opciones);
        menu.setItems(opciones, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int opcion) {
                switch (opcion) {
                    case 0:
                        if (viewHolder.cancion != null)
                            viewHolder.cancion.cambiarVolumenSonido();
                        break;

                    case 1:
                        // A position cannot be deleted while it is the one recorded as playing.
                        // The stored Integer is unboxed for comparison with the int position.
                        if (!listaSonidos.isEmpty() && listaSonidos.get(0) == position) {
                            Toast.makeText(viewHolder.context, R.string.sonido_reproduciendose_mismo, Toast.LENGTH_LONG).show();
                        } else {
                            // Imported sounds are stored in the "Sonidos_importados" preferences,
                            // keyed by their real path, so removing that key forgets the import.
                            SharedPreferences prefs = viewHolder.context.getSharedPreferences("Sonidos_importados", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.remove(items.get(position).getPathReal());
                            editor.commit();
                            items.remove(position);
                            canciones.remove(position);
                            // The whole set is rebound, so every card rebuilds its sound and map
                            // entry for its new position.
                            notifyDataSetChanged();
                            if (items.isEmpty())
                                FragmentoSonidos.carta_no_sonidos.setVisibility(View.VISIBLE);

                        }

                        break;
                }
            }
        });

        try {
            // Each bind builds a new SonidoPersonalizado and replaces the map entry at this
            // position. If the constructor throws, the holder's cancion is cleared to null so it
            // does not keep the previous item's sound, hence the null checks.
            viewHolder.cancion = new SonidoPersonalizado(items.get(position).getRuta(), viewHolder.view, viewHolder.context);
            //METERLO EN UN MAP {INDICE, CANCION}
            canciones.put(position, viewHolder.cancion);
        } catch (IOException e) {
            viewHolder.cancion = null;
            e.printStackTrace();
        }

        viewHolder.direccion.setText(items.get(position).getDireccion());
        viewHolder.duracion.setText(items.get(position).getDuracion());
        // The overflow icon is drawn white at action-bar size, and tapping it shows the menu built
        // above for this position.
        viewHolder.imagenMenu.setImageDrawable(new IconicsDrawable(viewHolder.context, GoogleMaterial.Icon.gmd_more_vert).actionBar().color(Color.WHITE));
        viewHolder.imagenMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                menu.show();
            }
        });

        //ONLONGCLICK
        viewHolder.carta.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                Toast.makeText(viewHolder.context, String.valueOf(viewHolder.direccion.getText()), Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Start is only considered when no custom sound is recorded. The sound must also
                // exist and not already be playing before its position is recorded.
                if (hayEspacio()) {
                    //SI LA CANCION NO ESTA REPRODUCIENDOSE
                    if (viewHolder.cancion != null && !viewHolder.cancion.isPlaying()) {
                        viewHolder.cancion.iniciarSonido();
                        listaSonidos.add(position);
                    }

                } else {
                    // A sound is already recorded. Pressing that same card stops it and frees the
                    // slot, while pressing any other card only warns.
                    if (listaSonidos.get(0) == position) {
                        viewHolder.cancion.pararSonido();
                        listaSonidos.clear();

                    } else {
                        Toast.makeText(viewHolder.context, R.string.sonido_reproduciendose_otro, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
}
