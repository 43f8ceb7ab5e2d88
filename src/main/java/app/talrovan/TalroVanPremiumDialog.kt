/*
 * Shows a Compose bottom sheet upsell inside a DialogFragment and routes its two buttons. The
 * primary button calls goPremium, which launches PremiumActivity with the injected config, then
 * logs a tap event. The secondary button logs a dismiss event. Both paths end by dismissing the
 * fragment, and closing the sheet any other way dismisses it without logging anything.
 */
package app.talrovan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import com.mirelix.lavendr.R
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.remoteconfig.AppRemoteConfig
import app.theme2.SurgeComposeTheme
import app.ui.components.BaseBottomDialogContent
import app.ui.components.BottomDialog
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import org.koin.android.ext.android.inject

/**
 * TalroVan premium upsell dialog.
 */
class TalroVanPremiumDialog : DialogFragment() {

    private val tracker: EventTracker by inject()
    /**
     * Injected by Koin and used only as an argument to PremiumActivity.newIntent.
     */
    private val premiumStatus: AppRemoteConfig by inject()

    companion object {
        fun create() = TalroVanPremiumDialog()
    }

    private fun trackDismiss() {
        tracker.track(AnalyticsEvent.TalroVanPaywallDismiss)
        dismiss()
    }

    private fun goPremium() {
        // Passes OpenedFrom.HOT_SHOTS as the entry point, and requireContext throws if the
        // fragment is no longer attached.
        startActivity(
            PremiumActivity.newIntent(requireContext(), PremiumActivity.OpenedFrom.HOT_SHOTS, premiumStatus),
        )
        tracker.track(AnalyticsEvent.TalroVanPaywallGoPremiumTap)
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            SurgeComposeTheme {
                // showDialog is fixed to true, so when the sheet asks to hide (it is false) the
                // fragment is dismissed without the event that trackDismiss logs.
                BottomDialog(showDialog = true, setShowDialog = { if (!it) dismiss() }) {
                    BaseBottomDialogContent(
                        imageRes = R.drawable.x0,
                        imageSize = 50.dp,
                        title = getString(R.string.d7),
                        description = getString(R.string.c7),
                        ctaButtonText = getString(R.string.J6),
                        useGoldButton = true,
                        onCtaClick = ::goPremium,
                        secondaryButtonText = getString(R.string.B),
                        onSecondaryClick = ::trackDismiss,
                    )
                }
            }
        }
    }
}
