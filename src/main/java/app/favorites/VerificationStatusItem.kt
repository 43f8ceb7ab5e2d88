/*
 * Holds mutable resource ids for the verification status view; titleColorRes is an attribute id,
 * not a color resource.
 */
package app.favorites

import com.mirelix.lavendr.R

data class VerificationStatusItem(
    var verificationClickable: Boolean = true,
    var titleRes: Int = R.string.Fc,
    var backgroundRes: Int = R.drawable.s4,
    var iconRes: Int = R.drawable.O2,
    var titleColorRes: Int = R.attr.m,
    var subtitleRes: Int? = null,
    var showHint: Boolean = false
)
