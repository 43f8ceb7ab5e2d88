/*
 * Describes the processes that share this app's uid as f0_2.e.d_2.a_2.c_2 objects, built through
 * that type's builder chain. getSameUidProcesses reads ActivityManager's running processes, keeps
 * those with the app's uid, and marks each one whose name equals the app's processName.
 * findCurrentProcess searches that list by pid and falls back to a record built from
 * resolveProcessName.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import r8.f0_2

object ProcessHelper {
    /**
     * Same as buildInfo, with current left false.
     */
    fun createInfo(name: String, pid: Int, importance: Int) =
        buildInfo(name, pid, importance)

    fun buildInfo(
        name: String,
        pid: Int = 0,
        importance: Int = 0,
        current: Boolean = false
    ): f0_2.e.d_2.a_2.c_2 = f0_2.e.d_2.a_2.c_2.a()
        .e(name)
        .d(pid)
        .c(importance)
        .b(current)
        .a()

    fun getSameUidProcesses(context: Context): List<f0_2.e.d_2.a_2.c_2> {
        val uid = context.applicationInfo.uid
        val currentName = context.applicationInfo.processName
        // If the service is unavailable, the safe cast yields null, the list is empty and so is
        // the result.
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val processes = manager?.runningAppProcesses.orEmpty()
        return processes
            .filterNotNull()
            .filter { it.uid == uid }
            .map {
                buildInfo(
                    it.processName,
                    it.pid,
                    it.importance,
                    current = it.processName == currentName
                )
            }
    }

    fun findCurrentProcess(context: Context): f0_2.e.d_2.a_2.c_2 {
        val pid = Process.myPid()
        // Returns the first entry whose c() equals this pid. With no match, for example on an
        // empty list, it builds a record from only the name and pid.
        getSameUidProcesses(context).firstOrNull { it.c() == pid }?.let { return it }
        return buildInfo(resolveProcessName(), pid)
    }

    private fun resolveProcessName(): String {
        // From API 33 the name comes from Process, and from API 28 from Application. When
        // getProcessName returns null, or on older releases, the empty string is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Process.myProcessName()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()?.let { return it }
        }
        return ""
    }
}
