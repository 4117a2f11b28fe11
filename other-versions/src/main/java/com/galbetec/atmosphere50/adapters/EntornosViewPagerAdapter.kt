/*
 * Supplies eleven pages. Positions 0 to 9 each show one environment's sounds in a three-column
 * grid, and position 10 shows the custom sounds in a list. Each environment bind copies a slice of
 * the shared sound table into a new list and wraps it in a SonidoAdapter. That adapter is stored
 * in adapters under the page index, and its taps and seek changes go to listenerEntornos. The
 * custom page builds a new customAdapter on every bind and sends selections and add taps to
 * listenerPersonalizados.
 */
package com.galbetec.atmosphere50.adapters

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extensions.viewBindingInflate
import models.CustomSound
import com.galbetec.atmosphere50.personalizados.PersonalizadosAdapter
import com.galbetec.atmosphere50.utils.AppManager
import com.galbetec.atmosphere50.utils.ListaSonidos
import com.galbetec.atmosphere50.utils.Sonido
import databinding.CustomBinding
import databinding.EnvironmentBinding

class EntornosViewPagerAdapter(private val mContext: Context, private val listenerEntornos : EnvironmentListener, private val listenerPersonalizados: CustomListener, private val listenerFavoritos: FavoritesListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each environment bind overwrites this, so it only holds the list of the page bound most
     * recently.
     */
    lateinit var listaSonidos : ArrayList<Sonido>
    /**
     * Null until page 10 is first bound, then replaced by a new instance on each bind of that
     * page.
     */
    var customAdapter : PersonalizadosAdapter? = null
    /**
     * Keyed by page index 0 to 9. Rebinding a page replaces its entry, so the map holds at most
     * ten adapters.
     */
    val adapters = HashMap<Int, SonidoAdapter>()
    private val viewTypeEnvironment = 1
    private val viewTypeCustom = 2

    override fun getItemCount(): Int {
        // Fixed count: ten environment pages plus one custom page.
        return 11
    }

    override fun getItemViewType(position: Int): Int {
        // Positions outside 0 to 10 map to 0, which onCreateViewHolder rejects. With eleven items
        // that case does not arise.
        return if (position in 0..9) {
            viewTypeEnvironment
        } else if (position == 10){
            viewTypeCustom
        } else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EnvironmentHolder) {
            holder.bind()
        } else if (holder is CustomHolder){
            holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = if (viewType == viewTypeEnvironment) {
            val environmentBinding = parent.viewBindingInflate(EnvironmentBinding::inflate)
            EnvironmentHolder(environmentBinding)
        } else if (viewType == viewTypeCustom) {
            val customBinding = parent.viewBindingInflate(CustomBinding::inflate)
            CustomHolder(customBinding)
        } else {
            throw IllegalArgumentException("Not supported view type")
        }
        return viewHolder
    }

    abstract inner class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class EnvironmentHolder(private val binding: EnvironmentBinding) : BaseHolder(
        binding.root
    ) {
        fun bind() {
            // adapterPosition indexes ENTORNO_DRAWABLES directly, so that array needs an entry for
            // each of positions 0 to 9.
            binding.container.background = ContextCompat.getDrawable(mContext, AppManager.ENTORNO_DRAWABLES[adapterPosition])
            binding.recyclerView.layoutManager = GridLayoutManager(mContext, 3)
            // Sound ids are grouped per environment in blocks of a hundred
            when (adapterPosition) {
                0 -> {
                    // A new ArrayList is built each time, so adapters already created keep their
                    // own lists after this field is overwritten.
                    listaSonidos = ArrayList(ListaSonidos.lista.subMap(100, 199).values)
                }
                1 -> {
                    listaSonidos = ArrayList(ListaSonidos.lista.subMap(200, 299).values)
                }
                2 -> {
                    listaSonidos = ArrayList(ListaSonidos.lista.subMap(300, 399).values)
                }
                3 -> {
                    listaSonidos = ArrayList(ListaSonidos.lista.subMap(400, 499).values)
                }
                4 -> {
                    listaSonidos = ArrayList(ListaSonidos.lista.subMap(500, 599).values)
                }
                5 -> {
                    listaSonidos = ArrayList(ListaSonidos.lista.subMap(600, 699).values)
                }
                6 -> {
                    listaSonidos = ArrayList(ListaSonidos.lista.subMap(700, 799).values)
                }
                7 -> {
                    listaSonidos = ArrayList(ListaSonidos.lista.subMap(800, 899).values)
                }
                8 -> {
                    listaSonidos = ArrayList(ListaSonidos.lista.subMap(900, 999).values)
                }
                9 -> {
                    // The last page takes the lowest id block, so page order does not follow id
                    // order: page 0 starts at id 100, page 9 starts at id 1.
                    listaSonidos = ArrayList(ListaSonidos.lista.subMap(1, 99).values)
                }
            }
            // Only page 9 shows the store button. The else branch hides it with GONE, so a
            // recycled holder last bound to page 9 does not keep it visible.
            if (adapterPosition == 9) {
                binding.storeButton.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // Tries the store app's market scheme first. If no activity handles it,
                        // ActivityNotFoundException falls through to the web page for the same app
                        // id.
                        try {
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.example.relaxapp")
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=com.example.relaxapp")
                                )
                            )
                        }
                    }
                }
            } else {
                binding.storeButton.visibility = View.GONE
            }
            adapters[adapterPosition] = SonidoAdapter(mContext,
                listaSonidos,
                object: SonidoAdapter.SoundClickListener {
                    override fun onSoundClicked(soundId: Int, position: Int) {
                        // Here adapterPosition is the page holder's position, read when the tap
                        // happens, and is passed as environmentPosition. position is the sound's
                        // row inside the grid.
                        listenerEntornos.onSoundSelected(soundId, adapterPosition, position)
                    }
                },
                object : SonidoAdapter.SoundSeekListener {
                    override fun onSeekChanged(soundId: Int, progress: Float) {
                        listenerEntornos.onSeekChanged(soundId, progress)
                    }
                })
            binding.recyclerView.adapter = adapters[adapterPosition]
        }
    }

    inner class CustomHolder(private val binding: CustomBinding) : BaseHolder(binding.root) {
        fun bind() {
            // Rebuilt on every bind, so customAdapter always points at the adapter of the custom
            // page bound most recently.
            customAdapter = PersonalizadosAdapter(mContext, object: PersonalizadosAdapter.SongSelectListener{
                override fun onSongSelected(personalizado: CustomSound) {
                    listenerPersonalizados.onCustomSelected(personalizado)
                }
            })
            binding.recyclerView.adapter = customAdapter
            binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
            binding.addButton.setOnClickListener { listenerPersonalizados.onCustomAdd() }
            binding.recyclerView.setEmptyView(binding.emptyView)
        }
    }

    interface CustomListener {
        fun onCustomSelected(customSound: CustomSound)

        fun onCustomAdd()
    }

    interface EnvironmentListener {
        fun onSoundSelected(soundId: Int, environmentPosition: Int, position: Int)

        fun onSeekChanged(soundId: Int, progress: Float)
    }

    interface FavoritesListener

}
