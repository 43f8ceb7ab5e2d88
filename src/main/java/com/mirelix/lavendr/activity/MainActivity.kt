package com.mirelix.lavendr.activity

import android.content.ComponentCallbacks
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import com.android.billingclient.api.PurchasesResult
import com.mirelix.lavendr.ui.verification.korea.KoreaIdentityVerificationActivity
import app.analytics.events.EventTracker
import app.databinding.TabbedContentBinding
import app.deeplink.DeeplinkHandler
import app.deeplink.InactivityNotificationScheduler
import app.notifications.InAppNotification
import app.notifications.ProfileEvent
import app.options.MyProfileFragment
import app.presence.PresenceCollector
import app.remoteconfig.AppRemoteConfig
import swiping.SwipingFragment
import app.viewmodel.BannerInfo
import app.viewmodel.PremiumViewModel
import conversations.ConversationListFragment
import kotlinx.coroutines.flow.Flow
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MainActivity : AppCompatActivity() {

    /**
     * Every delegate here resolves from Koin on first access only; lazy's default mode is
     * synchronized, so a failed resolution is rethrown and retried on the next access.
     */
    private val koin by lazy(ComponentServiceProvider(this, null, null))
    /**
     * Holds a DeeplinkHandler, as declared by PurchaseRepositoryProvider.
     */
    private val purchaseRepository by lazy(PurchaseRepositoryProvider(this, null, null))
    /**
     * Holds an InactivityNotificationScheduler, as declared by SubscriptionProvider.
     */
    private val subscriptionClient by lazy(SubscriptionProvider(this, null, null))
    private val analyticsService by lazy(AnalyticsServiceProvider(this, null, null))
    /**
     * Holds a PresenceCollector, as declared by VerificationServiceProvider.
     */
    private val remoteConfigManager by lazy(VerificationServiceProvider(this, null, null))

    private lateinit var binding: TabbedContentBinding
    /**
     * With all arguments null, the view model comes from the activity's default creation extras,
     * unqualified and without parameters.
     */
    private val chatStoreProvider by lazy(ActivityViewModelProvider(this, null, null, null))
    /**
     * Built with the activity, but the view model is looked up only when invoked, which must
     * happen after the activity is attached to its application.
     */
    private val purchasesCallback = this.PurchasesCallback()

    private inner class PurchasesCallback : (PurchasesResult) -> Unit {
        override fun invoke(purchases: PurchasesResult) {
            this@MainActivity.chatStoreProvider.onPurchasesResult(purchases)
            // An empty purchase list passes false and any purchase passes true.
            this@MainActivity.sessionProvider.updateLocationState(purchases.purchasesList.isNotEmpty())
        }
    }

    /**
     * Each call builds a new fragment, so these singletons hold no fragment state.
     */
    private object MainFragmentFactory : () -> Fragment {
        override fun invoke() = MyProfileFragment.newInstance()
    }

    private object ConversationListFragmentFactory : () -> Fragment {
        override fun invoke() = ConversationListFragment.newInstance()
    }

    private object CardFragmentFactory : () -> Fragment {
        override fun invoke() = SwipingFragment()
    }

    private suspend fun lifecycleEventCollector(
        owner: LifecycleOwner,
        minState: Lifecycle.State,
        flow: Flow<Int>
    ) =
        owner.repeatOnLifecycle(minState) {
            flow.collect(::hasNewConnection)
        }

    private suspend fun lifecycleStateCollector(
        owner: LifecycleOwner,
        minState: Lifecycle.State,
        flow: Flow<BannerInfo>
    ) =
        owner.repeatOnLifecycle(minState) {
            // binding is lateinit, so collection must not start before it is assigned.
            flow.collect { event ->
                loadAdFunction().loadAd(
                    container = binding.mainContainer,
                    placement = event.placement,
                    adFullScreenContentCallback = event.callback
                )
            }
        }

    private suspend fun resultCollector(
        owner: LifecycleOwner,
        minState: Lifecycle.State,
        flow: Flow<InAppNotification>
    ) = owner.repeatOnLifecycle(minState) {
        flow.collect { notification -> showNotification(notification) }
    }

    private suspend fun verificationEventCollector(
        owner: LifecycleOwner,
        minState: Lifecycle.State,
        flow: Flow<ProfileEvent>
    ) = owner.repeatOnLifecycle(minState) {
        flow.collect { event ->
            when (event) {
                ProfileEvent.ProfileLoading -> {
                    // The verification screen starts before this activity finishes, and finishing
                    // keeps it out of the back stack.
                    startActivity(KoreaIdentityVerificationActivity.newIntent(this@MainActivity))
                    finish()
                }

                ProfileEvent.ProfileReset -> chatStoreProvider.dismissBanner()

                else -> Unit
            }
        }
    }

    // Lazily resolves the dependency from the Koin container of the given component.
    private class ComponentServiceProvider(
        private val componentCallbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?,
    ) : () -> EventTracker {
        override fun invoke() =
            componentCallbacks.getKoin()
                .get<EventTracker>(clazz = EventTracker::class, qualifier, parameters)
    }

    /**
     * Resolves a PresenceCollector.
     */
    private class VerificationServiceProvider(
        private val componentCallbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?,
    ) : () -> PresenceCollector {
        override fun invoke() =
            componentCallbacks.getKoin()
                .get<PresenceCollector>(clazz = PresenceCollector::class, qualifier, parameters)
    }

    /**
     * Resolves an AppRemoteConfig.
     */
    private class AnalyticsServiceProvider(
        private val componentCallbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?,
    ) : () -> AppRemoteConfig {
        override fun invoke() =
            componentCallbacks.getKoin()
                .get<AppRemoteConfig>(clazz = AppRemoteConfig::class, qualifier, parameters)
    }


    /**
     * Resolves a DeeplinkHandler.
     */
    private class PurchaseRepositoryProvider(
        private val componentCallbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?,
    ) : () -> DeeplinkHandler {
        override fun invoke() =
            componentCallbacks.getKoin()
                .get<DeeplinkHandler>(clazz = DeeplinkHandler::class, qualifier, parameters)
    }

    /**
     * Resolves an InactivityNotificationScheduler.
     */
    private class SubscriptionProvider(
        private val componentCallbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?,
    ) : () -> InactivityNotificationScheduler {
        override fun invoke() =
            componentCallbacks.getKoin()
                .get<InactivityNotificationScheduler>(
                    clazz = InactivityNotificationScheduler::class,
                    qualifier,
                    parameters
                )
    }

    // Resolves the view model from the activity's store, falling back to the default creation extras.
    private class ActivityViewModelProvider(
        private val activity: ComponentActivity,
        private val qualifier: Qualifier?,
        private val extrasProducer: (() -> CreationExtras)?,
        private val parameters: ParametersDefinition?,
    ) : () -> PremiumViewModel {
        override fun invoke(): PremiumViewModel {
            val viewModelStore = activity.viewModelStore
            val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
            // The activity's store returns the same instance across configuration changes, and the
            // activity's Koin scope supplies its dependencies.
            return resolveViewModel(
                PremiumViewModel::class,
                viewModelStore,
                extras = extras,
                qualifier = qualifier,
                scope = activity.getKoinScope(),
                parameters = parameters
            )
        }
    }
}
