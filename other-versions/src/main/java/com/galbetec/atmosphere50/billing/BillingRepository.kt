/*
 * Connects to Google Play Billing and turns store data into two LiveData streams: product details
 * for the premium SKU, and a true or false result for whether premium is granted. One shared
 * instance owns the BillingClient, and initialize() must run before any other call because the
 * client is lateinit. After setup reports OK, product details are requested and owned purchases
 * are queried. Both queried and newly bought purchases go through procesarCompras, which keeps
 * PURCHASED ones whose signature checks out and acknowledges each one. An OK acknowledgement posts
 * true through darRecompensa, and a not-owned failure consumes the purchase, which posts false.
 */
package com.galbetec.atmosphere50.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The repository registers itself as both the purchase-update listener and the connection-state
 * listener of its client, so Play calls back into this object.
 */
class BillingRepository private constructor(private val application: Application) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Assigned only in initBillingClient, so any method that touches it before initialize() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playStoreBillingClient: BillingClient
    /**
     * Receives the non-empty SkuDetails list from the details query, and the private setter means
     * only this class can replace the LiveData.
     */
    var skuDetailsLiveData: MutableLiveData<List<SkuDetails>>? = MutableLiveData()
        private set
    /**
     * Gets false when a processed batch holds no valid purchase or after a consume, and true when
     * the premium SKU is acknowledged; observers see the last posted value.
     */
    val purchaseResultLiveData: MutableLiveData<Boolean> = MutableLiveData()

    companion object {
        private const val TAG = "BillingRepository"
        private const val PREMIUM_VERSION_SKU = "version_premium"

        @Volatile
        private var INSTANCE: BillingRepository? = null

        // Double-checked locking: the volatile read skips the lock once the instance is set, and
        // the second check inside synchronized stops two threads from each building one. Later
        // calls ignore their application argument.
        fun getInstance(application: Application): BillingRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingRepository(application).also { INSTANCE = it }
            }
        }
    }

    fun initialize() {
        initBillingClient()
    }

    private fun initBillingClient() {
        playStoreBillingClient = BillingClient.newBuilder(application.applicationContext)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        startConnection()
    }

    /**
     * Returns true only when a connection attempt was started; a client that is already ready is
     * left alone.
     */
    private fun startConnection(): Boolean {
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            return true
        }
        return false
    }

    fun endConnection() {
        playStoreBillingClient.endConnection()
    }

    /**
     * Runs after every finished connection attempt, including reconnects from
     * onBillingServiceDisconnected, so the details and purchase queries repeat after each
     * successful reconnect.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode

        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Log.d(TAG, "onBillingSetupFinished")
                querySkuDetailsAsync(BillingClient.SkuType.INAPP, PremiumSkus.premiumSkus)
                queryPurchases()
                queryPurchases()
            }

            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Log.d(TAG, billingResult.debugMessage)
            }

            else -> {
                Log.d(TAG, billingResult.debugMessage)
            }
        }
    }

    /**
     * Reconnects at once, with no delay or retry limit.
     */
    override fun onBillingServiceDisconnected() {
        startConnection()
    }

    /**
     * Uses the synchronous queryPurchases on the client. A null purchases list leaves the set
     * empty, so procesarCompras then posts false.
     */
    private fun queryPurchases() {
        val purchasesResult = HashSet<Purchase>()

        val inAppResult = playStoreBillingClient.queryPurchases(BillingClient.SkuType.INAPP)

        Log.d(TAG, "queryPurchasesAsync INAPP results: ${inAppResult.purchasesList?.size}")
        inAppResult.purchasesList?.let { purchasesResult.addAll(it) }

        procesarCompras(purchasesResult)
    }

    private fun querySkuDetailsAsync(@BillingClient.SkuType skuType: String, skuList: List<String>) {
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(skuType)
            .build()

        Log.d(TAG, "querySkuDetailsAsync for $skuType")

        playStoreBillingClient.querySkuDetailsAsync(
            skuDetailsParams,
            SkuDetailsResponseListener { billingResult, skuDetailsList ->
                val responseCode = billingResult.responseCode
                val debugMessage = billingResult.debugMessage

                when (responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        if (!skuDetailsList.isNullOrEmpty()) {
                            // postValue hands the value over to the main thread, so it can be
                            // called from this IO coroutine. A null or empty list posts nothing
                            // and keeps the previous value.
                            CoroutineScope(Job() + Dispatchers.IO).launch {
                               skuDetailsLiveData!!.postValue(skuDetailsList)
                            }
                        }
                    }

                    else -> {
                        Log.e(TAG, debugMessage)
                    }
                }
            }
        )
    }

    /**
     * The outcome of the purchase screen arrives later through onPurchasesUpdated, not from this
     * call.
     */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        val billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        playStoreBillingClient.launchBillingFlow(activity, billingFlowParams)
    }

    /**
     * On OK with a null list nothing happens. ITEM_ALREADY_OWNED re-reads owned purchases so the
     * existing one gets processed and acknowledged. Other codes, such as a user cancel, are only
     * logged.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage

        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    procesarCompras(purchases.toSet())
                }
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.d(TAG, debugMessage)
                queryPurchases()
            }

            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                startConnection()
            }

            else -> {
                Log.i(TAG, debugMessage)
            }
        }
    }

    /**
     * Each call launches its own IO coroutine with a fresh Job, so separate batches run in no
     * fixed order. PENDING purchases are neither kept nor acknowledged; for example, a set of one
     * valid PURCHASED and one PENDING acknowledges only the first, and a set with only PENDING
     * posts false.
     */
    private fun procesarCompras(purchasesResult: Set<Purchase>) = CoroutineScope(Job() + Dispatchers.IO).launch {
        val validPurchases = HashSet<Purchase>(purchasesResult.size)

        purchasesResult.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (verifySignature(purchase)) {
                    validPurchases.add(purchase)
                    Log.d(TAG, "Firma válida")
                } else {
                    Log.d(TAG, "Firma inválida")
                }
            } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                Log.d(TAG, "Pending purchase")
            }
        }

        val verifiedPurchases = validPurchases.toList()

        if (verifiedPurchases.isEmpty()) {
            // No valid purchases
            purchaseResultLiveData.postValue(false)
        } else {
            acknowledgePurchases(verifiedPurchases)
        }
    }

    /**
     * Only PREMIUM_VERSION_SKU posts true; a purchase with any other sku posts nothing.
     */
    private fun darRecompensa(purchase: Purchase) = CoroutineScope(Job() + Dispatchers.IO).launch {
        when (purchase.sku) {
            PREMIUM_VERSION_SKU -> {
                Log.d(TAG, "livedata premium = true")
                purchaseResultLiveData.postValue(true)
            }
        }
    }

    /**
     * The consume result code is not checked, and false is posted whatever the listener receives.
     */
    private fun consumirCompra(purchase: Purchase) = CoroutineScope(Job() + Dispatchers.IO).launch {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .setDeveloperPayload(purchase.developerPayload)
            .build()

        playStoreBillingClient.consumeAsync(consumeParams, ConsumeResponseListener { billingResult, purchaseToken ->
            purchaseResultLiveData.postValue(false)
        })
    }

    /**
     * Sends one acknowledgement request per purchase, each with its own listener that carries that
     * purchase so the response can be tied back to it.
     */
    private fun acknowledgePurchases(purchases: List<Purchase>) {
        Log.d(TAG, "Validando compras")

        purchases.forEach { purchase ->
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            playStoreBillingClient.acknowledgePurchase(
                acknowledgePurchaseParams,
                PurchaseValidationListener(purchase, this)
            )
        }
    }

    /**
     * Checks the purchase's raw JSON against its signature using the key from PurchaseVerifier;
     * the boolean decides whether procesarCompras keeps the purchase.
     */
    private fun verifySignature(purchase: Purchase): Boolean {
        val publicKey = PurchaseVerifier.getPublicKey()
        val signedData = purchase.originalJson
        val signature = purchase.signature

        return PurchaseVerifier.verifyPurchase(publicKey, signedData, signature)
    }

    /**
     * This list is passed to the SKU details query. A SKU added here also needs a case in
     * darRecompensa before buying it can post true.
     */
    private object PremiumSkus {
        val premiumSkus: List<String> = listOf(
            PREMIUM_VERSION_SKU
        )
    }

    private class PurchaseValidationListener(
        private val purchase: Purchase,
        private val repository: BillingRepository
    ) : AcknowledgePurchaseResponseListener {

        /**
         * On OK it grants the reward. On any other code it consumes the purchase only when the
         * debug message contains the given text, so the match depends on that exact string.
         */
        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {

            Log.d(TAG, "validarCompras response ${billingResult.responseCode} ${billingResult.debugMessage}")

            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    Log.d(TAG, "dar recompensa")
                    repository.darRecompensa(purchase)
                }
                else -> {
                    Log.d(TAG, "Item is not owned by the user")
                    // A purchase that is no longer owned gets consumed
                    if (billingResult.debugMessage.contains("Item is not owned by the user")) {
                        repository.consumirCompra(purchase)
                    }
                }
            }

        }
    }
}
