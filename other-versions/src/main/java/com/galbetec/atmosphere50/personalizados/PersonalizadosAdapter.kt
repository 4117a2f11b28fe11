/*
 * RecyclerView adapter that lists the user's custom sounds, stored as JSON strings in the ordered
 * Prefs set "PERSONALIZADOS". The init block decodes that set into items. The two must stay in the
 * same order, because removeItem drops the same index from both. Each row shows a pause icon when
 * its URI equals the host activity's current URI, sends play taps to SongSelectListener, and sends
 * delete taps back to removeItem.
 */
package com.galbetec.atmosphere50.personalizados

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.galbetec.atmosphere50.MainActivity
import com.galbetec.atmosphere50.R
import com.galbetec.atmosphere50.databinding.ItemLayoutPersonalizadosBinding
import com.pixplicity.easyprefs.library.Prefs
import extensions.viewBindingInflate
import model.CustomSound

class PersonalizadosAdapter(private val context: Context, private val listener: SongSelectListener): RecyclerView.Adapter<PersonalizadosAdapter.SongViewHolder>() {

    /**
     * Position n here corresponds to entry n of the stored ordered set.
     */
    private var items: ArrayList<CustomSound> = ArrayList()

    init {
        // The empty default means that, with nothing stored, the adapter starts with no rows.
        val listaPersonalizados = Prefs.getOrderedStringSet("PERSONALIZADOS", LinkedHashSet<String>())
        // unserialize items
        listaPersonalizados.forEach {
            // A new Gson instance parses each stored string into a CustomSound, keeping the set's
            // order.
            items.add(Gson().fromJson(it, CustomSound::class.java))
        }
    }

    class SongViewHolder(private val binding: ItemLayoutPersonalizadosBinding) : RecyclerView.ViewHolder(binding.root) {

        private fun onPlayClicked(listener: SongSelectListener, listaPersonalizados: ArrayList<CustomSound>, holder: SongViewHolder, view: View?) {
            // The position is read at tap time, so a row shifted by an earlier delete still picks
            // the right sound.
            listener.onSongSelected(listaPersonalizados[holder.bindingAdapterPosition])
        }

        private fun onDeleteClicked(borrarPersonalizado: (position: Int) -> Unit, holder: SongViewHolder, view: View?) {
            // A row already being removed has no position, so a repeated tap deletes nothing.
            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) borrarPersonalizado(holder.bindingAdapterPosition)
        }

        /**
         * Requires the context to be a MainActivity. A currentUri that is null or different from
         * the row's URI gives the play icon.
         */
        fun bind(context: Context, listener: SongSelectListener, listaPersonalizados: ArrayList<CustomSound>, borrarPersonalizado: (position: Int) -> Unit) {

            // Conseguimos el icono correcto para la canción
            if ((context as MainActivity).currentUri == Uri.parse(listaPersonalizados[bindingAdapterPosition].uri))  {
                Log.d("PersonalizadosAdapter", "Uris iguales")
                binding.playButton.setImageResource(R.drawable.ic_pause)
            } else {
                Log.d("PersonalizadosAdapter", "Uris distintas o null")
                binding.playButton.setImageResource(R.drawable.ic_play)
            }

            // Ponemos el nombre en el Textview
            binding.nameText.text = listaPersonalizados[bindingAdapterPosition].name
            binding.playButton.setOnClickListener { onPlayClicked(listener, listaPersonalizados, this, it) }
            binding.deleteButton.setOnClickListener { onDeleteClicked(borrarPersonalizado, this, it) }
        }
    }

    interface SongSelectListener {
        fun onSongSelected(song: CustomSound)
    }

    private fun removeItem(viewPosition: Int) {
        val nuevaLista = LinkedHashSet<String>()
        val listaVieja = Prefs.getOrderedStringSet("PERSONALIZADOS", LinkedHashSet<String>())

        // Copies every stored entry except the one at viewPosition. For example, stored [a, b, c]
        // with viewPosition 1 becomes [a, c].
        for (n in 0 until listaVieja.size) {
            if (viewPosition != n) {
                nuevaLista.add(listaVieja.elementAt(n))
            }
        }

        // Removing the same index from items keeps the list aligned with the rebuilt set.
        items.removeAt(viewPosition)
        notifyItemRemoved(viewPosition)
        // Rebinds the rows from the removed position onward so their contents reflect the shifted
        // list.
        notifyItemRangeChanged(viewPosition, items.size)

        // Guarda la lista nueva
        Prefs.putOrderedStringSet("PERSONALIZADOS", nuevaLista)

        // When the last entry is gone, the whole list is refreshed.
        if (nuevaLista.isEmpty()) notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): SongViewHolder {
        return SongViewHolder(parent.viewBindingInflate(ItemLayoutPersonalizadosBinding::inflate))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        // The live items list is passed, not a copy, and deletes route through removeItem, so row
        // handlers act on the current contents.
        holder.bind(context, listener, items) { removeItem(it) }
    }
}
