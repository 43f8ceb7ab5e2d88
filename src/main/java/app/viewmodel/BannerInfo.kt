/*
 * Pairs a banner placement with its ad trigger, which defaults to Undefined.
 */
package app.viewmodel

import app.analytics.events.AnalyticsEvent
import com.selvevan.core.remoteconfig.model.BannerPlacement

data class BannerInfo(
    val placement: BannerPlacement,
    val trigger: AnalyticsEvent.AdShow.AdTrigger = AnalyticsEvent.AdShow.AdTrigger.Undefined
)
