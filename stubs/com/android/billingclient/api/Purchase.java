// Stand-in for Play Billing's Purchase: only a type for PurchasesUpdatedListener; the stand-in never makes one.
package com.android.billingclient.api;

public final class Purchase {

    private Purchase() {
    }
}
