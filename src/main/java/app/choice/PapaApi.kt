package app.choice

/**
 * A choice shown in a radio or checkbox list: its key and the string that labels it.
 */
interface PapaApi {
    val key: String
    val resId: Int
    val labelResId: Int get() = resId
}
