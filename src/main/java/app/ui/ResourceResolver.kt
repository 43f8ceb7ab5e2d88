/*
 * Wraps an id-to-value function that resolve applies, so callers must cast the untyped result.
 */
package app.ui

class ResourceResolver(private val mapRes: (Int) -> Any?) {

    fun resolve(resId: Int): Any? {
        return mapRes.invoke(resId)
    }

}
