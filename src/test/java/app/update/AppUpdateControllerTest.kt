package app.update

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The home screen's update rules: which remote-config list the running version is in decides. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateControllerTest {
    @After
    fun tearDown() = stopKoin()

    private val launched = mutableListOf<IntentSenderRequest>()
    private val launcher = object : ActivityResultLauncher<IntentSenderRequest>() {
        override fun launch(input: IntentSenderRequest, options: ActivityOptionsCompat?) { launched += input }
        override fun unregister() = Unit
        override val contract: ActivityResultContract<IntentSenderRequest, *> =
            ActivityResultContracts.StartIntentSenderForResult()
    }

    private fun stateFor(versions: Versions, manager: FakeAppUpdateManager): UpdateState {
        val controller = AppUpdateController(versions, manager, launcher)
        runBlocking { controller.refreshUpdateState(versions) }
        return controller.result.value
    }

    private fun versions(
        required: List<Long> = emptyList(),
        recommended: List<Long> = emptyList(),
        latestSupported: Long = 0,
    ) = Versions(10, recommended, emptyList(), required, latestSupported, 7)

    private fun manager(staleDays: Int? = null) = FakeAppUpdateManager(RuntimeEnvironment.getApplication()).apply {
        setUpdateAvailable(11)
        setClientVersionStalenessDays(staleDays)
    }

    @Test
    fun requiredUnsupportedRecommendedAndNone() {
        assertEquals(UpdateType.UpdateRequired, stateFor(versions(required = listOf(10)), manager()).updateType)
        assertEquals(UpdateType.UpdateRequired, stateFor(versions(latestSupported = 11), manager()).updateType)
        // A recommended update waits until it has been available long enough.
        assertEquals(UpdateState.NoUpdate, stateFor(versions(recommended = listOf(10)), manager(staleDays = 3)))
        assertEquals(UpdateState.UpdateRecommended, stateFor(versions(recommended = listOf(10)), manager(staleDays = 7)))
        assertEquals(UpdateState.NoUpdate, stateFor(versions(required = listOf(9)), manager()))
        val none = FakeAppUpdateManager(RuntimeEnvironment.getApplication()).apply { setUpdateNotAvailable() }
        assertEquals(UpdateState.NoUpdate, stateFor(versions(required = listOf(10)), none))
    }

    @Test
    fun theOnboardingAndInAppListsGiveTheirOwnRequiredStates() {
        assertEquals(UpdateState.OnboardingUpdateRequired, stateFor(Versions(10, emptyList(), listOf(10), emptyList(), 0, 7), manager()))
        assertEquals(UpdateState.InAppUpdateRequired, stateFor(versions(required = listOf(10)), manager()))
    }

    @Test
    fun requiredUpdateStartsTheImmediateFlow() {
        val manager = manager()
        val controller = AppUpdateController(versions(required = listOf(10)), manager, launcher)
        runBlocking { controller.refreshUpdateState(versions(required = listOf(10))) }
        controller.startUpdate()
        assertTrue(manager.isImmediateFlowVisible)
    }

    @Test
    fun aDownloadedRecommendedUpdateRaisesTheInProgressFlag() {
        val manager = manager(staleDays = 7)
        val controller = AppUpdateController(versions(recommended = listOf(10)), manager, launcher)
        runBlocking { controller.refreshUpdateState(versions(recommended = listOf(10))) }
        controller.startUpdate()
        manager.userAcceptsUpdate()
        manager.downloadStarts()
        manager.downloadCompletes()
        // The home's snackbar that completes the update shows on this flag.
        assertTrue(controller.inProgress.value)
    }

    @Test
    fun aDestroyedScreensControllerStopsListening() {
        val manager = manager(staleDays = 7)
        val controller = AppUpdateController(versions(recommended = listOf(10)), manager, launcher)
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        screen.get().lifecycle.addObserver(controller)
        runBlocking { controller.refreshUpdateState(versions(recommended = listOf(10))) }
        controller.startUpdateMonitoring()
        controller.startUpdate()
        screen.pause().stop().destroy()
        manager.userAcceptsUpdate()
        manager.downloadStarts()
        manager.downloadCompletes()
        // The manager is the app's one instance: a listener left on it keeps the gone screen's controller and launcher.
        assertFalse(controller.inProgress.value)
    }
}
