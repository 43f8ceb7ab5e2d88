package billing.trial

import com.selvevan.core.remoteconfig.model.ProductIds

/**
 * The subscription product and offer tags that the billing queries ask for.
 */
interface ProductHolder {
    fun getProductIds(): ProductIds
}
