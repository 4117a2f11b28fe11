/*
 * Feeds a grid with the sounds saved in one existing favourite, one cell per sound, each showing
 * the sound's active button image, its name and a volume slider. Sound details come from the
 * ControladorSonidos singleton, looked up by each entry's sound id. The constructor keeps the
 * given list for display and builds a second list of new SonidoFav objects with the same ids and
 * volumes. Slider releases write only into that second list until devolverFavorito makes it the
 * displayed list and returns it. setEditando turns the sliders on or off and redraws the grid.
 */
package atmosphere.galbetec.com.atmosphere.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import atmosphere.galbetec.com.atmosphere.ControladorSonidos;
import atmosphere.galbetec.com.atmosphere.R;
import atmosphere.galbetec.com.atmosphere.favoritos.Favorito;

import java.util.ArrayList;

public class FavoritoExistenteGridAdapter extends BaseAdapter {
    private ControladorSonidos controladorSonidos;
    private ArrayList<Favorito.SonidoFav> sonidosFavorito;
    /**
     * Working list that the sliders edit. It has the same order and size as sonidosFavorito, so
     * one cell position indexes both lists.
     */
    private ArrayList<Favorito.SonidoFav> sonidosNuevo;
    /**
     * Starts false, so sliders stay disabled until setEditando(true) is called.
     */
    private Boolean editando = false;
    private final String TAG = "Favoritos activity";

    public FavoritoExistenteGridAdapter(ArrayList<Favorito.SonidoFav> sonidos) {
        controladorSonidos = ControladorSonidos.getInstance();
        sonidosNuevo = new ArrayList<>();
        sonidosFavorito = sonidos;
        // Builds a new object per entry so slider edits never reach the objects in the caller's
        // list.
        for (int i = 0; i < sonidosFavorito.size(); ++i) {
            Favorito.SonidoFav s = sonidosFavorito.get(i);
            sonidosNuevo.add(new Favorito.SonidoFav(s.getIdSonido(), s.getVolumen()));
        }
    }

    @Override
    public int getCount() {
        return sonidosFavorito.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null because cells are built from the position alone in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled cell is reused as it is; the layout is inflated only when none is given.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.grid_sonido_cell_fav, null);
        }


        ImageButton botonGrid;
        TextView tituloSonido;
        SeekBar volumen;

        botonGrid = view.findViewById(R.id.boton);
        tituloSonido = view.findViewById(R.id.tituloSonido);
        volumen = view.findViewById(R.id.barraVolumen);
        // Follows editando on every draw, which is why setEditando must redraw the grid.
        volumen.setEnabled(editando);
        botonGrid.setBackgroundResource(controladorSonidos.getTodosLosSonidos().get(sonidosFavorito.get(i).getIdSonido()).getBotonActivo());
        tituloSonido.setText(controladorSonidos.getTodosLosSonidos().get(sonidosFavorito.get(i).getIdSonido()).getNombre());
        // The tag carries the cell position, so the release handler below updates the right entry
        // even after the cell is recycled for another position.
        volumen.setTag(i);
        // Reads the displayed list, not the working copy, and scales the fraction to the slider
        // range: 0.35 becomes 35.
        volumen.setProgress((int) (sonidosFavorito.get(i).getVolumen() * 100));
        volumen.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        volumen.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        // While the finger is down the parent may not intercept the drag. The event is still
        // passed to the slider and is always consumed.
        volumen.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle SeekBar touch events.
                v.onTouchEvent(event);
                return true;
            }
        });

        volumen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs only on release. The tagged position picks the working entry, and progress
                // / 100 becomes its volume: progress 60 stores 0.6f.
                sonidosNuevo.get(Integer.parseInt(seekBar.getTag().toString())).setVolumen(((float) seekBar.getProgress()) / 100.0f);
            }
        });

        return view;
    }

    public void setEditando(Boolean flag) {
        editando = flag;
        // Redraws every cell so each slider picks up the new enabled state.
        notifyDataSetChanged();
    }

    public Boolean getEditando() {
        return editando;
    }

    public ArrayList<Favorito.SonidoFav> devolverFavorito() {
        // After this call both fields point at one list, so later slider edits change the returned
        // list directly.
        sonidosFavorito = sonidosNuevo;
        return sonidosNuevo;
    }
}
