/*
 * Fills an ActionDialog's arguments with the resource ids it reads when building its views, and
 * returns the same instance for chaining.
 */
package app.dialog2

import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

fun ActionDialog.withArguments(
        @StringRes title: Int,
        @DrawableRes icon: Int = 0,
        @StringRes description: Int = 0,
        @StringRes primaryLabel: Int = 0,
        @StringRes secondaryLabel: Int = 0
): ActionDialog {
    // Every key is written, so omitted optionals are stored as 0 and their views are hidden.
    val args = Bundle()
    args.putInt("arg_title", title)
    args.putInt("arg_description", description)
    args.putInt("arg_primary_btn_label", primaryLabel)
    args.putInt("arg_secondary_btn_label", secondaryLabel)
    args.putInt("arg_icon_res", icon)
    arguments = args
    return this
}
