/*
 * Drives the list of favourite cards. Position 0 is always the card for creating a new favourite,
 * and each position p ≥ 1 shows saved favourite p - 1 from a list copied out of the
 * GestorFavoritos singleton. The view type equals the position, so each position gets its own
 * holder, built with that favourite and its index. The new-favourite card uses one of two layouts
 * picked by the constructor flag, and its grid always reuses one FavoritoNuevoGridAdapter. Each
 * existing card gets a new FavoritoExistenteGridAdapter on every bind. The item count is read live
 * from GestorFavoritos, while the copied list changes only through
 * recargarArrayFavoritosDesdeGestor.
 */
package atmosphere.galbetec.com.atmosphere.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import atmosphere.galbetec.com.atmosphere.R;
import atmosphere.galbetec.com.atmosphere.favoritos.Favorito;
import atmosphere.galbetec.com.atmosphere.favoritos.GestorFavoritos;
import atmosphere.galbetec.com.atmosphere.viewHolders.FavExistenteViewHolder;
import atmosphere.galbetec.com.atmosphere.viewHolders.NuevoFavSinSonidosViewHolder;
import atmosphere.galbetec.com.atmosphere.viewHolders.NuevoFavViewHolder;

import java.util.ArrayList;

public class FavoritosCardAdapter extends RecyclerView.Adapter {
    private static final String TAG = "Favoritos Adapter";

    /**
     * Matches position 0 because getItemViewType returns the position.
     */
    private final  int NUEVO_FAV = 0;

    private Activity mContext;
    /**
     * Snapshot of the manager's favourites that positions above 0 index into.
     */
    private ArrayList<Favorito> favoritoArrayList;
    private int[] sonidosActivos;
    private FavoritoNuevoGridAdapter nuevoFavoritoAdapter;
    private boolean sinSonidosActivos;



    /**
     * sinSonidosActivos chooses which new-favourite layout is used. The grid adapter for the
     * active sounds is built once and shared by every rebind.
     */
    public FavoritosCardAdapter(int[] sonidosActivos, Activity context, boolean sinSonidosActivos) {
        mContext = context;
        this.sonidosActivos = sonidosActivos;
        nuevoFavoritoAdapter = new FavoritoNuevoGridAdapter(sonidosActivos);
        this.sinSonidosActivos = sinSonidosActivos;
        // Loads the snapshot before the first layout pass, since onCreateViewHolder indexes it.
        recargarArrayFavoritosDesdeGestor();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.d(TAG, "oncreateviewholder");
        View itemView;

        // Only position 0 reaches this branch, since the view type is the position.
        if (viewType == NUEVO_FAV) {

            if (!sinSonidosActivos) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_nuevo_favorito, parent, false);

                return new NuevoFavViewHolder(itemView, mContext);
            } else {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_nuevo_favorito_sin_sonidos_seleccionados, parent, false);

                return new NuevoFavSinSonidosViewHolder(itemView, mContext);
            }

        } else {
            // For example, view type 3 is the fourth card, and it shows snapshot entry 2 and
            // receives index 2.
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_favorito_existente, parent, false);
            //se resta la posicion del nuevo fav al crear los existentes
            return new FavExistenteViewHolder(itemView, favoritoArrayList.get(viewType - 1), viewType - 1, mContext);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NuevoFavViewHolder) {

            NuevoFavViewHolder nuevoFavViewHolder = (NuevoFavViewHolder) holder;
            // The same grid adapter is set on every bind, so the active-sound cells are not
            // rebuilt per bind.
            nuevoFavViewHolder.gridView.setAdapter(nuevoFavoritoAdapter);
            nuevoFavViewHolder.gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        } else if (holder instanceof NuevoFavSinSonidosViewHolder) {


        } else if (holder instanceof FavExistenteViewHolder) {
            //se resta 1 para que la posicion coincida con la posicion del array, cuando se agrega
            //viewType 0 como nuevo favorito convierte viewType 1 a la posicion 0 del array
            FavExistenteViewHolder favExistenteViewHolder = (FavExistenteViewHolder) holder;
            // A new grid adapter on each bind starts from fresh working copies, so slider edits
            // not yet taken through devolverFavorito are dropped when the card rebinds.
            favExistenteViewHolder.gridView.setAdapter(new FavoritoExistenteGridAdapter(favoritoArrayList.get(position - 1).getSonidos()));
            favExistenteViewHolder.gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }


    /**
     * The count comes from the manager, not the snapshot. The snapshot must be reloaded whenever
     * the manager's favourites change, because every position above 0 indexes it.
     */
    @Override
    public int getItemCount() {
        //Se agrega + 1 por el nuevo favorito
        return GestorFavoritos.getInstance().cantidadFavoritosExistentes() + 1;
    }

    public void recargarArrayFavoritosDesdeGestor(){

        ArrayList<Favorito> favoritos = GestorFavoritos.getInstance().getFavoritos();

        // A new list replaces the old one. It holds the same Favorito objects the manager
        // returned.
        favoritoArrayList = new ArrayList<>();

        for (Favorito favorito : favoritos){
            favoritoArrayList.add(favorito);
            Log.d(TAG, "" + favorito.toString());
        }

    }

    public int getItemViewType(int i){

        // Returning the position gives each position its own view type: 0 is the new card, and n
        // is existing favourite n - 1.
        return i;
    }
}
