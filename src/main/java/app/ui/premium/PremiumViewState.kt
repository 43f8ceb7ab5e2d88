/*
 * Immutable state for the premium screen: pager items with a starting index, the selected billing
 * period, product views and an expanded flag.
 */
package app.ui.premium

import com.mirelix.lavendr.ui.premium.standard.BillingPeriod

data class PremiumViewState(
    val screenState: PremiumScreenState = PremiumScreenState.Data,
    val pagerItems: List<ScreenEvent> = emptyList(),
    val initialPageIndex: Int,
    val selectedProduct: BillingPeriod,
    val products: List<ProductView> = emptyList(),
    val expanded: Boolean = false
){
    fun allProductsHidden() = products.none { it.hidden() }
}
