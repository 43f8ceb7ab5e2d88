/*
 * Registers, in Koin, how to build each of the app's background WorkManager workers. The object is
 * itself the module's declaration body: WorkerModules.kt hands it to module(), which calls invoke
 * with the new Module. Each worker definition builds its worker by resolving every constructor
 * argument from the container with get(). These definitions are only used when WorkManager creates
 * workers through Koin's worker factory.
 */
package app.di3

import android.content.Context
import com.mirelix.lavendr.worker.DataConsentWorker
import com.mirelix.lavendr.worker.NotifyInactivityWorker
import com.mirelix.lavendr.worker.NotifyBelreNoExpirationWorker
import com.mirelix.lavendr.worker.NotifyTrialExpirationWorker
import com.mirelix.lavendr.worker.NotifyWhoLikesMeWorker
import com.mirelix.lavendr.worker.ProfileUpdateWorker
import com.mirelix.lavendr.worker.SendChatBotDelayedMessageWorker
import com.mirelix.lavendr.worker.UploadAudioWorker
import com.mirelix.lavendr.worker.UploadPhotoWorker
import com.mirelix.lavendr.worker.UploadVideoWorker
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.module.Module

/**
 * Implementing the function type (Module) -> Unit lets this object be passed anywhere a module
 * declaration lambda is expected.
 */
object WorkerModuleDefinition : (Module) -> Unit {

    // Each worker is a factory qualified by its own class and bound to ListenableWorker.
    override fun invoke(module: Module) {
        // with(module) makes the Module the receiver, so each worker call below registers its
        // definition on that module.
        with(module) {

            // Each get() is resolved by the type of the constructor parameter it fills. A missing
            // or ambiguous binding therefore fails only when WorkManager asks for this worker, not
            // when the module is loaded.
            worker<DataConsentWorker> {
                DataConsentWorker(
                    context = get<Context>(),
                    parameters = get(),
                    myProfileRepository = get(),
                    preferences = get()
                )
            }

            worker<NotifyTrialExpirationWorker> {
                NotifyTrialExpirationWorker(context = get(), properties = get(), parameters = get())
            }

            // The three upload workers share preferences, eventTracker, remoteLogger and
            // chatFirebase. Adding a constructor parameter to any of them needs a matching named
            // argument here, or the definition no longer compiles.
            worker<UploadAudioWorker> {
                UploadAudioWorker(
                    context = get(),
                    parameters = get(),
                    audioRepository = get(),
                    voiceManager = get(),
                    preferences = get(),
                    eventTracker = get(),
                    remoteLogger = get(),
                    chatFirebase = get()
                )
            }

            worker<UploadPhotoWorker> {
                UploadPhotoWorker(
                    context = get(),
                    parameters = get(),
                    imageProvider = get(),
                    photoRepository = get(),
                    preferences = get(),
                    eventTracker = get(),
                    remoteLogger = get(),
                    chatFirebase = get()
                )
            }

            worker<UploadVideoWorker> {
                UploadVideoWorker(
                    context = get(),
                    parameters = get(),
                    videoManager = get(),
                    videoRepository = get(),
                    photoRepository = get(),
                    preferences = get(),
                    eventTracker = get(),
                    remoteLogger = get(),
                    chatFirebase = get()
                )
            }

            worker<ProfileUpdateWorker> {
                ProfileUpdateWorker(context = get(), parameters = get(), myProfileRepository = get())
            }

            worker<SendChatBotDelayedMessageWorker> {
                SendChatBotDelayedMessageWorker(
                    context = get(),
                    parameters = get(),
                    preferences = get(),
                    chatFirebase = get()
                )
            }

            worker<NotifyWhoLikesMeWorker> {
                NotifyWhoLikesMeWorker(context = get(), properties = get(), whoLikesMeRepository = get(), parameters = get())
            }

            worker<NotifyInactivityWorker> {
                NotifyInactivityWorker(
                    context = get(),
                    properties = get(),
                    preferences = get(),
                    eventTracker = get(),
                    parameters = get()
                )
            }

            // Definitions are keyed by worker class, so their order in this block does not matter.
            // Registering the same worker class twice would make the two definitions clash.
            worker<NotifyBelreNoExpirationWorker> {
                NotifyBelreNoExpirationWorker(
                    context = get(),
                    properties = get(),
                    eventTracker = get(),
                    preferences = get(),
                    parameters = get(),
                    inAppNotificationHandler = get()
                )
            }
        }
    }
}
