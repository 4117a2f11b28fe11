/*
 * Lists saved favorites by name in a RecyclerView and lets each row be opened or deleted. Tapping
 * a name passes that Favorito to the FavoriteClickListener. Tapping delete sends the row's current
 * position back through the lambda given in onBindViewHolder into removeFavorite. Deletion edits
 * both the in-memory favoritos list and the "FAVORITOS" ordered string set in Prefs by the same
 * index, so the two must keep the same order.
 */
package com.galbetec.atmosphere50.favoritos

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pixplicity.easyprefs.library.Prefs
import databinding.ItemLayoutFavoritosBinding
import extensions.viewBindingInflate
import java.util.LinkedHashSet

class FavoritosAdapter(
    private var favoritos: ArrayList<Favorito>,
    private var listener: FavoriteClickListener
) : RecyclerView.Adapter<FavoritosAdapter.FavoriteViewHolder>() {

    interface FavoriteClickListener {
        fun onFavoriteClicked(favorito: Favorito)
    }

    class FavoriteViewHolder(private val itemLayoutFavoritosBinding: ItemLayoutFavoritosBinding) : RecyclerView.ViewHolder(itemLayoutFavoritosBinding.root) {

        /**
         * Both clicks read the index through holder.adapterPosition when tapped, not at bind.
         */
        fun bind(listener: FavoriteClickListener, listaFavoritos: ArrayList<Favorito>, borrarFavorito: (Int) -> Unit) {//Referencias
            val holder = this
            itemLayoutFavoritosBinding.textViewNombre.setOnClickListener {
                val favorito = listaFavoritos[holder.adapterPosition]
                listener.onFavoriteClicked(favorito)
            }
            //Funcion boton borar
            itemLayoutFavoritosBinding.botonBorrar.setOnClickListener {
                borrarFavorito(holder.adapterPosition)
            }
            //Cargas los nombres
            itemLayoutFavoritosBinding.textViewNombre.text = listaFavoritos[adapterPosition].nombre
        }
    }

    /**
     * Rebuilds the stored set by index rather than by value. With stored entries a, b, c and
     * position 1, the loop keeps a and c, favoritos loses its item at 1, and the saved set becomes
     * a, c. mutableSetOf keeps insertion order, so the saved order stays as it was read.
     */
    private fun removeFavorite(position: Int) {
        //Se crea una nueva lista de set
        val listaFavoritosSet = mutableSetOf<String>()
        //Se obtiene la lista existente de favoritos
        val favoriteArrayListSet = Prefs.getOrderedStringSet("FAVORITOS", LinkedHashSet())
        for (index in favoriteArrayListSet.indices) {
            //Se copian todos los favoritos salvo el eliminado
            if (position != index) {
                listaFavoritosSet.add(favoriteArrayListSet.elementAt(index))
            }
        }
        //Se elimina de forma visual
        favoritos.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, favoritos.size)
        //Se guarda en preferencias
        Prefs.putOrderedStringSet("FAVORITOS", listaFavoritosSet)
        // Once the last favorite is gone, a full refresh follows the item-level notifications.
        if (listaFavoritosSet.isEmpty()) {
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        return FavoriteViewHolder(parent.viewBindingInflate(ItemLayoutFavoritosBinding::inflate))
    }

    override fun getItemCount(): Int {
        return favoritos.size
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        holder.bind(
            listener,
            favoritos
        ) { removeFavorite(it) }
    }
}
