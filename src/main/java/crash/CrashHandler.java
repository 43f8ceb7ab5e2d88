/*
 * Installs a process-wide uncaught exception handler that turns crashes into CrashInfo records for
 * a registered listener. Crashes whose exception name contains JavaProxyThrowable or
 * react.common.JavascriptException are dropped, as are crashes whose signatures are all in the
 * blacklist. The blacklist is loaded lazily from the c_2.v().B() object, guarded by lock, and
 * written back there when signatures are added. handleCrash reports a throwable directly, while
 * uncaught exceptions also go on to the default handler that was installed before this one.
 */
package crash;

import com.bugsee.library.data.CrashInfo;
import com.bugsee.library.util.StringUtils;

import java.util.ArrayList;

import util.CollectionUtils;
import util.Logger;

public class CrashHandler {
    private static final String TAG = "c";
    private volatile CrashExceptionHandler handler;
    private volatile CrashListener listener;
    private SignatureBlacklist blacklist;
    private volatile boolean handling = false;
    private final Object lock = new Object();

    public CrashHandler() {
        // If the current default is already a CrashExceptionHandler, none is chained on top and
        // handler stays null.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashExceptionHandler)) {
            this.handler = new CrashExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this.handler);
        }
    }

    private SignatureBlacklist blacklist() {
        synchronized (this.lock) {
            ensureBlacklist();
        }
        return this.blacklist;
    }

    private void ensureBlacklist() {
        if (this.blacklist == null) {
            this.blacklist = com.bugsee.library.c_2.v().B().h();
            if (this.blacklist == null) {
                this.blacklist = new SignatureBlacklist();
            }
        }
    }

    public void setListener(CrashListener crashListener) {
        this.listener = crashListener;
    }

    public void handleCrash(Thread thread, Throwable throwable, boolean isNative) {
        this.handler.handle(thread, throwable, isNative);
    }

    public void addSignatures(ArrayList<String> signatures) {
        if (!CollectionUtils.isEmpty(signatures)) {
            synchronized (this.lock) {
                ensureBlacklist();
                // After merging, the whole blacklist is handed back to the c_2.v().B() object, so
                // the added signatures outlive this instance.
                this.blacklist.signatures.addAll(signatures);
                com.bugsee.library.c_2.v().B().a(this.blacklist);
            }
        }
    }

    public boolean isHandling() {
        return this.handling;
    }

    private class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
        /**
         * This initializer runs before the outer constructor installs this object, so previous
         * holds the earlier default, which may be null.
         */
        private Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

        private void report(Thread thread, Throwable throwable) {
            if (CrashHandler.this.listener == null) {
                return;
            }
            try {
                CrashInfo crashInfo = new CrashInfo(thread, throwable, false, null);
                if (!StringUtils.isNullOrEmpty(crashInfo.exception.name)) {
                    if (crashInfo.exception.name.contains("JavaProxyThrowable")) {
                        Logger.debug(CrashHandler.TAG, "Got JavaProxyThrowable. Ignoring.", true);
                        return;
                    } else if (crashInfo.exception.name.contains("react.common.JavascriptException")) {
                        Logger.debug(CrashHandler.TAG, "Got JavascriptException. Ignoring.", true);
                        return;
                    }
                }
                // containsAll is also true for an empty signature collection, so a crash without
                // signatures is dropped here.
                if (CrashHandler.this.blacklist().signatures.containsAll(crashInfo.signatures)) {
                    Logger.debug(CrashHandler.TAG, "Got crash from black list", true);
                    return;
                }
                crashInfo.timestamp = System.currentTimeMillis();
                CrashHandler.this.listener.handle(crashInfo);
            } catch (Exception | OutOfMemoryError ex) {
                Logger.error(CrashHandler.TAG, "Failed to handle crash", ex);
            }
        }

        public void handle(Thread thread, Throwable throwable, boolean isNative) {
            // handling is true only while report runs, so isHandling shows a report in progress.
            CrashHandler.this.handling = true;
            report(thread, throwable);
            CrashHandler.this.handling = false;
            // Only uncaughtException passes true, so crashes reported through handleCrash with
            // false stop after reporting.
            if (isNative && this.previous != null) {
                this.previous.uncaughtException(thread, throwable);
            }
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            handle(thread, throwable, true);
        }
    }

    public interface CrashListener {
        void handle(CrashInfo crashInfo);
    }
}
