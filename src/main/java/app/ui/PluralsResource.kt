/*
 * Pairs a Resources instance with a plurals resource id, as ResourceProvider creates it.
 */
package app.ui

import android.content.res.Resources

class PluralsResource(private val resources: Resources, private val resId: Int)
