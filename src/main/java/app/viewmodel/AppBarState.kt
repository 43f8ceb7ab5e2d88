package app.viewmodel

import androidx.lifecycle.ViewModel
import billing.trial.PremiumState
import com.mirelix.lavendr.R

/**
 * The subscription state screen's title, for the on-hold or grace-period state it was opened with.
 */
class AppBarState(state: PremiumState?) : ViewModel() {
    val titleRes: Int =
        if (state == PremiumState.GRACE_PERIOD) R.string.subscription_grace_period else R.string.subscription_on_hold
}
