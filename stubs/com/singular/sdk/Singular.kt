// Stand-in for the Singular attribution/analytics SDK (a hosted service, not served here): it
// keeps the custom user id and writes each event and revenue report to Android's log.
package com.singular.sdk

import android.util.Log
import com.android.billingclient.api.Purchase
import org.json.JSONObject

object Singular {
    private const val TAG = "Singular"
    private var customUserId: String? = null

    @JvmStatic fun setCustomUserId(userId: String) { customUserId = userId }

    @JvmStatic fun unsetCustomUserId() { customUserId = null }

    @JvmStatic fun eventJSON(name: String, args: JSONObject): Boolean {
        Log.i(TAG, "event $name $args user=$customUserId")
        return true
    }

    @JvmStatic fun revenue(currency: String?, amount: Double, purchase: Purchase?): Boolean {
        Log.i(TAG, "revenue $amount $currency ${purchase?.orderId} user=$customUserId")
        return true
    }
}
