/*
 * Pairs a selectable item with a mutable checked flag and takes its label from that item.
 */
package app.choice

data class CheckboxItemView(
    val enumItem: PapaApi,
    var isChecked: Boolean,
) {
    val labelResId: Int
        get() = enumItem.labelResId
}
