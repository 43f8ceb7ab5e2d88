/*
 * Reads boolean attributes that may be literal values or references to boolean resources.
 */
package ui.compat;

import android.content.Context;
import android.content.res.TypedArray;

public abstract class TypedArrayUtils {

    /**
     * Returns null when the attribute is absent. A nonzero resource id marks a reference, which is
     * resolved through the context's resources; otherwise the literal value is read.
     */
    public static Boolean getOptionalBoolean(Context ctx, TypedArray a, int index) {
        Boolean value = null;
        if (a.hasValue(index)) {
            int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                value = ctx.getResources().getBoolean(resourceId);
            } else {
                value = a.getBoolean(index, false);
            }
        }
        return value;
    }

    /**
     * Falls back to defValue only when the attribute is absent.
     */
    public static Boolean getBooleanOrDefault(Context ctx, TypedArray a, int index, boolean defValue) {
        Boolean value = getOptionalBoolean(ctx, a, index);
        if (value != null) {
            defValue = value;
        }

        return defValue;
    }
}
