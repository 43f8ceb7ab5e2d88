/*
 * STAND-IN (stubs/): the ads-consent manager over Google's consent SDK (UMP), which is not served
 * here. There is no consent form to show: gathering and the form finish at once, without an error.
 */
package consent

import android.app.Activity
import app.config.FeatureFlags

class ConsentManager(private val featureFlags: FeatureFlags) {

    /** onDone gets an error message, or null when consent is settled. */
    fun gatherConsent(activity: Activity, onDone: (String?) -> Unit) = onDone(null)

    /** The privacy form is offered only while ads consent is on and the user sees ads. */
    fun isFormRequired(): Boolean = featureFlags.isEnabled && !featureFlags.isSubscribed

    fun showForm(activity: Activity, onDismissed: (String?) -> Unit) = onDismissed(null)

    fun reset() = Unit
}
