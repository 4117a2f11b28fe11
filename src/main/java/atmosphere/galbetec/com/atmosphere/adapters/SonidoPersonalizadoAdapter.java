/*
 * Lists imported custom sounds as cards, each with a name, a volume slider, a delete button and a
 * play/pause button, over a list the caller supplies and this adapter changes. ControladorSonidos
 * holds the position of the current custom sound, with -1 meaning none. Three listeners are shared
 * by all rows, and each reads the row position from the view's tag. Play works only on the current
 * row or when none is current. Delete stops any current sound, removes the entry's path key from
 * SharedPreferences and drops the entry from the list. Each click ends with a full redraw, so tags
 * and icons follow the list.
 */
package atmosphere.galbetec.com.atmosphere.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import atmosphere.galbetec.com.atmosphere.AtmosphereApplication;
import atmosphere.galbetec.com.atmosphere.ControladorSonidos;
import atmosphere.galbetec.com.atmosphere.R;
import atmosphere.galbetec.com.atmosphere.SonidoPersonalizado;
import atmosphere.galbetec.com.atmosphere.utils.PlayPauseView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.List;

public class SonidoPersonalizadoAdapter extends RecyclerView.Adapter<SonidoPersonalizadoAdapter.SonidoPersonalizadoViewHolder>{

    private final String TAG = " Soinido personalizado adapter";
    private List<SonidoPersonalizado> sonidos;
    /**
     * The same singleton the other adapters use, so the current sound is shared state.
     */
    ControladorSonidos controladorSonidos = ControladorSonidos.getInstance();
    private PlayPauseView botonUsando;


    public SonidoPersonalizadoAdapter(List<SonidoPersonalizado> sonidos) {
        // Stored by reference, so deletions here also remove entries from the caller's list.
        this.sonidos = sonidos;

    }

    @Override
    public SonidoPersonalizadoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vista = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cancion_card_view, parent, false);
        return new SonidoPersonalizadoViewHolder(vista);
    }

    @Override
    public void onBindViewHolder(SonidoPersonalizadoViewHolder holder, final int position) {

        holder.nombre.setText(sonidos.get(position).getNombre());

        holder.volumen.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        holder.volumen.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        // The tag is set before the progress, so a reused row's listener stores this row's volume.
        holder.volumen.setTag(position);
        holder.volumen.setProgress((int)(sonidos.get(position).getVolumen() * 100));
        // One listener serves every row and reads the row from the tag. Progress 40 gives 0.4f.
        holder.volumen.setOnSeekBarChangeListener(listenerVolumen);

        holder.imagenBorrar.setImageDrawable(new IconicsDrawable(AtmosphereApplication.getAppContext())
                .icon(GoogleMaterial.Icon.gmd_close).color(Color.WHITE));
        // Delete reads the row position from this tag; it is renumbered on every bind.
        holder.imagenBorrar.setTag(position);
        holder.imagenBorrar.setOnClickListener(listenerBorrar);

        // Every bind first resets the button through toggle and change, so a recycled row never
        // keeps another row's icon. Only the current row, and only while it plays, then gets
        // change(false, true).
        holder.botonPlay.toggle(false);
        holder.botonPlay.change(true, false);
        // Play reads the row position from this tag.
        holder.botonPlay.setTag(position);
        holder.botonPlay.setOnClickListener(listenerPlay);
        if(controladorSonidos.getIdPersonalizadoSonando() == position && controladorSonidos.isPersonalizadoPlaying()) holder.botonPlay.change(false, true);
    }


    @Override
    public int getItemCount() {
        return sonidos.size();
    }

    public static class SonidoPersonalizadoViewHolder extends RecyclerView.ViewHolder{

        public TextView nombre;
        public SeekBar volumen;
        public ImageView imagenBorrar;
        public CardView carta;
        public PlayPauseView botonPlay;

        public SonidoPersonalizadoViewHolder(View itemView) {
            super(itemView);
            nombre = itemView.findViewById(R.id.nombrePersonalizado);
            imagenBorrar = itemView.findViewById(R.id.imagenBorrar);
            carta = itemView.findViewById(R.id.cancion);
            botonPlay = itemView.findViewById(R.id.play_pause_view);
            volumen = itemView.findViewById(R.id.volumenPersonalizado);
            // Placeholder value; onBindViewHolder always overwrites it with the entry's volume.
            volumen.setProgress(50);
        }
    }

    View.OnClickListener listenerPlay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The position stored by onBindViewHolder.
            int i = (int)v.getTag();

            // With no current sound, this row becomes current and its entry is passed to
            // crearPersonalizado.
            if(controladorSonidos.getIdPersonalizadoSonando() == -1){
                controladorSonidos.setIdPersonalizadoSonando(i);
                controladorSonidos.crearPersonalizado(sonidos.get(i));

            }else if(controladorSonidos.getIdPersonalizadoSonando() == i){
                // A click on the current row calls pararPersonalizado while it plays and
                // playPersonalizado otherwise. The id is then set to the same position again.
                if(controladorSonidos.isPersonalizadoPlaying()) controladorSonidos.pararPersonalizado();
                else {
                    controladorSonidos.playPersonalizado();
                    controladorSonidos.setIdPersonalizadoSonando(i);
                }
            }else {
                // Another row is current, so nothing changes except the toast.
                Toast.makeText(AtmosphereApplication.getAppContext(), R.string.sonido_reproduciendose_otro, Toast.LENGTH_SHORT).show();
            }

            // Full redraw so every row's play icon reflects the new state.
            notifyDataSetChanged();
        }
    };

    View.OnClickListener listenerBorrar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int i = (int) v.getTag();

            // The current sound, playing or paused, is stopped even if it is not the row being
            // deleted, so no current id is left pointing at a shifted row.
            if(controladorSonidos.getIdPersonalizadoSonando() != -1) controladorSonidos.pararPersonalizado();

            // Imported sounds are stored in this preferences file, keyed by each sound's path.
            SharedPreferences preferences = AtmosphereApplication.getAppContext().getSharedPreferences("Sonidos_importados_3", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The key is read before the entry is removed from the list at the same index.
            editor.remove(sonidos.get(i).getRuta());
            editor.apply();
            // Removing shifts later rows down by one, so deleting row 1 of 4 moves rows 2 and 3 to
            // 1 and 2. The redraw below retags them.
            sonidos.remove(i);
            notifyDataSetChanged();

        }
    };

    SeekBar.OnSeekBarChangeListener listenerVolumen = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Also fires for setProgress during bind. Progress 75 stores 0.75f on the tagged
            // entry.
            int i = (int) seekBar.getTag();
            sonidos.get(i).setVolumen((float)progress / 100);
            // Only the current row's slider changes the player.
            if(controladorSonidos.getIdPersonalizadoSonando() == i) controladorSonidos.cambiarVolumenPersonalizado((float)progress / 100);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

}
