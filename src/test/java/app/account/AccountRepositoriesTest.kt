package app.account

import android.graphics.Bitmap
import api.result.ResourceStatus
import app.model.swiping.LikeSwipe
import app.prefs.UserPreferences
import com.mirelix.lavendr.entity.RegistrationSendEntity
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import stubs.backend.LavendrBackend
import swiping.SwipingFilterParams

/**
 * The account repositories against the backend stand-in, wired as the Application wires them.
 */
@RunWith(RobolectricTestRunner::class)
class AccountRepositoriesTest {

    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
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

    @Test
    fun anUnreachableBackendEndsTheProfileLoadInAnError() = runBlocking {
        inject<AuthApi>().signIn(SignInEntity("alex@lavendr.test", "password0", "device-1"))
        LavendrBackend.stop()
        val state = withTimeout(20_000) {
            inject<MyProfileApi>().myProfile(true).state.first { it.status != ResourceStatus.LOADING }
        }
        assertEquals(ResourceStatus.ERROR, state.status)
    }
}
