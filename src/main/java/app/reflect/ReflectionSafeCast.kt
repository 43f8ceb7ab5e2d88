/*
 * Casts the value to T only when it is an instance, otherwise null.
 */
package app.reflect

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
internal fun <T : Any> KClass<T>.safeCast(value: Any?): T? =
    if (this.isInstance(value)) value as T else null
