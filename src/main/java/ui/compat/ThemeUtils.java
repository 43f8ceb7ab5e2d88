/*
 * Reads window theme traits. getThemeInfo looks up the translucent and floating attributes in a
 * theme and wraps them, defaulting each to false when unset. isTranslucentActivity decides from an
 * activity's intent flags and its manifest entry, returning false for a null activity.
 */
package ui.compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.bugsee.library.data.ActivityThemeInfo;

public abstract class ThemeUtils {

    /**
     * Order matters here, because readThemeInfo reads translucency at index 0 and floating at
     * index 1.
     */
    private static final int[] THEME_ATTRS = {
            android.R.attr.windowIsTranslucent,
            android.R.attr.windowIsFloating
    };

    public static ActivityThemeInfo getThemeInfo(Resources.Theme theme) {
        return ThemeUtils.readThemeInfo(theme.obtainStyledAttributes(
                ThemeUtils.THEME_ATTRS), com.bugsee.library.c_2.v().i());
    }

    private static ActivityThemeInfo readThemeInfo(TypedArray a, Context ctx) {
        final boolean isTranslucent = TypedArrayUtils.getBooleanOrDefault(ctx, a, 0, false);
        final boolean isFloating = TypedArrayUtils.getBooleanOrDefault(ctx, a, 1, false);

        return new ActivityThemeInfo(isTranslucent, isFloating);
    }

    public static boolean isTranslucentActivity(Activity activity) {
        if (activity == null) {
            return false;
        }

        // First try checking the intent (if it's valid).
        if (activity.getIntent() != null &&
                (activity.getIntent().getFlags() &
                        Intent.FLAG_ACTIVITY_NO_HISTORY) != 0) {
            return true;
        }

        // If the component is not found, the lookup throws; that case is treated as not
        // translucent, as is a cleared flag bit.
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(
                    activity.getComponentName(),
                    PackageManager.GET_META_DATA);
            if (info != null && (info.flags & 0x80) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            // ignore
        }

        return false;
    }
}
