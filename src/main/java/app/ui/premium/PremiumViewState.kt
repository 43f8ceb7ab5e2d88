package app.ui.premium

import com.mirelix.lavendr.ui.premium.standard.BillingPeriod

data class PremiumViewState(
    val screenState: ChatViewModel = ChatViewModel.Data,
    val pagerItems: List<Any> = emptyList(),
    val initialPageIndex: Int,
    val selectedProduct: BillingPeriod,
    val products: List<ProductView> = emptyList(),
    val expanded: Boolean = false
){
    /**
     * True when no product is hidden, and also when products is empty.
     */
    fun allProductsHidden() = products.none { it.hidden() }
}
