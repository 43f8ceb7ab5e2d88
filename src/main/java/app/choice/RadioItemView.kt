/*
 * Same shape as CheckboxItemView, but the checked flag can't change after creation.
 */
package app.choice

data class RadioItemView(
    val enumItem: PapaApi,
    val isChecked: Boolean,
) {
    val labelResId: Int
        get() = enumItem.labelResId
}
