/*
 * Describes a bottom sheet toolbar: its title, an optional action label and an action callback.
 */
package app.ui.components

data class BottomSheetToolbar(
    val title: String = "",
    val actionTitle: String? = null,
    val action: () -> Unit = {}
)
