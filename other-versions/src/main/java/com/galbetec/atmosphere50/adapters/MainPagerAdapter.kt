/*
 * Supplies the pages of a paged view as a RecyclerView adapter. There are eleven pages: the first
 * ten each show a grid of sounds taken from one band of ids, and the last shows the user's custom
 * sounds. Each environment page gets a new SoundAdapter, which is stored in soundAdapters under
 * its page index. Taps and volume changes from that adapter are forwarded to EnvironmentListener
 * with the page index added. The custom page creates a CustomSoundAdapter, exposed through
 * customAdapter, and routes plays and the add button to CustomListener.
 */
package com.galbetec.atmosphere50.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.galbetec.atmosphere.R as AtmosphereR
import com.galbetec.atmosphere50.R
import com.galbetec.atmosphere50.personalized.CustomSound
import com.galbetec.atmosphere50.personalized.CustomSoundAdapter
import com.galbetec.atmosphere50.utils.EmptyRecyclerView
import com.galbetec.atmosphere50.utils.ListaSonidos
import com.galbetec.atmosphere50.utils.SoundAssets
import com.galbetec.atmosphere50.utils.Sonido

import java.util.ArrayList
import java.util.HashMap

class MainPagerAdapter(private val context: Context,
                       private val environmentListener: EnvironmentListener,
                       private val customListener: CustomListener,
                       favoritesListener: FavoritesListener
) : RecyclerView.Adapter<MainPagerAdapter.PageViewHolder>() {

    /**
     * These view type codes are returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. Any other code, such as 0, is inflated with the environment layout but
     * matches no branch when bound.
     */
    private val entornoViewType = 1
    private val personalizadosViewType = 2
    private val favoritosViewType = 3
    /**
     * Keyed by page index 0 to 9. Each bind of an environment page replaces its entry, so the map
     * holds the adapter from the latest bind of that page, and entries stay after the page is
     * recycled.
     */
    val soundAdapters = HashMap<Int, SoundAdapter>()
    /**
     * Reassigned on each environment-page bind and handed to that page's SoundAdapter. Each bind
     * builds a new ArrayList, so later reassignments leave the lists that earlier adapters hold
     * unchanged.
     */
    lateinit var listaSonidos: ArrayList<Sonido>
    /**
     * Null until the custom page at position 10 is first bound, and replaced by a new adapter on
     * each bind of that page.
     */
    var customAdapter: CustomSoundAdapter? = null
        private set


    /**
     * Fixed at 11: positions 0 to 9 are environment pages and position 10 is the custom page.
     */
    override fun getItemCount() = 11

    override fun getItemViewType(position: Int): Int {

        return when (position) {
            in 0..9 -> entornoViewType
            10 -> personalizadosViewType
            else -> 0
        }
    }

    /**
     * Inflates one layout per view type. Type 3 has its own layout, and any unknown type falls
     * back to the environment layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {

        return when (viewType) {
            entornoViewType -> {
                val v = LayoutInflater.from(parent.context).inflate(AtmosphereR.layout.item_layout_viewpager_entorno, parent, false)
                EnvironmentViewHolder(v)
            }
            personalizadosViewType -> {
                val v = LayoutInflater.from(parent.context).inflate(AtmosphereR.layout.item_layout_viewpager_personalizados, parent, false)
                CustomViewHolder(v)
            }
            favoritosViewType -> {
                val v = LayoutInflater.from(parent.context).inflate(AtmosphereR.layout.item_layout_viewpager_favoritos, parent, false)
                FavoritesViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(AtmosphereR.layout.item_layout_viewpager_entorno, parent, false)
                EnvironmentViewHolder(v)
            }
        }
    }

    /**
     * Each bind builds the page's inner adapter from scratch rather than reusing it, so a page
     * scrolled back into view starts over with a fresh adapter.
     */
    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {

        when (holder.itemViewType) {
            entornoViewType -> {
                //Set the page background drawable on the card container
                val cardItemContainer = holder.itemView.findViewById<MaterialCardView>(R.id.card_item_container)
                // gradientDrawables is indexed by page position, so it needs at least ten entries
                // to cover pages 0 to 9.
                cardItemContainer.background = ContextCompat.getDrawable(context, SoundAssets.gradientDrawables[position])

                val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.rv_sonidos)
                // A new three-column grid manager is set on every bind.
                recyclerView.layoutManager = GridLayoutManager(context, 3)
                // Each page takes one band of ids from the sound index. subMap includes the lower
                // key and excludes the upper one, and its values come in ascending key order. So
                // page 0 gets ids 100 to 198 and page 9 gets ids 1 to 98, each sorted by id.
                when (position) {
                    0 -> listaSonidos = ArrayList(ListaSonidos.SoundIndex.getSounds().subMap(100, 199).values)
                    1 -> listaSonidos = ArrayList(ListaSonidos.SoundIndex.getSounds().subMap(200, 299).values)
                    2 -> listaSonidos = ArrayList(ListaSonidos.SoundIndex.getSounds().subMap(300, 399).values)
                    3 -> listaSonidos = ArrayList(ListaSonidos.SoundIndex.getSounds().subMap(400, 499).values)
                    4 -> listaSonidos = ArrayList(ListaSonidos.SoundIndex.getSounds().subMap(500, 599).values)
                    5 -> listaSonidos = ArrayList(ListaSonidos.SoundIndex.getSounds().subMap(600, 699).values)
                    6 -> listaSonidos = ArrayList(ListaSonidos.SoundIndex.getSounds().subMap(700, 799).values)
                    7 -> listaSonidos = ArrayList(ListaSonidos.SoundIndex.getSounds().subMap(800, 899).values)
                    8 -> listaSonidos = ArrayList(ListaSonidos.SoundIndex.getSounds().subMap(900, 999).values)
                    // The last environment page takes the lowest band, ids below 100, so it
                    // appears last in the pager even though its ids come first.
                    9 -> listaSonidos = ArrayList(ListaSonidos.SoundIndex.getSounds().subMap(1, 99).values)
                }

                // The anonymous listeners capture this bind's position, so each tap is reported
                // with the page index as well as the sound's id and its index within the page.
                soundAdapters[position] = SoundAdapter(context, listaSonidos,
                        object : SoundAdapter.SoundClickListener {
                            override fun onSoundClicked(soundId: Int, soundPosition: Int) {
                                environmentListener.onEnvironmentSoundChanged(soundId, position, soundPosition)
                            }
                        },
                        object : SoundAdapter.SoundVolumeListener {
                            override fun onSoundVolumeSet(id: Int, progPercent: Float) {
                                environmentListener.onSoundVolumeChanged(id, progPercent)
                            }
                        }
                )

                holder.itemView.findViewById<RecyclerView>(R.id.rv_sonidos).adapter = soundAdapters[position]
            }
            personalizadosViewType -> {
                // Each bind of the custom page replaces customAdapter, so code that reads it later
                // gets the adapter from the most recent bind.
                customAdapter = CustomSoundAdapter(context, object : CustomSoundAdapter.OnPlayListener {
                    override fun onPlay(personalizado: CustomSound) {
                        customListener.onCustomSoundSelected(personalizado)
                    }
                })
                holder.itemView.findViewById<EmptyRecyclerView>(R.id.rv_personalizados).adapter = customAdapter
                holder.itemView.findViewById<EmptyRecyclerView>(R.id.rv_personalizados).layoutManager = LinearLayoutManager(context)
                holder.itemView.findViewById<ExtendedFloatingActionButton>(R.id.fb_anadir_sonido).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        customListener.onAddSoundClicked()
                    }
                })

                holder.itemView.findViewById<EmptyRecyclerView>(R.id.rv_personalizados).setEmptyView(holder.itemView.findViewById<MaterialCardView>(R.id.empty_view_personalizados))
            }
            favoritosViewType -> {

            }


        }
    }

    /**
     * Declared inner rather than nested, so each holder keeps a reference to its adapter. The
     * subclasses only give onCreateViewHolder a distinct type per layout, since binding switches
     * on itemViewType instead.
     */
    open inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class FavoritesViewHolder(itemView: View) : PageViewHolder(itemView)

    inner class CustomViewHolder(itemView: View) : PageViewHolder(itemView)

    inner class EnvironmentViewHolder(itemView: View) : PageViewHolder(itemView)

    /**
     * onEnvironmentSoundChanged receives the sound id, the page index and the sound's index within
     * that page. onSoundVolumeChanged receives the id and the unscaled seek bar progress.
     */
    interface EnvironmentListener {
        fun onEnvironmentSoundChanged(soundId: Int, environmentPosition: Int, position: Int)

        fun onSoundVolumeChanged(id: Int, progPercent: Float)
    }

    /**
     * onAddSoundClicked comes from the custom page's floating button, and onCustomSoundSelected
     * comes from a play event in CustomSoundAdapter.
     */
    interface CustomListener {
        fun onAddSoundClicked()

        fun onCustomSoundSelected(personalizado: CustomSound)
    }

    interface FavoritesListener

}
