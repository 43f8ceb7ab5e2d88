/*
 * Runs a fixed sequence of initializer calls at most once, passing each the same context, and
 * records that it has run. The context goes to g_2.d together with a message before anything else
 * happens.
 */
package app.startup;

import android.content.Context;

import lc.f_2;
import lc.h_2;

import oc.e;
import oc.g_2;

public class StartupController {

    private boolean initialized;

    private void checkContext(Context context) {
        g_2.d(context, "Application Context cannot be null");
    }

    void initialize(Context context) {
        checkContext(context);
        if (!isInitialized()) {
            // The flag is set before the calls run, so a repeated or nested initialize skips them;
            // if one of the calls throws, the rest are not run again on a later call.
            setInitialized(true);

            h_2.d().b(context);
            lc.b_2.k().a(context);
            oc.a_2.b(context);
            oc.c_2.d(context);
            e.c(context);
            f_2.c().b(context);
            lc.a_2.a().b(context);
        }
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isInitialized() {
        return initialized;
    }
}
