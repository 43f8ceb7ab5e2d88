package extensions

import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.KoinApplication

/**
 * Lets WorkManager build the workers that the `worker {}` definitions declare.
 */
fun KoinApplication.load() = workManagerFactory()
