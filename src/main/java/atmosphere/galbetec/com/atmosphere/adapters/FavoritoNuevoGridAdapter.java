/*
 * Feeds the grid of the new-favourite card with the sounds given as an array of ids, one cell per
 * id. Each cell shows the sound's active button image, its name and its current volume, all looked
 * up in the ControladorSonidos singleton. Unlike the grid for an existing favourite, this adapter
 * keeps no copy of the volumes. The controller itself is registered as the listener of every
 * slider, so slider changes are reported to it alone.
 */
package atmosphere.galbetec.com.atmosphere.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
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

public class FavoritoNuevoGridAdapter extends BaseAdapter {
    private ControladorSonidos controladorSonidos;
    /**
     * Keys into getTodosLosSonidos. The array length is the number of cells.
     */
    private int[] sonidosActivos;
    private final String TAG = "Favoritos activity";

    public FavoritoNuevoGridAdapter(int[] sonidosActivos) {

        controladorSonidos = ControladorSonidos.getInstance();
        Log.d(TAG,"creando favorito grid adapter");

        // The array is kept by reference, not copied, so later changes to it show on the next
        // redraw.
        this.sonidosActivos = sonidosActivos;
    }

    @Override
    public int getCount() {
        return sonidosActivos.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns null because cells are built from the position alone in getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled cell is reused; the layout is inflated only when none is given.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.grid_sonido_cell_fav, null);
        }


        final ImageButton botonGrid;
        TextView tituloSonido;
        SeekBar volumen;

        botonGrid = view.findViewById(R.id.boton);
        tituloSonido = view.findViewById(R.id.tituloSonido);
        volumen = view.findViewById(R.id.barraVolumen);
        // The tag holds the id stored in the sound's own record rather than the cell position.
        // This is the value the controller's listener receives along with the slider.
        volumen.setTag(controladorSonidos.getTodosLosSonidos().get(sonidosActivos[i]).getIdSonido());
        botonGrid.setBackgroundResource(controladorSonidos.getTodosLosSonidos().get(sonidosActivos[i]).getBotonActivo());
        tituloSonido.setText(controladorSonidos.getTodosLosSonidos().get(sonidosActivos[i]).getNombre());
        // The current volume is scaled to the slider range: 0.8 becomes 80.
        volumen.setProgress((int) (controladorSonidos.getTodosLosSonidos().get(sonidosActivos[i]).getVolumenActual() * 100));
        volumen.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        volumen.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        // Keeps the parent from intercepting a drag while the finger is down, then passes the
        // event to the slider and consumes it.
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

        // Each cell shares the single controller instance as its listener.
        volumen.setOnSeekBarChangeListener(controladorSonidos);

        return view;
    }
}
