/*
 * Binds one Koin singleton per API interface by turning an injected Retrofit into a typed proxy
 * with create. Most providers use that Retrofit as is. The Spotify and Giphy providers first copy
 * it with newBuilder and swap in a base URL read from ClientInfo, so those two APIs keep the rest
 * of the configuration but target another host. Retrofit and ClientInfo must be resolvable from
 * the container the first time a binding that needs them is requested.
 */
package app.di3

import api.AccountApi
import api.AudioMessageApi
import api.AuthApi
import api.FeelingApi
import api.FirebaseApi
import api.GiphyApi
import api.InstagramApi
import api.NotificationTokenApi
import api.PhotoApi
import api.LorleZoApi
import api.PremiumApi
import api.ProfileApi
import api.ProfileVerificationApi
import api.ProfilesApi
import api.SnapApi
import api.SpotifyApi
import api.SwipeApi
import api.SwipeBatchApi
import api.VideoSnapApi
import app.ui.ClientInfo
import org.koin.dsl.module
import retrofit2.Retrofit

// Registers every Retrofit API as a singleton in the root scope.
val networkModule = module {
    // Each registration below is a singleton, so its factory runs at most once and every consumer
    // gets the same API proxy. Bindings are independent of each other and can be reordered freely.
    single { provideProfileApi(get()) }
    single { providePhotoApi(get()) }
    single { provideAccountApi(get()) }
    single { provideSwipeApi(get()) }
    single { providePremiumApi(get()) }
    single { provideAuthApi(get()) }
    single { provideProfilesApi(get()) }
    // Koin resolves the two get() calls by parameter type, the first as Retrofit and the second as
    // ClientInfo; the Giphy binding works the same way.
    single { provideSpotifyApi(get(), get()) }
    single { provideSnapApi(get()) }
    single { provideVideoSnapApi(get()) }
    single { provideAudioMessageApi(get()) }
    single { provideLorleZoApi(get()) }
    single { provideProfileVerificationApi(get()) }
    single { provideGiphyApi(get(), get()) }
    single { provideFeelingApi(get()) }
    single { provideFirebaseApi(get()) }
    single { provideNotificationTokenApi(get()) }
    single { provideInstagramApi(get()) }
    single { provideSwipeBatchApi(get()) }
}

/**
 * Retrofit.create returns a dynamic proxy whose methods become HTTP requests against the injected
 * Retrofit's base URL. Every provider here that takes only a Retrofit works this way.
 */
private fun provideProfileApi(retrofit: Retrofit): ProfileApi =
    retrofit.create(ProfileApi::class.java)

private fun providePhotoApi(retrofit: Retrofit): PhotoApi =
    retrofit.create(PhotoApi::class.java)

private fun provideAccountApi(retrofit: Retrofit): AccountApi =
    retrofit.create(AccountApi::class.java)

private fun provideSwipeApi(retrofit: Retrofit): SwipeApi =
    retrofit.create(SwipeApi::class.java)

private fun providePremiumApi(retrofit: Retrofit): PremiumApi =
    retrofit.create(PremiumApi::class.java)

private fun provideAuthApi(retrofit: Retrofit): AuthApi =
    retrofit.create(AuthApi::class.java)

private fun provideProfilesApi(retrofit: Retrofit): ProfilesApi =
    retrofit.create(ProfilesApi::class.java)

private fun provideSpotifyApi(
    retrofit: Retrofit,
    clientInfo: ClientInfo
): SpotifyApi {
    // newBuilder keeps the original's client, converters and call adapters, so only the base URL
    // differs, and the shared Retrofit is left unchanged. Retrofit throws IllegalArgumentException
    // if clientInfo.region is not a valid HTTP URL whose path ends in "/". That failure appears
    // when SpotifyApi is first resolved.
    val spotifyRetrofit = retrofit.newBuilder()
        .baseUrl(clientInfo.region)
        .build()
    return spotifyRetrofit.create(SpotifyApi::class.java)
}

private fun provideSnapApi(retrofit: Retrofit): SnapApi =
    retrofit.create(SnapApi::class.java)

private fun provideVideoSnapApi(retrofit: Retrofit): VideoSnapApi =
    retrofit.create(VideoSnapApi::class.java)

private fun provideAudioMessageApi(retrofit: Retrofit): AudioMessageApi =
    retrofit.create(AudioMessageApi::class.java)

private fun provideLorleZoApi(retrofit: Retrofit): LorleZoApi =
    retrofit.create(LorleZoApi::class.java)

private fun provideProfileVerificationApi(retrofit: Retrofit): ProfileVerificationApi =
    retrofit.create(ProfileVerificationApi::class.java)

private fun provideGiphyApi(
    retrofit: Retrofit,
    clientInfo: ClientInfo
): GiphyApi {
    // Same derivation as the Spotify provider, but the base URL comes from
    // clientInfo.manufacturer, so the same URL rules apply to that value.
    val giphyRetrofit = retrofit.newBuilder()
        .baseUrl(clientInfo.manufacturer)
        .build()
    return giphyRetrofit.create(GiphyApi::class.java)
}

private fun provideFeelingApi(retrofit: Retrofit): FeelingApi =
    retrofit.create(FeelingApi::class.java)

private fun provideFirebaseApi(retrofit: Retrofit): FirebaseApi =
    retrofit.create(FirebaseApi::class.java)

private fun provideNotificationTokenApi(retrofit: Retrofit): NotificationTokenApi =
    retrofit.create(NotificationTokenApi::class.java)

private fun provideInstagramApi(retrofit: Retrofit): InstagramApi =
    retrofit.create(InstagramApi::class.java)

private fun provideSwipeBatchApi(retrofit: Retrofit): SwipeBatchApi =
    retrofit.create(SwipeBatchApi::class.java)
