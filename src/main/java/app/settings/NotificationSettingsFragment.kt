/*
 * Shows the notification settings screen, turning switch changes into saves and analytics events
 * and reacting to the view model's save results. setupViews wires three observers. Save outcomes
 * produce toasts, and a failure also triggers a reload. The saved flag drives a progress dialog,
 * and each successful profile emission briefly clears the view model's loading flag through
 * suspendThenRestore. Switch changes are acted on only while isLoading() is true, so that flag
 * decides when user edits are saved and tracked.
 */
package app.settings

import android.os.Bundle
import android.os.Handler
import android.widget.CompoundButton
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ext.observeLiveData
import app.options.OptionItem
import app.options.OptionItem.NotificationSurgeAnnouncements
import app.options.OptionItem.NotificationBirthday
import app.options.OptionItem.NotificationDefaultOption
import app.options.OptionItem.NotificationFeelings
import app.options.OptionItem.NotificationMessagesPreview
import app.options.OptionItem.NotificationNewInstagramPhoto
import app.options.OptionItem.NotificationNewPhoto
import app.options.OptionItem.NotificationOption
import app.options.OptionItem.NotificationRelationshipStatus
import androidx.databinding.ViewDataBinding
import app.options.SettingsSwitchListener
import app.ui.base.BindingFragment
import com.mirelix.lavendr.R
import api.result.ResourceStatus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationSettingsFragment :
    BindingFragment<ViewDataBinding>(
        R.layout.A0,
        R.string.p1
    ),
    SettingsSwitchListener {

    /**
     * Resolved lazily through Koin on first access and scoped to this fragment.
     */
    override val viewModel: NotificationSettingsViewModel by viewModel()
    private val analytics: EventTracker by inject()

    override fun setupViews() {
        observeLiveData(
            viewModel.events
        ) {
            // A success shows a confirmation toast; a failure shows an error toast and then asks
            // the view model to fetch its data again.
            when (it) {
                ProfileEvent.Success -> {
                    showToastRes(
                        R.string.V7
                    )
                }
                ProfileEvent.Failure -> {
                    showToastRes(
                        R.string.c6
                    )
                    viewModel.reload()
                }
            }
        }
        observeLiveData(viewModel.saved) {
            if (it) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        }
        observeLiveData(
            viewModel.profileLiveData
        ) {
            // Only a successful load that carries data triggers the pause; loading states, errors
            // and successes without data are ignored.
            if (it.status == ResourceStatus.SUCCESS && it.data != null) {
                suspendThenRestore()
            }
        }
    }

    override fun onSettingsItemClick(item: OptionItem) {
        if (item is NotificationOption) {
            // Flips the option's value: true becomes false, false becomes true, and an unset
            // (null) value becomes false. Nothing is saved or tracked here.
            item.data.value = item.data.value?.not() ?: false
        }
    }

    override fun onSettingsItemSwitchChange(
        item: OptionItem,
        isSelected: Boolean,
        compoundButton: CompoundButton?
    ) {
        // Both conditions must hold, so changes to non-notification items, or changes made while
        // suspendThenRestore has the flag cleared, are dropped without saving or tracking.
        if (viewModel.isLoading() && item is NotificationOption) {
            item.data.value = isSelected
            viewModel.saveNotifications()
            trackSettingChange(item, isSelected)
        }
    }

    /**
     * Sets the loading flag to false, runs the optional callback, and sets the flag back 100 ms
     * later through a Handler on the calling thread's looper, so the callback runs while switch
     * changes are being ignored.
     */
    private fun suspendThenRestore(
        callback: (() -> Unit)? = null
    ) {
        viewModel.setLoading(false)
        callback?.invoke()
        Handler().postDelayed(
            {
                viewModel.setLoading(true)
            },
            100
        )
    }

    private fun trackSettingChange(item: OptionItem, value: Boolean) {
        // Each notification option subtype maps to its own analytics event carrying the new value;
        // any other item type returns early and nothing is tracked.
        val event = when (item) {
            is NotificationMessagesPreview ->
                AnalyticsEvent.SettingsNotifShowMessagePreview(value)
            is NotificationDefaultOption -> AnalyticsEvent.SettingsNotificationsPlaySounds(value)
            is NotificationRelationshipStatus ->
                AnalyticsEvent.SettingsNotifNewRelationshipStatus(value)
            is NotificationBirthday -> AnalyticsEvent.SettingsNotificationsBirthday(value)
            is NotificationNewPhoto -> AnalyticsEvent.SettingsNotificationsNewPhoto(value)
            is NotificationFeelings -> AnalyticsEvent.SettingsNotificationsFeelings(value)
            is NotificationSurgeAnnouncements ->
                AnalyticsEvent.SettingsNotificationsAnnouncements(value)
            is NotificationNewInstagramPhoto ->
                AnalyticsEvent.SettingsNotifNewInstagramPhoto(value)

            else -> return
        }
        analytics.track(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen view is tracked each time a fragment instance is created, including
        // re-creation after a configuration change.
        analytics.trackScreen(AnalyticsEvent.ScreenView.Screen.SettingsNotifications)
    }
}
