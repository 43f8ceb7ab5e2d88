/*
 * Binds a string resource id to Resources so format can fill its placeholders with the given
 * values later.
 */
package app.ui

import android.content.res.Resources

class StringResource(private val resources: Resources, private val resId: Int) {

    fun format(vararg values: Any?): String {
        return resources.getString(resId, *values)
    }

}
