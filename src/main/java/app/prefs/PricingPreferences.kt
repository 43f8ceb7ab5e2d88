/*
 * Keeps subscription and pricing state in one PrefsCleaner store through property delegates. Some
 * keys are exposed both as plain properties and as LiveData, and the LiveData is turned into Flows
 * for callers.
 */
package app.prefs

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow

class PricingPreferences(prefsCleaner: PrefsCleaner) : PremiumProvider, PricingState {
    private val preferencesProvider = prefsCleaner


    /**
     * Shares the "premium" key with isSubscribedObservable, so both read the same stored flag.
     */
    private val subscribed by preferencesProvider.createBooleanPreference(false, "premium")
    /**
     * Keys come from the property names, "pricingGroup" and "abTestGroup". -1 is returned until a
     * group is stored.
     */
    override var pricingGroup by preferencesProvider.createIntPreference(-1)
    override var abTestGroup by preferencesProvider.createStringPreference()

    override var pricingMetadataSent by preferencesProvider.createBooleanPreference(true)
    override var dynamicPricingChecked by preferencesProvider.createBooleanPreference(false)

    private val isSubscribedObservable: LiveData<Boolean> by preferencesProvider.createBooleanLiveDataPreference(false, "premium")
    /**
     * These keys match the property names above, so writes through those vars reach the
     * observables while they are active.
     */
    private val pricingMetadataSentObservable: LiveData<Boolean> by preferencesProvider.createBooleanLiveDataPreference(true, "pricingMetadataSent")
    private val dynamicPricingCheckedObservable: LiveData<Boolean> by preferencesProvider.createBooleanLiveDataPreference(false, "dynamicPricingChecked")

    /**
     * Collecting the flow observes the LiveData, which registers its preference listener for as
     * long as collection lasts.
     */
    override fun getDynamicPricingCheckedFlow() = dynamicPricingCheckedObservable.asFlow()

    override fun getPricingMetadataSentFlow() = pricingMetadataSentObservable.asFlow()

    override fun getSegment() = pricingGroup

    override fun getAbTestValue() = abTestGroup
}
