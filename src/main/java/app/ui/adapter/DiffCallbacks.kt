package app.ui.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Common DiffCallbacks for writing a list adapter
 */
object DiffCallbacks {

    fun createItemCallback() = object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: Any, newItem: Any) =
            oldItem == newItem
    }
}
