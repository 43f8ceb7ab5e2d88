/*
 * Maps every JSONArray element, read as a JSONObject, into a list in index order.
 */
package app.ext

import org.json.JSONArray
import org.json.JSONObject

inline fun <T> JSONArray.mapJsonArray(block: (JSONObject) -> T): List<T> {
    val result = arrayListOf<T>()
    for (i in 0 until length()) result.add(block(getJSONObject(i)))
    return result
}
