// Stand-in for Play Billing's Purchase: the store's purchase data; the stand-in client never makes one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {

    private final JSONObject datos;

    /** The purchase as the store reports it, in JSON; the signature is not checked here. */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        datos = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return datos.optString("productId");
    }
}
