package app.model.swiping

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.mirelix.lavendr.R

/**
 * A tooltip bubble of the swiping screen: the power message one sits on its CTA button, the
 * filter one on the filter button, the rewind ones on the rewind button.
 */
sealed class TooltipState {
    object LorleZoTooltip : TooltipState()
    object FilterTooltip : TooltipState()

    sealed class RewindTooltip : TooltipState() {
        object Onboarding : RewindTooltip()
        object MissedMatch : RewindTooltip()
        object NobodyToRewind : RewindTooltip()
        object CantRewindMatch : RewindTooltip()
        object CantRewindPm : RewindTooltip()
    }

    @DrawableRes
    fun iconRes(): Int = when (this) {
        LorleZoTooltip -> R.drawable.ic_feed_power_message
        FilterTooltip -> R.drawable.ic_feed_verified
        else -> R.drawable.baseline_restart_alt
    }

    @StringRes
    fun titleRes(): Int = when (this) {
        LorleZoTooltip -> R.string.tooltip_power_message_title
        FilterTooltip -> R.string.tooltip_filter_title
        RewindTooltip.MissedMatch -> R.string.tooltip_rewind_missed_match_title
        RewindTooltip.NobodyToRewind -> R.string.tooltip_rewind_nobody_title
        RewindTooltip.CantRewindMatch -> R.string.tooltip_rewind_match_title
        RewindTooltip.CantRewindPm -> R.string.tooltip_rewind_power_message_title
        else -> R.string.tooltip_rewind_title
    }

    @StringRes
    fun subtitleRes(): Int? = when (this) {
        LorleZoTooltip -> R.string.tooltip_power_message_subtitle
        FilterTooltip -> R.string.tooltip_filter_subtitle
        RewindTooltip.Onboarding -> R.string.tooltip_rewind_subtitle
        else -> null
    }
}
