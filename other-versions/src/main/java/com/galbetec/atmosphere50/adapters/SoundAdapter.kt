/*
 * Fills one environment page's grid with sound cells, each showing the sound's name, an icon and a
 * volume bar. A sound counts as playing when MainActivity's activeSounds map holds its id. Playing
 * cells show the active icon and a bar set from the stored volume, while idle cells show the
 * inactive icon and the name in place of the bar. Icon taps and bar moves go out through
 * SoundClickListener and SoundVolumeListener, keyed by the sound's id.
 */
package com.galbetec.atmosphere50.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.galbetec.atmosphere.R as AtmosphereR
import com.galbetec.atmosphere50.MainActivity
import com.galbetec.atmosphere50.R
import com.galbetec.atmosphere50.utils.Sonido

import java.util.ArrayList

class SoundAdapter(private val context: Context,
                   private val sounds: ArrayList<Sonido>,
                   private val listener: SoundClickListener,
                   private val seekbarListener: SoundVolumeListener
) : RecyclerView.Adapter<SoundAdapter.SoundViewHolder>() {

    override fun getItemCount() = sounds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(AtmosphereR.layout.item_layout_sonido, parent, false)
        return SoundViewHolder(v)
    }

    override fun onBindViewHolder(holder: SoundViewHolder, i: Int) {

        // The listener is attached before the progress is set below, so binding an active sound
        // also fires onProgressChanged and sends its stored volume back through seekbarListener.
        holder.itemView.findViewById<AppCompatSeekBar>(R.id.sb_volumen_sonido).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is sent unscaled: a stored volume of 0.4 shows as 40 and is reported as
                // 40.0.
                seekbarListener.onSoundVolumeSet(sounds[i].id, progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Precondition: the adapter must be given a MainActivity as its context, since the cast
        // throws ClassCastException otherwise. activeSounds is read from that activity on every
        // bind.
        val activity = context as MainActivity

        if (activity.activeSounds.containsKey(sounds[i].id)) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.iv_sonido).setImageDrawable(AppCompatResources.getDrawable(context, sounds[i].activeIcon))
            // The !! holds because containsKey was just checked for the same id. The volume is
            // scaled by 100 and truncated, so 0.75 becomes 75.
            holder.itemView.findViewById<AppCompatSeekBar>(R.id.sb_volumen_sonido).progress = (activity.activeSounds[sounds[i].id]!!.volume * 100).toInt()
            holder.itemView.findViewById<AppCompatSeekBar>(R.id.sb_volumen_sonido).visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the hidden view's space, so the cell keeps its size
            // when a sound switches between playing and idle.
            holder.itemView.findViewById<AppCompatTextView>(R.id.tv_sonido).visibility = View.INVISIBLE
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.iv_sonido).setImageDrawable(AppCompatResources.getDrawable(context, sounds[i].inactiveIcon))
            holder.itemView.findViewById<AppCompatSeekBar>(R.id.sb_volumen_sonido).visibility = View.INVISIBLE
            holder.itemView.findViewById<AppCompatTextView>(R.id.tv_sonido).visibility = View.VISIBLE
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_sonido).text = context.getText(sounds[i].nameRes)

        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_sonido).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // i is captured at bind time and passed as the sound's index in this page. The
                // adapter does not rebind the cell itself after a tap.
                listener.onSoundClicked(sounds[i].id, i)
            }
        })

    }

    class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface SoundClickListener {

        fun onSoundClicked(soundId: Int, position: Int)
    }

    interface SoundVolumeListener {

        fun onSoundVolumeSet(id: Int, progPercent: Float)
    }
}
