package com.galbetec.atmosphere50.adapters

import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.RecyclerView
import com.galbetec.atmosphere50.utils.Sonido
import databinding.ItemLayoutVolumenBinding
import extensions.viewBindingInflate

/**
 * Rows are removed directly from the list passed in, so the caller's list shrinks with them.
 */
class VolumenAdapter(
    private val listaSonidosActivos: ArrayList<Sonido>,
    private val listener: VolumenChangeListener
) : RecyclerView.Adapter<VolumenAdapter.VolumenViewHolder>() {

    /**
     * Both callbacks get a Sonido id as their first argument, not a list index.
     */
    interface VolumenChangeListener {
        fun onVolumeChanged(soundId: Int, volumen: Float)
        fun onSoundRemoved(soundId: Int)
    }

    class VolumenViewHolder(private val itemLayoutVolumenBinding: ItemLayoutVolumenBinding) : RecyclerView.ViewHolder(itemLayoutVolumenBinding.root) {

        /**
         * The remove click reads the id before removeAt, since afterwards the same index names the
         * next sound. The size is read after removal, so it counts only the remaining items. The
         * seek bar listener is attached before progress is set, so a bind that changes the
         * progress also fires onVolumeChanged with fromUser false.
         */
        fun bind(
            listener: VolumenChangeListener,
            listaSonidosActivos: ArrayList<Sonido>,
            notifyItemRemoved: (Int) -> Unit,
            notifyItemRangeChanged: (Int, Int) -> Unit,
            notifyDataSetChanged: () -> Unit
        ): AppCompatSeekBar {
            //Referencias para acceder a las funiones bind
            val holder = this
            // Asigna el icono al ImageView
            itemLayoutVolumenBinding.imageViewSonido.setImageResource(listaSonidosActivos[adapterPosition].icono)

            // Evento de clic en el botón para eliminar el sonido de la lista de sonidos activos
            itemLayoutVolumenBinding.botonEliminar.setOnClickListener {
                // Llama al método onSoundRemoved() del listener para notificar que se eliminó un sonido
                listener.onSoundRemoved(listaSonidosActivos[holder.adapterPosition].id)
                // Elimina el sonido de la lista de sonidos activos
                listaSonidosActivos.removeAt(holder.adapterPosition)
                // Notifica al adaptador que el elemento de la lista ha sido eliminado
                notifyItemRemoved(holder.adapterPosition)
                // Notifica al adaptador que los elementos desplazados por la eliminación han cambiado
                notifyItemRangeChanged(holder.adapterPosition, listaSonidosActivos.size)
                // Actualiza todos los elementos de la lista
                notifyDataSetChanged()
            }

            // Evento de cambio en el volumen del sonido
            itemLayoutVolumenBinding.seekBarVolumen.setOnSeekBarChangeListener(VolumenSeekBarListener(listener, listaSonidosActivos, holder))
            //Carga el progreso al holder
            itemLayoutVolumenBinding.seekBarVolumen.progress = (listaSonidosActivos[adapterPosition].volumen * 100).toInt()
            return itemLayoutVolumenBinding.seekBarVolumen
        }

        private class VolumenSeekBarListener(
            private val listener: VolumenChangeListener,
            private val listaSonidosActivos: ArrayList<Sonido>,
            private val holder: VolumenViewHolder
        ) : SeekBar.OnSeekBarChangeListener {

            /**
             * Progress is scaled back to the stored 0-1 volumen: a stored volumen of 0.35 shows as
             * 35 and reaches the listener as 0.35f.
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VolumenViewHolder {
        return VolumenViewHolder(parent.viewBindingInflate(ItemLayoutVolumenBinding::inflate))
    }

    override fun getItemCount(): Int {
        return listaSonidosActivos.size
    }

    override fun onBindViewHolder(holder: VolumenViewHolder, position: Int) {
        // The first lambda ignores its Int argument and notifies the position captured at this
        // bind.
        holder.bind(
            listener,
            listaSonidosActivos,
            { notifyItemRemoved(position) },
            ::notifyItemRangeChanged,
            ::notifyDataSetChanged
        )
    }
}
