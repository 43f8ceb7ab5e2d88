/*
 * Models six like-list filter options as immutable values, each pairing a fixed string key from
 * the companion object with a title string resource and a checked flag. The flag lives in a
 * private constructor property that defaults to true and is read through isChecked. Toggling never
 * mutates an instance, because withChecked returns a data-class copy of the same subtype. Since
 * these are data classes, equality includes the flag, so a checked and an unchecked instance of
 * one option are not equal.
 */
package app.likes

import com.mirelix.lavendr.R

sealed class LikesFilter {
    abstract val key: String
    abstract val titleRes: Int
    abstract val isChecked: Boolean
    /**
     * Every subtype implements this with copy, so the result keeps its subtype and only the flag
     * changes; for example NewLikes().withChecked(false) gives NewLikes(checked = false), whose
     * key is still KEY_NEW_LIKES.
     */
    abstract fun withChecked(selected: Boolean): LikesFilter

    data class NewLikes(private val checked: Boolean = true) : LikesFilter() {
        override val isChecked: Boolean
            get() = checked

        override val titleRes: Int
            get() = R.string.u8

        override val key: String
            get() = KEY_NEW_LIKES

        override fun withChecked(checked: Boolean) = copy(checked = checked)
    }

    data class Likes(private val checked: Boolean = true) : LikesFilter() {
        override val isChecked: Boolean
            get() = checked

        override val titleRes: Int
            get() = R.string.e8

        override val key: String
            get() = KEY_LIKES

        override fun withChecked(checked: Boolean) = copy(checked = checked)
    }

    data class Matches(private val checked: Boolean = true) : LikesFilter() {
        override val isChecked: Boolean
            get() = checked

        override val titleRes: Int
            get() = R.string.k8

        override fun withChecked(checked: Boolean) = copy(checked = checked)

        override val key: String
            get() = KEY_MATCHES
    }

    data class Dislikes(private val checked: Boolean = true) : LikesFilter() {
        override val isChecked: Boolean
            get() = checked

        override val key: String
            get() = KEY_DISLIKES

        override fun withChecked(checked: Boolean) = copy(checked = checked)

        override val titleRes: Int
            get() = R.string.K5
    }

    data class Disliked(private val checked: Boolean = true) : LikesFilter() {
        override fun withChecked(checked: Boolean) = copy(checked = checked)

        override val isChecked: Boolean
            get() = checked

        override val titleRes: Int
            get() = R.string.J5

        override val key: String
            get() = KEY_DISLIKED
    }

    data class PowerMessages(private val checked: Boolean = true) : LikesFilter() {
        override val isChecked: Boolean
            get() = checked

        override val titleRes: Int
            get() = R.string.cb

        override val key: String
            get() = KEY_POWERMESSAGES

        override fun withChecked(checked: Boolean): PowerMessages {
            return copy(checked = checked)
        }
    }

    /**
     * Plain string values, one per subtype, returned by the key getters; NewLikes maps to
     * "not_seen" rather than a value matching its class name.
     */
    companion object {
        const val KEY_NEW_LIKES = "not_seen"
        const val KEY_LIKES = "likes"
        const val KEY_DISLIKES = "dislikes"
        const val KEY_MATCHES = "matches"
        const val KEY_POWERMESSAGES = "powermessages"
        const val KEY_DISLIKED = "disliked"
    }
}
