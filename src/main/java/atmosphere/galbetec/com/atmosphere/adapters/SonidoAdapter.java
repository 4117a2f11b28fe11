/*
 * Shows the sounds of one environment as a grid of cells, each with a button, a title and a volume
 * slider. A cell at position p stands for sound id idPrimerSonido + p, looked up in the
 * ControladorSonidos singleton. The controller is the click and slider listener of every cell.
 * Because the view type is the position, each holder belongs to one sound. onCreateViewHolder sets
 * the fixed parts (title, tags, font, line count), and onBindViewHolder refreshes the changing
 * parts (volume, button image, slider visibility) from the sound's active state.
 */
package atmosphere.galbetec.com.atmosphere.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import atmosphere.galbetec.com.atmosphere.AtmosphereApplication;
import atmosphere.galbetec.com.atmosphere.ControladorSonidos;
import atmosphere.galbetec.com.atmosphere.R;
import atmosphere.galbetec.com.atmosphere.utils.AutoResizeTextView;
import atmosphere.galbetec.com.atmosphere.utils.TipoEntorno;

import com.bumptech.glide.request.RequestOptions;

public class SonidoAdapter extends RecyclerView.Adapter<SonidoAdapter.MyViewHolder> {

    private static final String TAG = "Sonido Adapter";
    private Context mContext;
    /**
     * First id of this environment's range; each position is an offset from it.
     */
    private int idPrimerSonido;
    private int tipoEntorno;
    private ControladorSonidos controladorSonidos;
    private RequestOptions opciones = new RequestOptions()
            .fitCenter();
    private Typeface fuentePersonalizada;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public AutoResizeTextView titulo;
        public ImageButton boton;
        public SeekBar volumen;
        public int id;
        public String nombre;

        public MyViewHolder(View view) {
            super(view);

            boton = view.findViewById(R.id.boton);
            titulo = view.findViewById(R.id.tituloSonido);
            volumen = view.findViewById(R.id.barraVolumen);
        }
    }

    public SonidoAdapter(int idPrimerSonido, int tipoEntorno, Context context) {

        mContext = context;
        this.idPrimerSonido = idPrimerSonido;
        this.tipoEntorno = tipoEntorno;
        controladorSonidos = ControladorSonidos.getInstance();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_sonido_cell, parent, false);

        // The font is read from assets on every holder creation and stored in a field shared by
        // all holders.
        fuentePersonalizada = Typeface.createFromAsset(AtmosphereApplication.getAppContext().getAssets(), "helveticalight.ttf");

        MyViewHolder holder = new MyViewHolder(itemView);

        // Correct only because the view type equals the position. For example, idPrimerSonido 500
        // with view type 3 gives id 503.
        holder.id = idPrimerSonido + viewType;
        Log.d(TAG, "holder: " + holder.id);
        // getNombre yields a string resource id, which the context turns into text.
        holder.nombre = mContext.getString(controladorSonidos.getTodosLosSonidos().get(holder.id).getNombre());

        holder.titulo.setText(holder.nombre);
        // The slider tag and the button's content description both carry the sound id. They are
        // the views the controller receives as their listener.
        holder.volumen.setTag(holder.id);
        holder.volumen.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        holder.volumen.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        holder.boton.setContentDescription(String.valueOf(holder.id));

        holder.titulo.setTypeface(fuentePersonalizada);

        holder.volumen.setOnSeekBarChangeListener(controladorSonidos);
        holder.boton.setOnClickListener(controladorSonidos);

        // Sets the line count for particular ids. Binaural ids below 10 get three lines. Home ids
        // 509–511 and oriental ids 803–805 get two, and id 906 gets two in any environment.
        if (tipoEntorno == TipoEntorno.BINAURAL && holder.id < 10) {
            holder.titulo.setLines(3);
        } else if (tipoEntorno == TipoEntorno.HOGAR && holder.id >= 509 && holder.id <= 511) {
            holder.titulo.setLines(2);
        } else if (tipoEntorno == TipoEntorno.ORIENTAL && holder.id >= 803 && holder.id <= 805) {
            holder.titulo.setLines(2);
        } else if (holder.id == 906) {
            holder.titulo.setLines(2);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Same offset as in onCreateViewHolder, so the bound sound matches the holder's id.
        int idSonido = idPrimerSonido + position;

        // The current volume is scaled to the slider range: 0.5 becomes 50.
        holder.volumen.setProgress((int) (controladorSonidos.getTodosLosSonidos().get(idSonido).getVolumenActual() * 100));

        // An active sound shows its active image and its slider. An inactive one shows the
        // inactive image and hides the slider with INVISIBLE, which keeps its space in the layout.
        if (controladorSonidos.getTodosLosSonidos().get(idSonido).isActivo()) {
            // Below Lollipop the vector resource is loaded through VectorDrawableCompat, because
            // the platform cannot inflate vector drawables there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.boton.setBackground(VectorDrawableCompat.create(mContext.getResources(), controladorSonidos.getTodosLosSonidos().get(idSonido).getBotonActivo(), null));
            } else {
                holder.boton.setBackgroundResource(controladorSonidos.getTodosLosSonidos().get(idSonido).getBotonActivo());
            }
            holder.volumen.setVisibility(View.VISIBLE);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.boton.setBackground(VectorDrawableCompat.create(mContext.getResources(), controladorSonidos.getTodosLosSonidos().get(idSonido).getBotonInactivo(), null));
            } else {
                holder.boton.setBackgroundResource(controladorSonidos.getTodosLosSonidos().get(idSonido).getBotonInactivo());
            }
            holder.volumen.setVisibility(View.INVISIBLE);
        }
    }

    public void refrescarSonido(int position) {
        // Notifica que cambió el position'ésimo elemento
        this.notifyItemChanged(position);
    }

    public void refrescarAdapter() {
        // Redraws every cell, rerunning onBindViewHolder for each.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // The controller's -1 result becomes an empty grid. The count is requested twice.
        if (-1 != controladorSonidos.getCountSonidosEntorno(tipoEntorno)) {
            return controladorSonidos.getCountSonidosEntorno(tipoEntorno);
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int posicion) {
        // The item id is just the position.
        return posicion;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct type per position makes onCreateViewHolder receive the offset it needs to
        // compute the sound id.
        return position;
    }

}
