package app.account

import android.app.Application
import android.graphics.Bitmap
import api.result.AuthSession
import api.result.ResourceStatus
import api.result.TokenStore
import app.config.ConfigParser
import app.config.ConfigSource
import app.config.ConfigStore
import app.image.CacheFileProvider
import coil.ImageLoader
import app.core.AppConfig
import app.core.PreferenceStringSource
import app.executors.AppExecutors
import app.model.swiping.LikeSwipe
import app.prefs.SessionStateHandler
import app.prefs.UserPreferences
import app.prefs.createPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirelix.lavendr.entity.RegistrationSendEntity
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.model.database.sql.databaseModule
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.LavendrBackend
import swiping.SwipingFilterParams

/**
 * The account repositories against the backend stand-in, wired by the app's network and database
 * modules.
 */
@RunWith(RobolectricTestRunner::class)
class AccountRepositoriesTest {

    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        val application = RuntimeEnvironment.getApplication()
        stopKoin() // the Application started the app's Koin; this test wires its own
        startKoin {
            androidContext(application)
            modules(
                module {
                    single<ClientInfo> { AppConfig() }
                    single { UserPreferences(application.createPreferences(), get()) }
                    single<TokenStore> { PreferenceStringSource(get()) }
                    single<AuthSession> { SessionStateHandler(get()) }
                    single { AppExecutors(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), Executors.newSingleThreadExecutor()) }
                    single { AppRemoteConfig(FirebaseRemoteConfig.getInstance(), get()) }
                    single<ConfigSource> { ConfigStore(application, ConfigParser("Lavendr")) }
                    single { CacheFileProvider(get(), ImageLoader(application), application) }
                    single<Application> { application }
                    singleOf(::AuthViewModel) bind AuthApi::class
                    singleOf(::ProfileRepository) bind MyProfileApi::class
                    singleOf(::SwipeViewModel) bind ProfileApi::class
                    singleOf(::PhotoRepository) bind PhotoOrderApi::class
                },
                app.network.client.networkModule,
                app.di3.networkModule,
                databaseModule
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    private inline fun <reified T : Any> inject(): T = get(T::class.java)

    @Test
    fun signUpEditTheProfileAndReadItBack() = runBlocking {
        val membership = inject<AuthApi>().register(
            RegistrationSendEntity("kim@lavendr.test", "secret123", "1995-03-04", "Kim", "en", "Android", "device-1", "sig")
        )
        assertEquals(membership.accessToken, inject<UserPreferences>().accessToken)

        val profiles = inject<MyProfileApi>()
        val profile = profiles.getFeatures()
        assertEquals("Kim", profile.personal.name)
        val renamed = profiles.updatePreferences(
            MyProfileState.Verified(profile.copy(personal = profile.personal.copy(name = "Kimberly")))
        )
        assertEquals(ResourceStatus.SUCCESS, renamed.status)
        profiles.updatePreferences(MyProfileState.Deleted(profile.copy(personal = profile.personal.copy(height = 181f))))
        profiles.updatePreferences(MyProfileState.Shown(profile.copy(personal = profile.personal.copy(weight = 72500f))))
        profiles.updatePreferences(MyProfileState.Hidden(profile.copy(personal = profile.personal.copy(role = "top"))))

        // Read back through the stored profile, refreshed from the backend.
        val stored = withTimeout(20_000) {
            profiles.myProfile(true).state.first { it.status == ResourceStatus.SUCCESS && it.data != null }
        }.data!!
        with(stored.personal) {
            assertEquals("Kimberly", name)
            assertEquals(181f, height)
            assertEquals(72500f, weight)
            assertEquals("top", role)
            assertEquals("1995-03-04", birthday)
        }
    }

    @Test
    fun aPhotoUploadedThroughItsSignedUrlJoinsTheProfile() = runBlocking {
        inject<AuthApi>().signIn(SignInEntity("robin@lavendr.test", "password3", "device-1"))
        val photo = inject<PhotoOrderApi>().uploadPhoto(
            PhotoUploadData(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), isPrivate = false, firstPosition = false)
        )
        val photos = inject<MyProfileApi>().getFeatures().photos.profilePhotos
        assertEquals(listOf(photo.id), photos.map { it.id }.filter { it == photo.id })
        assertEquals(2, photos.size)
    }

    @Test
    fun likingSomeoneWhoLikedYouBackIsAMatch() = runBlocking {
        inject<AuthApi>().signIn(SignInEntity("alex@lavendr.test", "password0", "device-1"))
        val deck = inject<ProfileApi>()
        deck.saveSettings(SwipingFilterParams(52.52, 13.40, ageMin = 18, ageMax = 99, distanceKm = 100), fetchMore = false, refresh = true)
        @Suppress("UNCHECKED_CAST")
        val profiles = (deck.observeProfile().value as ProfilesState.ProfilesData).profiles as List<PublicProfile>
        val sam = profiles.first { it.personal.name == "Sam" }
        val robin = profiles.first { it.personal.name == "Robin" }
        assertTrue(sam.relations!!.received.liked)

        val liked = deck.sendFeedback(LikeSwipe(sam.id))
        assertEquals(listOf(sam.id), liked.matchedProfiles.map { it.id })
        // Robin passed on Alex: a like there is no match.
        assertTrue(deck.sendFeedback(LikeSwipe(robin.id)).matchedProfiles.isEmpty())
    }
}
