/*
 * Stores a nullable enum as its ordinal in a Bundle or Intent, writing -1 for null.
 */
package app.ui

import android.content.Intent
import android.os.Bundle

fun <E : Enum<E>> Bundle.putEnum(key: String, value: E?) {
    putInt(key, value?.ordinal ?: -1)
}

fun <E : Enum<E>> Intent.putEnumExtra(key: String, value: E?) {
    putExtra(key, value?.ordinal ?: -1)
}
