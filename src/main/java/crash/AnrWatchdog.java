/*
 * Detects a stalled main thread. resume schedules checkTask every 2000 ms on a shared executor;
 * checkTask posts tickTask to the main looper and, on its next run, checks whether tick moved. The
 * counters tick, lastTick and sameCount are shared between the scheduler thread and the main
 * thread, and pause resets them. When five checks in a row see no progress, anrTask throws an
 * AnrError carrying the main thread's stack on a new thread. Monitoring stops while a debugger is
 * attached or awaited unless setDebuggable(true) was called.
 */
package crash;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.bugsee.library.crashes.AnrError;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tracking.PausableSession;

import util.BackgroundExecutor;

public class AnrWatchdog implements PausableSession {
    private ScheduledFuture future = null;
    private int tick;
    private int lastTick;
    private int sameCount;
    private boolean debuggable;
    // Posts a tick only when the previous one was consumed; five checks without progress raise an ANR.
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            boolean tick = true;
            if (!AnrWatchdog.this.shouldMonitor()) {
                AnrWatchdog.this.pause();
                return;
            }
            boolean postTick = false;
            synchronized (AnrWatchdog.this) {
                if (AnrWatchdog.this.lastTick == AnrWatchdog.this.tick) {
                    AnrWatchdog.this.sameCount++;
                } else {
                    AnrWatchdog.this.sameCount = 0;
                    postTick = true;
                }
                // Exact equality fires once per stall: a tick posted at 0 s and never run gives
                // sameCount 1 to 5 at 2 to 10 s, so the error fires at 10 s, while later checks
                // reach 6, 7 and so on without firing again until a tick gets through.
                boolean isAnr = AnrWatchdog.this.sameCount == 5;
                tick = isAnr;
                AnrWatchdog.this.lastTick = AnrWatchdog.this.tick;
            }
            if (tick) {
                Thread thread = new Thread(AnrWatchdog.this.anrTask);
                thread.setName("Anr error thread");
                thread.start();
            }
            if (postTick) {
                new Handler(Looper.getMainLooper()).post(AnrWatchdog.this.tickTask);
            }
        }
    };
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            AnrWatchdog anrWatchdog = AnrWatchdog.this;
            // The modulo keeps tick in 0..MAX_VALUE-1, so it never wraps negative and never equals
            // the initial lastTick of -1.
            anrWatchdog.tick = (anrWatchdog.tick + 1) % Integer.MAX_VALUE;
        }
    };
    private final Runnable anrTask = new Runnable() {
        @Override
        public void run() {
            // Throwing on a fresh thread makes the error an uncaught exception holding the main
            // thread's stack without touching the main thread itself.
            throw new AnrError(Looper.getMainLooper().getThread().getStackTrace());
        }
    };

    private void cancelTask() {
        if (this.future != null) {
            this.future.cancel(true);
            this.future = null;
            executor().purge();
        }
    }

    private ScheduledThreadPoolExecutor executor() {
        return com.bugsee.library.c_2.v().G();
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    private boolean shouldMonitor() {
        return this.debuggable || (!Debug.isDebuggerConnected() && !Debug.waitingForDebugger());
    }

    private void reset() {
        synchronized (this) {
            this.tick = 0;
            // Starting lastTick at -1 makes the first check count as progress, so it posts the
            // first tick.
            this.lastTick = -1;
            this.sameCount = 0;
        }
    }

    @Override
    public void resume() {
        if (shouldMonitor()) {
            // Pausing first cancels any earlier schedule and resets counters, so only one check
            // loop runs.
            pause();
            this.future = executor().scheduleAtFixedRate(this.checkTask, 0L, 2000L, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void pause() {
        cancelTask();
        reset();
    }
}
