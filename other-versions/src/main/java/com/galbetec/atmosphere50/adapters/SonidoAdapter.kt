/*
 * Shows one environment's sounds as tappable icons, each with a volume slider that is visible only
 * while the sound is active. The hosting MainActivity's activeSounds map, keyed by sound id,
 * decides which sounds are active and what volume each has. Taps and slider moves go out through
 * the two listeners, carrying the sound id.
 */
package com.galbetec.atmosphere50.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import extensions.viewBindingInflate
import com.galbetec.atmosphere50.MainActivity
import com.galbetec.atmosphere50.utils.Sonido
import databinding.SoundBinding

class SonidoAdapter(private val context : Context, private val listaSonidos : ArrayList<Sonido>, private val listener: SoundClickListener, private val listenerSeekbar: SoundSeekListener) : RecyclerView.Adapter<SonidoAdapter.SoundHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundHolder {
        val binding = parent.viewBindingInflate(SoundBinding::inflate)
        return SoundHolder(binding)
    }

    override fun getItemCount(): Int {
        return listaSonidos.size
    }

    override fun onBindViewHolder(holder: SoundHolder, position: Int) {
        holder.bind(listener, listenerSeekbar, listaSonidos, context)
    }

    class SoundHolder(private val binding: SoundBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each callback reads listaSonidos at the holder's adapterPosition when it fires, not when
         * bind runs, so the id matches the row the holder currently shows.
         */
        fun bind(listener: SoundClickListener, listenerSeekbar : SoundSeekListener, listaSonidos: ArrayList<Sonido>, context: Context) {
            binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // fromUser is not checked, and this listener is attached before progress is set
                // below, so setting progress during bind also reports to listenerSeekbar. Progress
                // is sent unscaled: a slider at 35 sends 35f.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    listenerSeekbar.onSeekChanged(listaSonidos[adapterPosition].id, progress.toFloat())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
            // The context must be a MainActivity; any other context throws ClassCastException
            // here.
            val activity = context as MainActivity
            if (activity.activeSounds.containsKey(listaSonidos[adapterPosition].id)) {
                binding.soundIcon.setImageDrawable(AppCompatResources.getDrawable(context, listaSonidos[adapterPosition].activeIcon))
                // The stored volume is multiplied by 100 and truncated, so a volume of 0.357 gives
                // progress 35.
                binding.seekBar.progress = (activity.activeSounds[listaSonidos[adapterPosition].id]!!.volume * 100).toInt()
                binding.seekBar.visibility = View.VISIBLE
                // Active rows swap the name for the slider. INVISIBLE keeps the name's layout
                // space, unlike GONE.
                binding.soundName.visibility = View.INVISIBLE
            } else {
                binding.soundIcon.setImageDrawable(AppCompatResources.getDrawable(context, listaSonidos[adapterPosition].inactiveIcon))
                binding.seekBar.visibility = View.INVISIBLE
                binding.soundName.visibility = View.VISIBLE
            }
            binding.soundIcon.contentDescription = context.getString(listaSonidos[adapterPosition].nameRes)
            binding.soundName.text = context.getText(listaSonidos[adapterPosition].nameRes)
            // Sends the row position with the id, and EntornosViewPagerAdapter forwards it as the
            // position within the page.
            binding.soundIcon.setOnClickListener { listener.onSoundClicked(listaSonidos[adapterPosition].id, adapterPosition) }
        }

    }

    interface SoundClickListener {
        fun onSoundClicked(soundId : Int, position: Int)
    }

    interface SoundSeekListener {
        fun onSeekChanged(soundId : Int, progress: Float)
    }
}
