/*
 * Registers the data-layer singletons in one Koin module, each binding a type to a concrete class.
 * Every `get()` is filled by Koin from the parameter type the constructor expects, so each class
 * takes its collaborators from other definitions in the container. Definitions are lazy: an
 * instance is built on first request and then reused for the life of the Koin context. Order
 * inside the block therefore does not matter, but a missing binding only fails when that type is
 * first resolved.
 */
package app.di3

import app.account.AccountApi
import app.account.AudioApi
import app.account.AudioRepository
import app.account.AuthApi
import app.account.AuthViewModel
import app.account.BlockApi
import app.account.FacebookMediaSource
import app.account.FeelingApi
import app.account.FeelingsRepository
import app.account.GiphyRepositoryImpl
import app.account.InstagramApi
import app.account.InstagramRepositoryImpl
import app.account.MyProfileApi
import app.account.NotificationApi
import app.account.NotificationRepositoryImpl
import app.account.PhotoOrderApi
import app.account.PhotoRepository
import app.account.PhotoServiceAdapter
import app.account.PhotoUploadApi
import app.account.PowerMessagesRepository
import app.account.PremiumApi
import app.account.PremiumRepository
import app.account.ProfileApi
import app.account.ProfileRepository
import app.account.ProfileRepositoryImpl
import app.account.SearchPagingFactory
import app.account.SearchSourceFactory
import app.account.SpotifyRepositoryImpl
import app.account.SwipeApi
import app.account.SwipeViewModel
import app.account.VerificationApi
import app.account.VerificationRepositoryImpl
import app.account.VideoApi
import app.account.VideoRepositoryImpl
import app.chat.firebase.ChatMessageRepository
import app.chat.firebase.ChatRepository
import app.chat.firebase.ConnectionState
import app.chat.firebase.ConnectionStatusRepository
import app.chat.firebase.ConversationRepository
import app.chat.firebase.ConversationRepository2
import app.chat.firebase.FeedRepository
import app.chat.firebase.FirebasePresence
import app.chat.firebase.LikesRepository
import app.chat.firebase.LikesStore
import app.chat.firebase.NotificationRepository
import app.chat.firebase.PresenceStore
import app.chat.firebase.SessionController
import app.chat.firebase.TypingRepository
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val repositoryModule = module {
                // The constructor reference lets Koin fill every parameter itself. Adding
                // MyProfileApi to secondaryTypes makes requests for either ProfileRepository or
                // MyProfileApi return the same instance, so any state it holds is shared by both
                // kinds of caller.
                singleOf(::ProfileRepository) {
                    secondaryTypes = secondaryTypes + MyProfileApi::class
                }
                // Declared only under PhotoOrderApi, so asking Koin for PhotoRepository by its
                // concrete type finds no definition here. Each of the eight get() calls is
                // resolved by the type of the constructor parameter in the same position.
                single<PhotoOrderApi> {
                    PhotoRepository(get(), get(), get(), get(), get(), get(), get(), get())
                }
                // Same pattern as ProfileRepository: one instance answers for both SwipeViewModel
                // and ProfileApi.
                singleOf(::SwipeViewModel) {
                    secondaryTypes = secondaryTypes + ProfileApi::class
                }
                // From here on, each definition is keyed only by the type argument. An
                // implementation can be swapped by changing just its constructor call, as long as
                // the new class is assignable to that type.
                single<AccountApi> {
                    SpotifyRepositoryImpl(get(), get(), get(), get(), get())
                }
                single<AuthApi> {
                    AuthViewModel(get(), get(), get(), get())
                }
                single<ConversationRepository> {
                    ConversationRepository2(get(), get())
                }
                single<SwipeApi> {
                    ProfileRepositoryImpl(get(), get())
                }
                single<VideoApi> {
                    VideoRepositoryImpl(get())
                }
                single<PhotoUploadApi> {
                    PhotoServiceAdapter(get())
                }
                single<AudioApi> {
                    AudioRepository(get())
                }
                single<BlockApi> {
                    PowerMessagesRepository(get())
                }
                single<VerificationApi> {
                    VerificationRepositoryImpl(get())
                }
                // Every consumer injected with SessionController receives this one shared object.
                single<SessionController> {
                    FirebasePresence(get(), get(), get())
                }
                single<ChatRepository> {
                    ChatMessageRepository(get(), get())
                }
                single<SearchSourceFactory> {
                    GiphyRepositoryImpl(get(), get())
                }
                single<PresenceStore> {
                    TypingRepository(get(), get())
                }
                single<ConnectionState> {
                    ConnectionStatusRepository(get())
                }
                single<FeelingApi> {
                    FeelingsRepository(get())
                }
                single<SearchPagingFactory> {
                    FacebookMediaSource(get())
                }
                single<PremiumApi> {
                    PremiumRepository(get())
                }
                single<FeedRepository> {
                    NotificationRepository(get(), get())
                }
                single<LikesStore> {
                    LikesRepository(get(), get())
                }
                // This is a separate type key from FeedRepository above, so it holds its own
                // singleton and never returns that object.
                single<NotificationApi> {
                    NotificationRepositoryImpl(get(), get())
                }
                single<InstagramApi> {
                    InstagramRepositoryImpl(get())
                }
            }
