/*
 * Shows each currently playing sound as a row with its active icon, a remove button and a volume
 * bar. The rows are backed by the caller's own list, which the adapter edits in place. Row events
 * go out through ActiveSoundListener: volume moves pass the sound id and the bar's raw progress,
 * and a removal reports the id before the row is taken out of the list.
 */
package com.galbetec.atmosphere50.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.RecyclerView

import com.galbetec.atmosphere.R as AtmosphereR
import com.galbetec.atmosphere50.R
import com.galbetec.atmosphere50.utils.Sonido

import java.util.ArrayList

/**
 * activeSounds is the list object the caller passed in, so removals made here also change the
 * caller's list, and any change the caller makes must be followed by a notify call on this
 * adapter.
 */
class ActiveSoundsAdapter(private val activeSounds: ArrayList<Sonido>,
                          private val listener: ActiveSoundListener
) : RecyclerView.Adapter<ActiveSoundsAdapter.ActiveSoundViewHolder>() {

    override fun getItemCount() = activeSounds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActiveSoundViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(AtmosphereR.layout.item_layout_volumen, parent, false)
        return ActiveSoundViewHolder(v)
    }

    /**
     * Views are looked up by id on every bind, and the click and seek listeners capture position,
     * so an event acts on whatever sound sits at that index when the event fires.
     */
    override fun onBindViewHolder(holder: ActiveSoundViewHolder, position: Int) {

        println(activeSounds[position].volume)
        println((activeSounds[position].volume * 100).toInt())

        //SET ICON
        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_icono_volumen_sonidos).setImageResource(activeSounds[position].activeIcon)

        //SET REMOVE ITEM BUTTON
        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_borrar_sonido_volumen).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener is called before removal, while activeSounds[position] is still the sound
                // being removed.
                listener.onSoundRemoved(activeSounds[position].id)
                activeSounds.removeAt(position)
                notifyItemRemoved(position)
                // Rows after position are rebound so their captured positions shift down. Removing row 1
                // of 4 moves rows 2 and 3 to 1 and 2.
                notifyItemRangeChanged(position, activeSounds.size)
                // This rebinds every row after the finer-grained notifications above, so all
                // remaining rows pick up their new positions.
                notifyDataSetChanged()
            }
        })

        //SET SEEKBAR
        holder.itemView.findViewById<AppCompatSeekBar>(R.id.sb_volumen_sonido_control_volumen).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is passed as it stands, not divided back into a fraction: a sound at
                // volume 0.5 binds to 50 and is reported as 50.0.
                listener.onActiveVolumeChanged(activeSounds[position].id, progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                //Empty
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                //Empty
            }

        })
        // The seek listener is already attached, so setting progress here also fires
        // onProgressChanged with fromUser false and reports the stored volume back through the
        // listener. The volume is scaled by 100 and truncated, so 0.257 becomes 25.
        holder.itemView.findViewById<AppCompatSeekBar>(R.id.sb_volumen_sonido_control_volumen).progress = (activeSounds[position].volume * 100).toInt()
    }

    class ActiveSoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Implemented by the owner of the list, which gets the sound id for both volume changes and
     * removals.
     */
    interface ActiveSoundListener {

        fun onActiveVolumeChanged(id: Int, progPercent: Float)

        fun onSoundRemoved(id: Int)
    }

}
