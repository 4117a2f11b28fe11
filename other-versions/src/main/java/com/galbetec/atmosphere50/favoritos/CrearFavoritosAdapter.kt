package com.galbetec.atmosphere50.favoritos

import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.galbetec.atmosphere50.utils.Sonido
import databinding.ItemLayoutCrearFavoritoBinding
import extensions.viewBindingInflate

/**
 * Removal mutates the list passed in, and every removal redraws all rows.
 */
class CrearFavoritosAdapter(
    private val listaSonidosActivos: ArrayList<Sonido>,
    private val listener: CreateFavoriteListener
) : RecyclerView.Adapter<CrearFavoritosAdapter.CreateFavoriteViewHolder>() {

    /**
     * Both callbacks get a Sonido id as their first argument, not a list index.
     */
    interface CreateFavoriteListener {
        fun onVolumeChanged(soundId: Int, volumen: Float)
        fun onSoundRemoved(soundId: Int)
    }

    class CreateFavoriteViewHolder(private val itemLayoutVolumenBinding: ItemLayoutCrearFavoritoBinding) : RecyclerView.ViewHolder(itemLayoutVolumenBinding.root) {

        /**
         * The seek bar listener is set before progress, so rebinding a recycled row with a
         * different volume fires onVolumeChanged with fromUser false. On remove, the id is read
         * before removeAt, since afterwards that index names the next sound.
         */
        fun bind(
            listener: CreateFavoriteListener,
            listaSonidosActivos: ArrayList<Sonido>,
            notifyDataSetChanged: () -> Unit
        ) {//Referencias
            //Referencias para acceder a las funiones bind
            val holder = this
            // Cambio de volumen.
            itemLayoutVolumenBinding.seekBarVolumen.setOnSeekBarChangeListener(CreateFavoriteSeekBarListener(listener, listaSonidosActivos, holder))
            // ImageView
            itemLayoutVolumenBinding.imageViewSonido.setImageResource(listaSonidosActivos[adapterPosition].icono)
            // SeekBar
            itemLayoutVolumenBinding.seekBarVolumen.progress = (listaSonidosActivos[adapterPosition].volumen * 100).toInt()
            // Boton
            itemLayoutVolumenBinding.botonEliminar.setOnClickListener {
                // Llama al método onSoundRemoved() del listener para notificar que se eliminó un sonido
                listener.onSoundRemoved(listaSonidosActivos[holder.adapterPosition].id)
                // Elimina el sonido de la lista de sonidos activos
                listaSonidosActivos.removeAt(holder.adapterPosition)
                // Actualiza todos los elementos de la lista
                notifyDataSetChanged()
            }
        }

        private class CreateFavoriteSeekBarListener(
            private val listener: CreateFavoriteListener,
            private val listaSonidosActivos: ArrayList<Sonido>,
            private val holder: CreateFavoriteViewHolder
        ) : SeekBar.OnSeekBarChangeListener {

            /**
             * Progress is scaled back to the stored 0-1 volumen: 50 is reported as 0.5f. The
             * row is looked up through holder.adapterPosition on every change, not fixed at bind.
             */
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                listener.onVolumeChanged(listaSonidosActivos[holder.adapterPosition].id, progress / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreateFavoriteViewHolder {
        return CreateFavoriteViewHolder(parent.viewBindingInflate(ItemLayoutCrearFavoritoBinding::inflate))
    }

    override fun getItemCount(): Int {
        return listaSonidosActivos.size
    }

    /**
     * position is not passed on, so bind works from holder.adapterPosition instead.
     */
    override fun onBindViewHolder(holder: CreateFavoriteViewHolder, position: Int) {
        //Le pasas al holder las funciones
        holder.bind(
            listener,
            listaSonidosActivos,
            ::notifyDataSetChanged
        )
    }
}
