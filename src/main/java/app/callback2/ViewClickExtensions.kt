/*
 * Attaches a debounced listener with the default interval that calls onSafeClick without passing
 * the view.
 */
@file:JvmName("ViewClickExtensionsKt")

package app.callback2

import android.view.View

fun View.setOnSafeClick(onSafeClick: ClickBinder) {
    setOnClickListener(DebouncedClickListener(onSafeCLick = { onSafeClick() }))
}
