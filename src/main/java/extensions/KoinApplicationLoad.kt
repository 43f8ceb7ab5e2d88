package extensions

import androidx.work.WorkManager
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.KoinApplication

/**
 * Lets WorkManager build the workers that the `worker {}` definitions declare. WorkManager is set
 * up once per process; its Koin worker factory resolves from whichever Koin is running.
 */
fun KoinApplication.load() {
    if (!WorkManager.isInitialized()) workManagerFactory()
}
