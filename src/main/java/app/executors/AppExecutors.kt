/*
 * Holds the disk, network and main-thread executors; only diskIO is public.
 */
package app.executors

import java.util.concurrent.Executor

class AppExecutors(
    val diskIO: Executor,
    private val networkIO: Executor,
    private val mainThread: Executor
)
