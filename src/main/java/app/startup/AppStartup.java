/*
 * Static entry point that forwards initialization to one shared StartupController, handing it the
 * application context instead of the caller's context.
 */
package app.startup;

import android.content.Context;

public abstract class AppStartup {

    private static StartupController controller = new StartupController();

    public static void initialize(Context context) {
        controller.initialize(context.getApplicationContext());
    }

    public static boolean isInitialized() {
        return controller.isInitialized();
    }
}
