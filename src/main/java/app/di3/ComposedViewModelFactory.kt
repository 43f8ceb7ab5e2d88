/*
 * Creates a viewmodel.PremiumViewModel for Koin by pulling all seventeen constructor arguments
 * from the scope c by type. Each of those types must already have a definition, or resolution
 * fails when this view model is first requested.
 */
package app.di3

import androidx.lifecycle.ViewModel
import app.account.MyProfileApi
import app.account.NotificationApi
import app.account.PremiumApi
import app.account.SwipeApi
import app.chat.firebase.ConversationRepository
import chat.FeedRepository
import app.chat.firebase.LikesStore
import app.executors.AppExecutors
import app.image.ImageLoader
import app.lorlezo.InAppNotificationHandler
import app.prefs.PremiumProvider
import app.prefs.UserPreferences
import pricing.PricingFeedRepository
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import facedetection.FaceDetector
import logging.RemoteLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ComposedViewModelFactory {
    fun create(c: Scope, p: ParametersHolder): ViewModel {
        // Arguments are matched by position, so this list must follow the constructor's parameter
        // order exactly. The return type is widened to ViewModel, so callers only see the base
        // type.
        return viewmodel.PremiumViewModel(
            c.get<UserPreferences>(), 
            c.get<AppExecutors>(), 
            c.get<FaceDetector>(), 
            c.get<ImageLoader>(), 
            c.get<ClientInfo>(), 
            c.get<PremiumApi>(), 
            c.get<NotificationApi>(), 
            c.get<AppRemoteConfig>(), 
            c.get<SwipeApi>(), 
            c.get<MyProfileApi>(), 
            c.get<FeedRepository>(), 
            c.get<ConversationRepository>(), 
            c.get<LikesStore>(), 
            c.get<InAppNotificationHandler>(), 
            c.get<PricingFeedRepository>(), 
            c.get<PremiumProvider>(), 
            c.get<RemoteLogger>()
        )
    }
}
