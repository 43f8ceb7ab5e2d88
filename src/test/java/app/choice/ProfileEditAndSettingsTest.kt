package app.choice

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import api.result.AuthSession
import com.mirelix.lavendr.ignoredSessionEvents
import api.result.ResourceStatus
import api.result.TokenStore
import app.account.AuthApi
import app.account.AuthViewModel
import app.account.MyProfileApi
import app.account.PhotoOrderApi
import app.account.PhotoRepository
import app.account.ProfileRepository
import app.analytics.events.EventTracker
import app.config.ConfigParser
import app.config.ConfigSource
import app.config.ConfigStore
import app.core.AppConfig
import app.core.PreferenceStringSource
import app.deeplink.InstagramOembedLoader
import app.deeplink.SpecialOfferManager
import app.favorites.MyProfileViewModel
import app.di3.LoggingModule
import app.executors.AppExecutors
import app.image.CacheFileProvider
import app.image.CoilImageProvider
import app.options.PremiumViewModel
import app.prefs.UserPreferences
import app.prefs.createPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import coil.ImageLoader
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.model.database.sql.databaseModule
import com.mirelix.lavendr.ui.myprofile.edit.MyProfileEditViewModel
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import photo.ui.PhotoCropViewModel
import photo.ui.UploadState
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.LavendrBackend

/** The profile editors and the notification settings against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditAndSettingsTest {

    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        startApp()
        runBlocking { inject<AuthApi>().signIn(SignInEntity("robin@lavendr.test", "password3", "device-1")) }
    }

    /** The app's services afresh, as after a restart; the backend stand-in keeps its state. */
    private fun startApp() {
        val application = RuntimeEnvironment.getApplication()
        stopKoin() // the Application started the app's Koin; this test wires its own
        startKoin {
            androidContext(application)
            modules(
                module {
                    single<ClientInfo> { AppConfig() }
                    single { UserPreferences(application.createPreferences(), get()) }
                    single<TokenStore> { PreferenceStringSource(get()) }
                    single<AuthSession> { ignoredSessionEvents }
                    single { AppExecutors(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), Executors.newSingleThreadExecutor()) }
                    single { AppRemoteConfig(FirebaseRemoteConfig.getInstance(), get()) }
                    single<ConfigSource> { ConfigStore(application, ConfigParser("Lavendr")) }
                    single { CacheFileProvider(get(), ImageLoader(application), application) }
                    single<Application> { application }
                    singleOf(::AuthViewModel) bind AuthApi::class
                    singleOf(::ProfileRepository) bind MyProfileApi::class
                    singleOf(::PhotoRepository) bind PhotoOrderApi::class
                },
                LoggingModule.getModule(),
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

    private fun <T> LiveData<T>.watch(): LiveData<T> = also { it.observeForever { } }

    /** Runs the main looper until the condition holds: the requests themselves run on IO threads. */
    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The profile tab: it fetches and stores the profile that the editors and settings then read. */
    private fun openProfileTab(): PremiumViewModel {
        val tab = PremiumViewModel(inject(), SpecialOfferManager(inject(), inject(), inject()), inject(), inject(), inject())
        tab.verificationRequiredLiveData.watch()
        tab.profileModelLiveData.watch()
        awaitMain { tab.profileModelLiveData.value != null }
        return tab
    }

    @Test
    fun aNameAboutAndHeightEditedOnTheEditScreensReachTheBackendAndReadBackAfterARestart() {
        val tab = openProfileTab()
        assertEquals("Robin", tab.profileModelLiveData.value!!.personal.name)
        val profiles = inject<MyProfileApi>()
        val name = SingleItemEditViewModel(SingleItemEditViewModel.ItemType.NAME, "  Robyn ", profiles)
        name.profileLiveData.watch()
        name.resultLiveData.watch()
        awaitMain { name.profileLiveData.value?.data != null }
        name.submit()
        awaitMain { name.resultLiveData.value?.status == ResourceStatus.SUCCESS }

        val height = MeasureViewModel(
            MeasureViewModel.MeasureType.MY_HEIGHT, 0f, inject(), inject(), EventTracker(emptyList()), profiles
        )
        height.profileState.watch()
        val events = mutableListOf<MeasureViewModel.MeasureEvent>()
        height.events.observeForever { events += it }
        awaitMain { height.profileState.value?.data != null }
        // Sign-in set the units from the locale: the slider is in inches there.
        val preferences = inject<UserPreferences>()
        height.selectedValue.value = if (preferences.isMetric) 180f else 71f
        height.submit()
        awaitMain { events.isNotEmpty() }
        assertEquals(listOf(MeasureViewModel.MeasureEvent.Confirmed), events)

        val about = MyProfileViewModel("", profiles)
        about.profile.watch()
        about.statusLiveData.watch()
        awaitMain { about.profile.value?.data != null }
        about.nameInput.value = " Likes long walks "
        about.saveName()
        awaitMain { about.statusLiveData.value?.status == ResourceStatus.SUCCESS }

        val stored = runBlocking { profiles.getFeatures() }.personal
        assertEquals("Robyn", stored.name)
        assertEquals("Likes long walks", stored.about)
        assertEquals(180f, stored.height)

        stopKoin()
        startApp()
        openProfileTab()
        val edit = MyProfileEditViewModel(
            inject(), inject(), EventTracker(emptyList()), InstagramOembedLoader(inject()), inject(), inject()
        )
        edit.profileLiveData.watch()
        awaitMain { edit.profileLiveData.value?.data?.personal?.about == "Likes long walks" }
        edit.bindProfile(edit.profileLiveData.value!!.data!!)
        assertEquals("Robyn", edit.birthdayField.data.value)
        assertEquals("Likes long walks", edit.bio.value)
        val heightText = if (preferences.isMetric) "180 " else "5"
        assertTrue(edit.weightField.data.value!!.startsWith(heightText))
    }

    @Test
    fun aPhotoPickedFromTheGalleryIsUploadedAndAppearsInTheProfile() {
        openProfileTab()
        val profiles = inject<MyProfileApi>()
        val before = runBlocking { profiles.getFeatures() }.photos.profilePhotos.size
        val application = RuntimeEnvironment.getApplication()
        val picked = File(application.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val upload = PhotoCropViewModel(
            Uri.fromFile(picked), false, inject(), CoilImageProvider(ImageLoader(application), application), inject()
        )
        upload.originalBitmap.watch()
        val events = mutableListOf<UploadState>()
        upload.uiEvents.observeForever { events += it }
        upload.loadBitmap()
        awaitMain { upload.originalBitmap.value != null }
        upload.croppedBitmap.value = upload.originalBitmap.value
        upload.saveCroppedPhoto(isPrivate = false)
        awaitMain { events.isNotEmpty() }
        assertTrue(events.single() is UploadState.UploadSuccess)

        val photos = runBlocking { profiles.getFeatures() }.photos.profilePhotos
        assertEquals(before + 1, photos.size)
        assertFalse(photos.last().isPrivate)
    }
}
