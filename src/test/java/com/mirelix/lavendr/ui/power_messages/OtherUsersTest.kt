package com.mirelix.lavendr.ui.power_messages

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.account.AuthApi
import app.account.ProfileApi
import app.account.ProfilesState
import app.prefs.UserPreferences
import app.profile.PhotoItem
import app.profile.morePlaceholder
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.FrozenAccountActivity
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.composeNodes
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.findComposeRoot
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.restartComposeDispatcher
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.typeText
import com.mirelix.lavendr.activity.PhotoBrowseActivity
import com.mirelix.lavendr.model.entity.Photo
import com.mirelix.lavendr.ui.profile.ProfileActivity
import com.mirelix.lavendr.ui.profile.ProfileFragment
import com.mirelix.lavendr.ui.report.ReportUserActivity
import com.mirelix.lavendr.visibleTexts
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import stubs.backend.LavendrBackend
import swiping.SwipingFilterParams

/**
 * Other users' screens as the app opens them, on the app's own Koin and the backend stand-in:
 * reporting a profile, sending a power message that its receiver reads, unfreezing an account, a profile's
 * Instagram rows.
 */
@RunWith(RobolectricTestRunner::class)
class OtherUsersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LavendrBackend.start()
        app.startManifestProviders() // the Facebook SDK, which looks Instagram posts up
        // Frames come only as the clock advances, so a spinning progress indicator cannot keep
        // the main looper busy forever.
        ShadowChoreographer.setPaused(true)
        restartComposeDispatcher() // one per JVM: a case that ended with its post pending left it on a dropped looper queue
    }

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    private inline fun <reified T : Any> inject(): T = GlobalContext.get().get()

    private fun account(name: String) = LavendrBackend.state.accounts.values.first { it.name == name }

    private fun signIn(name: String, password: String) = runBlocking {
        inject<AuthApi>().signIn(SignInEntity("${name.lowercase()}@lavendr.test", password, "device-1"))
    }

    /** The profile as the swipe deck holds it. */
    private fun deckProfile(name: String): PublicProfile = runBlocking {
        val deck = inject<ProfileApi>()
        deck.saveSettings(SwipingFilterParams(52.52, 13.40, ageMin = 18, ageMax = 99, distanceKm = 100), fetchMore = false, refresh = true)
        @Suppress("UNCHECKED_CAST")
        ((deck.observeProfile().value as ProfilesState.ProfilesData).profiles as List<PublicProfile>).first { it.personal.name == name }
    }

    private fun <A : Activity> open(intent: Intent): A {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    /** Lets a few frames pass: layout, composition and posted work. */
    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    @Test
    fun aReportFromTheProfileMenuReachesTheBackendAndClosesTheProfile() {
        signIn("Alex", "password0")
        val robin = account("Robin")
        val profile = open<ProfileActivity>(ProfileActivity.createIntentForUserId(app, robin.id, ProfileActivity.OpenedFrom.DEFAULT))
        shadowOf(profile).clickMenuItem(R.id.c)
        val reportIntent = shadowOf(profile).nextStartedActivityForResult.intent
        val report = open<ReportUserActivity>(reportIntent)
        val root = report.window.decorView

        // Without a reason nothing is sent.
        report.binding.submitButton.performClick()
        assertTrue(root.tapText(app.getString(R.string.report_reason_2)))
        settle()
        assertTrue(root.typeText("Photos are stolen"))
        report.binding.submitButton.performClick()

        awaitUntil { report.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(report).resultCode)
        val sent = LavendrBackend.state.reports.single()
        assertEquals(robin.id, sent.get("reported_user_id").asLong)
        assertEquals("ReportReason_2", sent.get("key").asString)
        assertEquals("Photos are stolen", sent.get("comment").asString)

        shadowOf(profile).receiveResult(reportIntent, Activity.RESULT_OK, null)
        assertTrue(profile.isFinishing)
        assertTrue(shadowOf(profile).resultIntent.getBooleanExtra("reported", false))
    }

    @Test
    fun aPowerMessageIsSentAndTheOtherUserReadsIt() {
        signIn("Alex", "password0")
        val alex = account("Alex")
        val send = open<SendLorleZoActivity>(SendLorleZoActivity.createIntent(app, deckProfile("Robin")))
        val compose = send.window.decorView.findComposeRoot()!!
        val field = composeNodes(compose).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("Loved your hiking photos"))
        settle()
        assertTrue(send.window.decorView.tapText(app.getString(R.string.L)))

        awaitUntil { send.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(send).resultCode)
        assertEquals(2, inject<UserPreferences>().powerMessagesRemaining)

        // Robin opens it from the conversation list.
        signIn("Robin", "password3")
        val show = open<ShowLorleZoActivity>(
            ShowLorleZoActivity.newIntent(app, alex.id, "Alex", null, isReceived = true, openedFrom = ProfileActivity.OpenedFrom.CHAT)
        )
        awaitUntil { "Loved your hiking photos" in show.window.decorView.visibleTexts() }
    }

    @Test
    fun aPowerMessageShowsWhileTheSendersPhotoIsStillLoading() {
        signIn("Robin", "password3")
        // The photo's server on a slow network: it answers (closes) only after 5 s.
        val answered = CountDownLatch(1)
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) { while (true) server.accept().let { s -> thread(isDaemon = true) { answered.await(); s.close() } } }
        thread(isDaemon = true) { Thread.sleep(5_000); answered.countDown() }
        val photo = "http://${server.inetAddress.hostAddress}:${server.localPort}/alex.jpg"
        val show = open<ShowLorleZoActivity>(ShowLorleZoActivity.newIntent(
            app, account("Alex").id, "Alex", photo, "Hi Robin", isReceived = true, openedFrom = ProfileActivity.OpenedFrom.CHAT
        ))
        assertEquals("the screen waited for the photo", 1L, answered.count)
        assertTrue("Hi Robin" in show.window.decorView.visibleTexts())
        answered.countDown()
        server.close()
    }

    @Test
    fun eachRefusedPowerMessageShowsTheErrorAndKeepsTheScreen() {
        account("Alex").powerMessagesLeft = 0 // the backend refuses the send
        signIn("Alex", "password0")
        val send = open<SendLorleZoActivity>(SendLorleZoActivity.createIntent(app, deckProfile("Robin")))
        assertEquals(0, ShadowToast.shownToastCount()) // nothing sent yet
        val compose = send.window.decorView.findComposeRoot()!!
        val field = composeNodes(compose).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("Coffee?"))
        settle()
        for (tries in 1..2) {
            assertTrue(send.window.decorView.tapText(app.getString(R.string.L)))
            awaitUntil { ShadowToast.shownToastCount() == tries }
            assertEquals(app.getString(R.string.match_error), ShadowToast.getTextOfLatestToast())
        }
        assertFalse(send.isFinishing)
    }

    /** The send screen's view model for a power message to [name], as the screen gets it. */
    private fun sendViewModel(name: String): PowerMessagesViewModel =
        GlobalContext.get().get { parametersOf(deckProfile(name), false) }

    @Test
    fun theSavedPhrasesAreShownAndAnAddedOneJoinsThem() {
        account("Alex").phrases += "Hi there"
        signIn("Alex", "password0")
        val viewModel = sendViewModel("Robin")
        awaitUntil { viewModel.phrases.value.map { it.text } == listOf("Hi there") }
        viewModel.addPhrase("Coffee?")
        awaitUntil { "Coffee?" in account("Alex").phrases }
        assertEquals(listOf("Hi there", "Coffee?"), account("Alex").phrases)
    }

    /** Waits for the backend alone: the app's answers wait on the main thread until the next awaitUntil. */
    private fun awaitBackend(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue("timed out", condition())
    }

    @Test
    fun aPhraseRemovedWhileAnAddedOneUploadsLeavesBothInTheList() {
        account("Alex").phrases += listOf("Hi there", "Hello")
        signIn("Alex", "password0")
        val viewModel = sendViewModel("Robin")
        awaitUntil { viewModel.phrases.value.map { it.text } == listOf("Hi there", "Hello") }
        val crashes = mutableListOf<Throwable>() // what ends the app on a device
        val main = Thread.currentThread().apply { setUncaughtExceptionHandler { _, e -> crashes += e } }
        viewModel.addPhrase("Coffee?")
        awaitBackend { "Coffee?" in account("Alex").phrases }
        viewModel.removePhrase(viewModel.phrases.value.first()) // before the app has the upload's answer
        awaitBackend { "Hi there" !in account("Alex").phrases }
        awaitUntil { viewModel.phrases.value.none { it.isUploading } }
        main.uncaughtExceptionHandler = null
        assertEquals(listOf<Throwable>(), crashes)
        assertEquals(listOf("Hello", "Coffee?"), viewModel.phrases.value.map { it.text })
    }

    @Test
    fun aDefaultPhraseRemovedBeforeAnAddStaysRemoved() {
        signIn("Alex", "password0") // no saved phrases: the defaults show
        val viewModel = sendViewModel("Robin")
        val defaults = viewModel.phrases.value.map { it.text }
        viewModel.removePhrase(viewModel.phrases.value.first())
        awaitBackend { account("Alex").phrases == defaults.drop(1) }
        viewModel.addPhrase("Coffee?") // before the app has the removal's answer
        awaitUntil { "Coffee?" in account("Alex").phrases }
        assertEquals(defaults.drop(1) + "Coffee?", account("Alex").phrases)
    }

    @Test
    fun theFrozenAccountScreenUnfreezesTheAccount() {
        signIn("Alex", "password0")
        val alex = account("Alex").apply { frozen = true }
        inject<UserPreferences>().setAccountUserFrozen(true)
        val frozen = open<FrozenAccountActivity>(FrozenAccountActivity.createIntent(app))
        assertFalse(frozen.isFinishing)

        // The button shows once the screen's account state has loaded.
        val unfreeze = app.getString(R.string.frozen_account_unfreeze)
        awaitUntil { unfreeze in frozen.window.decorView.visibleTexts() }
        assertTrue(frozen.window.decorView.tapText(unfreeze))

        awaitUntil { frozen.isFinishing }
        assertFalse(alex.frozen)
        assertFalse(inject<UserPreferences>().isAccountUserFrozen())
        assertEquals(MainActivity::class.java.name, shadowOf(frozen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aMatchsPrivatePhotoOpensInThePhotoBrowser() {
        signIn("Alex", "password0")
        val (alex, sam) = account("Alex") to account("Sam")
        LavendrBackend.state.swipes[alex.id to sam.id] = true // matched: Sam liked Alex
        val photo = sam.photos.single { it.isPrivate } // seeded, with Sam's approved photo verification
        val profile = open<ProfileActivity>(ProfileActivity.createIntentForUserId(app, sam.id, ProfileActivity.OpenedFrom.CHAT))
        val fragment = profile.supportFragmentManager.findFragmentById(R.id.o0) as ProfileFragment
        awaitUntil { fragment.viewModel.visiblePhotos.value.orEmpty().isNotEmpty() }
        settle()

        fragment.binding.emptyBinding!!.primaryImage.performClick()
        val browser = open<PhotoBrowseActivity>(shadowOf(profile).nextStartedActivity)
        assertEquals(listOf(photo.url), browser.viewModel.items.value!!.map { (it as Photo).large })
    }

    @Test
    fun theProfilesInstagramRowsShowItsPostsAndNoneWithoutPosts() {
        signIn("Alex", "password0")
        // Opened from the deck, as the app does, and by id, as the chat does; seeded, Sam's Instagram is connected and Robin's is not.
        fun opened(intent: Intent) = open<ProfileActivity>(intent).supportFragmentManager.findFragmentById(R.id.o0) as ProfileFragment
        fun opened(name: String) = opened(ProfileActivity.createIntentForProfile(app, deckProfile(name), ProfileActivity.OpenedFrom.DEFAULT))
        val withoutPosts = opened("Robin")
        val withPosts = opened("Sam")
        val byId = opened(ProfileActivity.createIntentForUserId(app, account("Sam").id, ProfileActivity.OpenedFrom.CHAT))
        awaitUntil { withPosts.viewModel.photos.value != null && byId.viewModel.photos.value != null }

        // Each post (a public photo) is looked up at the Graph API and shows its thumbnail; the last tile opens Sam's Instagram.
        val posts = account("Sam").photos.filter { !it.isPrivate }
        assertEquals(posts.map { PhotoItem(it.url) } + morePlaceholder(), withPosts.viewModel.photos.value!!.flatMap { it.photos })
        assertEquals(posts.map { "IG photo downloaded ${LavendrBackend.state.baseUrl}instagram/p/${it.id}" },
            ShadowLog.getLogsForTag("Lavendr").map { it.msg }.filter { it.startsWith("IG photo downloaded") }.distinct())
        assertEquals(withPosts.viewModel.photos.value!!.flatMap { it.photos }, byId.viewModel.photos.value!!.flatMap { it.photos })
        assertNull(withoutPosts.viewModel.photos.value)
        settle() // the screens' pagers hold the rows
        assertEquals(listOf(1, 1, 0), listOf(withPosts, byId, withoutPosts).map { it.binding.viewPager.adapter?.count ?: 0 })
    }
}
