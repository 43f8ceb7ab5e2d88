/*
 * Supplies a generic item callback that uses equals for both identity and contents, so a changed
 * item counts as a different item.
 */
package app.ui.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Common DiffCallbacks for writing a list adapter
 */
object DiffCallbacks {

    fun <T : Any> createItemCallback(): DiffUtil.ItemCallback<T> = object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: T, newItem: T) =
            oldItem == newItem
    }
}
