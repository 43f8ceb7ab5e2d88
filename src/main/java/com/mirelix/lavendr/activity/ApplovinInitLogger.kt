/*
 * Callback object that passes a fixed initialization message to tl.a_2.a.a.
 */
package com.mirelix.lavendr.activity

object ApplovinInitLogger : () -> Unit {
    override fun invoke() {
        // Debug log
        tl.a_2.a.a("Applovin initialized")
    }
}
