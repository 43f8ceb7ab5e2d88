package com.mirelix.lavendr.ui.myprofile.edit

import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.verification.ProfileVerificationActivity
import com.mirelix.lavendr.tap
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.account.AuthApi
import app.account.MyProfileApi
import app.account.MyProfileState
import app.favorites.ArtistViewItem
import app.favorites.FavoriteArtistsFragment
import app.model2.MainTab
import com.google.android.material.slider.Slider
import com.facebook.FacebookActivity
import com.mirelix.lavendr.activity.FacebookAlbumChooserActivity
import com.mirelix.lavendr.activity.FacebookPhotoChooserActivity
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.model.database.sql.SurgeDB
import com.mirelix.lavendr.model.entity.view.ProfilePhotoView
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.ui.photo_upload.PhotoUploadActivity
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.visibleTexts
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.backend.LavendrBackend

/** The profile tab's edit screen: name, about and height edited there reach the stand-in and read back after a restart. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        app.startManifestProviders()
        runBlocking { get<AuthApi>(AuthApi::class.java).signIn(SignInEntity("robin@lavendr.test", "password3", "device-1")) }
    }

    @After
    fun tearDown() {
        closeScreens()
        stopKoin()
        LavendrBackend.stop()
    }

    private fun closeScreens() {
        opened.reversed().forEach { it.pause().stop().destroy() }
        opened.clear()
    }

    /** The app's process ends (its local cache goes with it here) and starts again. */
    private fun restart() {
        closeScreens()
        get<SurgeDB>(SurgeDB::class.java).close()
        app.deleteDatabase("surge.db")
        stopKoin()
        app.onCreate()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().visible().also { opened += it }.get()

    /** The home's profile tab, then its edit button. */
    private fun openEditFromProfileTab(): View {
        val home = open(MainActivity::class.java)
        home.selectTab(MainTab.PROFILE)
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { home.window.decorView.visibleTexts().contains("Edit profile") }
        assertTrue(home.window.decorView.tapText("Edit profile"))
        var edit: Intent? = null
        idleUntil { shadowOf(home).nextStartedActivity?.also { edit = it } != null }
        assertEquals(ProfileEditActivity::class.java.name, edit!!.component!!.className)
        val root = open(ProfileEditActivity::class.java, edit).window.decorView
        idleUntil { root.visibleTexts().contains("o1") }
        return root
    }

    /** Opens the editor's [row], types [query] into its search and taps [pick] among the results. */
    private fun searchAndPick(edit: View, row: String, query: String, pick: String) {
        assertTrue(edit.tapText(row))
        idleUntil { edit.shownViews().any { it is EditText } }
        edit.shownViews().filterIsInstance<EditText>().single().setText(query)
        // the search starts once the typing has paused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil { edit.visibleTexts().contains(pick) }
        assertTrue(edit.tapText(pick))
    }

    private fun View.shownViews(): List<View> = when {
        visibility != View.VISIBLE -> emptyList()
        this is ViewGroup -> listOf(this) + (0 until childCount).flatMap { getChildAt(it).shownViews() }
        else -> listOf(this)
    }

    /** The text shown after a row's title. */
    private fun View.rowValue(title: String) = visibleTexts().let { it[it.indexOf(title) + 1] }

    /** Taps a row, lets [change] set the editor's value, saves and waits for the edit tab again. */
    private fun View.edit(row: String, change: (List<View>) -> Unit) {
        assertTrue(row, tapText(row))
        idleUntil { visibleTexts().contains("Save") }
        change(shownViews())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tapText("Save"))
        idleUntil { visibleTexts().contains("o1") }
    }

    @Test
    fun nameAboutAndHeightEditedFromTheProfileTabReadBackAfterARestart() {
        val robin = LavendrBackend.state.accounts.values.first { it.email == "robin@lavendr.test" }
        val seededHeight = robin.height
        val edit = openEditFromProfileTab()
        // the progress dialog closes once the stored profile is shown
        assertTrue(ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing })
        // the edit tab alone, not the preview under it
        assertEquals(1, edit.visibleTexts().count { it == robin.about })
        edit.edit("o1") { views -> views.filterIsInstance<EditText>().single().setText("Robyn") }
        idleUntil { edit.rowValue("o1") == "Robyn" } // shown once the save has answered
        assertEquals("Robyn", edit.rowValue("o1"))
        edit.edit(robin.about!!) { views -> views.filterIsInstance<EditText>().single().setText("Likes long walks") }
        val heightRow = edit.rowValue("R0")
        edit.edit("R0") { views -> views.filterIsInstance<Slider>().single().run { value = valueFrom + 10 } }
        idleUntil { edit.rowValue("R0") != heightRow }
        val height = edit.rowValue("R0")
        assertNotEquals(heightRow, height)

        assertEquals("Robyn", robin.name)
        assertEquals("Likes long walks", robin.about)
        assertNotEquals(seededHeight, robin.height)

        restart()
        val again = openEditFromProfileTab()
        assertEquals("Robyn", again.rowValue("o1"))
        assertTrue(again.visibleTexts().contains("Likes long walks"))
        assertEquals(height, again.rowValue("R0"))
    }

    @Test
    fun aSongSearchedAndPickedFromTheEditorIsSavedAndShown() {
        val robin = LavendrBackend.state.accounts.values.first { it.email == "robin@lavendr.test" }
        val edit = openEditFromProfileTab()
        searchAndPick(edit, "u0", "golden", "Golden Hour")
        // the search closes and the editor's song row shows the pick
        idleUntil { edit.visibleTexts().let { "golden" !in it && "Golden Hour" in it } }
        assertTrue(edit.visibleTexts().containsAll(listOf("o1", "Golden Hour", "Sun Parade")))
        assertEquals("Golden Hour", robin.song.asJsonObject.get("name").asString)
    }

    @Test
    fun anArtistSearchedAndAddedFromTheEditorIsSavedAndShown() {
        val robin = LavendrBackend.state.accounts.values.first { it.email == "robin@lavendr.test" }
        val edit = openEditFromProfileTab()
        searchAndPick(edit, "o6", "sun", "Sun Parade")
        // the save button of the toolbar, then the editor's artists row
        assertTrue(edit.tapText("f"))
        idleUntil { edit.visibleTexts().let { "sun" !in it && "Sun Parade" in it } }
        assertTrue(edit.visibleTexts().containsAll(listOf("o1", "Sun Parade")))
        assertEquals("Sun Parade", robin.artists.asJsonArray.single().asJsonObject.get("name").asString)
    }

    @Test
    fun anArtistAddedBeforeTheScreenIsRecreatedStaysInTheList() {
        val edit = openEditFromProfileTab()
        searchAndPick(edit, "o6", "sun", "Sun Parade")
        // the names in the favorites list of the artists screen
        val favorites = { screen: Activity ->
            val artists = (screen as ProfileEditActivity).supportFragmentManager.fragments.filterIsInstance<FavoriteArtistsFragment>().single()
            (artists.binding.secondaryList.adapter as ListAdapter<*, *>).currentList.map { (it as ArtistViewItem).name }
        }
        idleUntil { favorites(opened.last().get()) == listOf("Sun Parade") }
        assertEquals(listOf("Sun Parade"), favorites(opened.last().get()))
        // the screen is built again (a configuration change) before the save
        val again = opened.last().recreate().visible().get()
        idleUntil { favorites(again).isNotEmpty() }
        assertEquals(listOf("Sun Parade"), favorites(again))
    }

    @Test
    fun aClosedEditorStopsReadingTheStoredProfile() {
        openEditFromProfileTab()
        val shown = (opened.last().get() as ProfileEditActivity).editTab().viewModel.profileFlow
        idleUntil { shown.state.value.data != null }
        closeScreens()
        // the name changes once the editor has gone; a new read of the stored profile sees it
        val profiles = get<MyProfileApi>(MyProfileApi::class.java)
        runBlocking {
            val robin = profiles.getFeatures()
            profiles.updatePreferences(MyProfileState.Verified(robin.copy(personal = robin.personal.copy(name = "Robyn"))))
            withTimeout(20_000) { profiles.myProfile(false).state.first { it.data?.personal?.name == "Robyn" } }
        }
        Thread.sleep(500)
        assertEquals("Robin", shown.state.value.data!!.personal.name)
    }

    /** The next request for a result that [matches], passing over the earlier screens' requests. */
    private fun startedForResult(matches: (Intent) -> Boolean) =
        generateSequence { shadowOf(app).nextStartedActivityForResult }.first { matches(it.intent) }

    /** A picture as a gallery app hands it over: a content address of the app's file provider; its middle is skin-coloured. */
    private fun galleryPicture(): Uri {
        val bitmap = Bitmap.createBitmap(300, 450, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.rgb(40, 60, 90))
            Canvas(this).drawRect(90f, 120f, 210f, 300f, Paint().apply { color = Color.rgb(224, 172, 138) })
        }
        val file = File(app.filesDir, "images/gallery.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return FileProvider.getUriForFile(app, app.packageName + ".fileprovider", file)
    }

    /** The editor from the profile tab, an empty cell of its public grid tapped, then the photo chooser's [entry]. */
    private fun choosePhotoFrom(entry: String): ProfileEditActivity {
        openEditFromProfileTab()
        val screen = opened.last().get() as ProfileEditActivity
        val grid = screen.editTab().binding.primaryList
        idleUntil { grid.findViewHolderForAdapterPosition(1) != null }
        assertTrue(grid.findViewHolderForAdapterPosition(1)!!.itemView.shownViews().first { it.hasOnClickListeners() }.tap())
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = screen.editTab().childFragmentManager.findFragmentByTag("photo_chooser") as DialogFragment
        assertTrue(chooser.dialog!!.window!!.decorView.tapText(entry))
        // a list row takes its tap once its press has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return screen
    }

    private fun ProfileEditActivity.editTab() =
        supportFragmentManager.findFragmentByTag(MyProfileEditFragment::class.java.name) as MyProfileEditFragment

    @Test
    fun aPhotoPickedFromTheGalleryIsUploadedAndAppearsInTheProfile() {
        val robin = LavendrBackend.state.accounts.values.first { it.email == "robin@lavendr.test" }
        assertEquals(1, robin.photos.size)
        val screen = choosePhotoFrom("U1")
        val grid = screen.editTab().binding.primaryList
        // the public and the private grids: 6 cells each, two rows of 3
        assertEquals(listOf(6, 6), listOf(grid, screen.editTab().binding.secondaryList).map { it.adapter!!.itemCount })
        val pick = startedForResult { it.action == Intent.ACTION_PICK }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(galleryPicture()))
        shadowOf(Looper.getMainLooper()).idle()

        // the crop screen: its button crops, checks for a face and uploads
        val uploadRequest = startedForResult { it.component?.className == PhotoUploadActivity::class.java.name }
        val upload = Robolectric.buildActivity(PhotoUploadActivity::class.java, uploadRequest.intent).setup().visible().get()
        idleUntil { upload.viewModel.originalBitmap.value != null }
        assertTrue(upload.window.decorView.tapText(upload.getString(R.string.photo_upload_save)))
        idleUntil { upload.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(upload).resultCode)
        shadowOf(screen).receiveResult(uploadRequest.intent, Activity.RESULT_OK, shadowOf(upload).resultIntent)

        // the public grid shows it beside the first
        val shown = { (grid.adapter as ListAdapter<*, *>).currentList.count { (it as ProfilePhotoView).photo != null } }
        idleUntil { shown() == 2 }
        assertEquals(2, shown())
        assertEquals(2, robin.photos.count { it.uploaded && !it.isPrivate })
    }

    @Test
    fun theVerificationRowOpensTheVerificationScreen() {
        val root = openEditFromProfileTab()
        assertTrue(root.tapText("Fc")) // the row holding its title takes the tap
        var started: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivityForResult?.intent?.also { started = it } != null }
        assertEquals(ProfileVerificationActivity::class.java.name, started!!.component!!.className)
    }

    /** Opens the screen of [request], whose Facebook login the login stand-in answers. */
    private fun <T : Activity> openSignedInToFacebook(type: Class<T>, request: Intent): T {
        val screen = open(type, request)
        val login = startedForResult { it.component?.className == FacebookActivity::class.java.name }
        val facebook = Robolectric.buildActivity(FacebookActivity::class.java, login.intent).setup().get()
        shadowOf(screen).receiveResult(login.intent, shadowOf(facebook).resultCode, shadowOf(facebook).resultIntent)
        return screen
    }

    @Test
    fun aPhotoPickedFromAFacebookAlbumIsUploadedAndAppearsInTheProfile() {
        val robin = LavendrBackend.state.accounts.values.first { it.email == "robin@lavendr.test" }
        val screen = choosePhotoFrom("g0")
        val albumsRequest = startedForResult { it.component?.className == FacebookAlbumChooserActivity::class.java.name }
        val albums = openSignedInToFacebook(FacebookAlbumChooserActivity::class.java, albumsRequest.intent)
        idleUntil { "Summer" in albums.window.decorView.visibleTexts() }
        assertTrue(albums.window.decorView.tapText("Summer"))
        val photosRequest = startedForResult { it.component?.className == FacebookPhotoChooserActivity::class.java.name }
        val photos = openSignedInToFacebook(FacebookPhotoChooserActivity::class.java, photosRequest.intent)
        val list = photos.window.decorView.shownViews().filterIsInstance<RecyclerView>().single()
        idleUntil { list.findViewHolderForAdapterPosition(1)?.itemView?.isShown == true }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // the photo goes back through the album list to the editor, which opens the crop screen
        assertTrue(photos.isFinishing)
        shadowOf(albums).receiveResult(photosRequest.intent, shadowOf(photos).resultCode, shadowOf(photos).resultIntent)
        assertTrue(albums.isFinishing)
        shadowOf(screen).receiveResult(albumsRequest.intent, shadowOf(albums).resultCode, shadowOf(albums).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        val uploadRequest = startedForResult { it.component?.className == PhotoUploadActivity::class.java.name }
        // the second photo of the album, as the Graph stand-in serves it
        assertEquals(LavendrBackend.state.baseUrl + "blob/facebook/album2_2.png", uploadRequest.intent.extras!!.get("photo_uri").toString())
        val upload = Robolectric.buildActivity(PhotoUploadActivity::class.java, uploadRequest.intent).setup().visible().get()
        idleUntil { upload.viewModel.originalBitmap.value != null }
        assertTrue(upload.window.decorView.tapText(upload.getString(R.string.photo_upload_save)))
        idleUntil { upload.isFinishing }
        shadowOf(screen).receiveResult(uploadRequest.intent, Activity.RESULT_OK, shadowOf(upload).resultIntent)

        val grid = screen.editTab().binding.primaryList
        idleUntil { (grid.adapter as ListAdapter<*, *>).currentList.count { (it as ProfilePhotoView).photo != null } == 2 }
        assertEquals(2, robin.photos.count { it.uploaded && !it.isPrivate })
    }
}
