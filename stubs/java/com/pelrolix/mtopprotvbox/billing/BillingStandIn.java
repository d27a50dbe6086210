package com.pelrolix.mtopprotvbox.billing;

import android.content.Context;

/**
 * Stand-in for in-app billing, which this build cannot reach. It is not a billing client: every
 * purchase query is answered "not purchased", and nothing in it can grant a purchase.
 */
public final class BillingStandIn {

    private BillingStandIn() {
    }

    public static boolean isPurchased(Context context) {
        return false;
    }
}
