/*
 * Bottom-sheet menu that mirrors the purchase state from an activity-scoped BillingViewModel,
 * keeps a player on/off switch in Prefs, and sends navigation taps to AppLinks actions. Views are
 * inflated in onCreateView, wired in onViewCreated through setupListeners, and released in
 * onDestroyView. The premium observer is bound to the view lifecycle, so it stops together with
 * the binding. Toggling the switch writes the preference first, then notifies a
 * ReproductorListener.
 */
package com.galbetec.atmosphere50.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galbetec.atmosphere50.R
import com.galbetec.atmosphere50.billing.BillingViewModel
import com.galbetec.atmosphere50.databinding.MenuBottomSheetBinding
import com.galbetec.atmosphere50.utils.AppLinks
import com.pixplicity.easyprefs.library.Prefs
import kotlin.system.exitProcess

class MenuBottomSheetFragment() : BottomSheetDialogFragment() {
    /**
     * Holds the inflated views only between onCreateView and onDestroyView; getBinding asserts it
     * is set, so it must only be called inside that window.
     */
    private var binding: MenuBottomSheetBinding? = null
    private fun getBinding(): MenuBottomSheetBinding = binding!!
    /**
     * Scoped to the host activity, so every fragment of that activity using this view model shares
     * the same premium state and SKU list.
     */
    private val viewModel: BillingViewModel by activityViewModels()
    /**
     * Set only by the secondary constructor; a sheet the framework recreates through the
     * no-argument constructor keeps it null.
     */
    private var listener: ReproductorListener? = null

    //region LIFE CYCLE
    constructor(listener: ReproductorListener) : this() {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = MenuBottomSheetBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old view tree be collected while the fragment instance
        // itself may live on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }
    //endregion

    //region PRIVATE METHODS
    private fun setupListeners() {
        val binding = getBinding()
        // Observing with viewLifecycleOwner detaches the observer at onDestroyView, so the
        // captured binding is not used after it is nulled.
        viewModel.premiumState().observe(viewLifecycleOwner) {
            updatePremiumState(binding, this, it)
        }

        // The saved state is restored before the change listener is attached, so this assignment
        // neither rewrites the preference nor notifies anyone.
        binding.playerSwitch.isChecked = Prefs.getBoolean("reproductor", true)
        binding.navigationView.setNavigationItemSelectedListener { onNavigationItemSelected(it) }
        binding.restorePurchasesButton.setOnClickListener { onRestorePurchasesClick(it) }
        binding.playerSwitch.setOnCheckedChangeListener { checkBox: CompoundButton, isChecked -> onReproductorToggled(checkBox, isChecked) }
    }

    /**
     * A null state changes nothing. True hides the more-apps menu item and the premium button.
     * False shows both and attaches the buy handler again on each emission, replacing the earlier
     * handler.
     */
    private fun updatePremiumState(binding: MenuBottomSheetBinding, fragment: MenuBottomSheetFragment, it: Boolean?) {
        Log.d("PREMIUM", "setupbinding")
        it?.let { hasPremium ->
            Log.d("PREMIUM", "it?")
            if (hasPremium) {
                Log.d("PREMIUM", "premium = true")
                binding.navigationView.menu.findItem(R.id.menu_aplicaciones).isVisible = false
                binding.premiumButton.visibility = View.GONE
            } else {
                Log.d("PREMIUM", "premium = false")
                binding.navigationView.menu.findItem(R.id.menu_aplicaciones).isVisible = true
                binding.premiumButton.visibility = View.VISIBLE
                binding.premiumButton.setOnClickListener {
                    onBuyPremiumClick(
                        fragment
                    )
                }
            }
        }
    }

    private fun onBuyPremiumClick(fragment: MenuBottomSheetFragment) {
        Log.d("PREMIUM", "click comprar premium")
        // Starts the purchase flow for the first SKU the view model has loaded.
        fragment.viewModel.launchBillingFlow(fragment.requireActivity(), fragment.viewModel.skuDetailsList().value!![0])
    }

    private fun onNavigationItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.menu_compartir -> AppLinks.share(requireContext())
            R.id.menu_facebook -> AppLinks.openFacebook(requireContext())
            R.id.menu_aplicaciones -> AppLinks.openMoreApps(requireContext())
            R.id.menu_puntua -> AppLinks.rateApp(requireContext())
            R.id.menu_contacta -> AppLinks.contact(requireContext())
            R.id.menu_acercade -> AppLinks.showAbout(requireContext())
            // Ends the whole process with status 0 rather than only closing the sheet.
            R.id.menu_cerrar -> exitProcess(0)
        }
        // Every item, including ids not matched above, is reported as handled.
        return true
    }

    private fun onRestorePurchasesClick(view: View) {
        viewModel.restorePurchases()
    }

    private fun onReproductorToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // The value is stored before the listener runs, so a listener that reads Prefs already
        // sees the new state.
        Prefs.putBoolean("reproductor", isChecked)
        // A sheet recreated through the no-argument constructor notifies its host instead.
        (listener ?: parentFragment as? ReproductorListener ?: activity as? ReproductorListener)?.onChanged()
    }
    //endregion

    interface ReproductorListener{
        fun onChanged()
    }

}
