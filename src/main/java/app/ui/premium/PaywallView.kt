package app.ui.premium

import app.binding.BindingPagerAdapter
import com.mirelix.lavendr.ui.premium.standard.BillingPeriod

/** The paywall screen as its layouts call it: the plans pager, subscribing, and retrying a load. */
interface PaywallView {
    val pagerAdapter: BindingPagerAdapter

    fun subscribe(period: BillingPeriod)

    fun retry()
}
