package app.dialog2

/**
 * The clicks of the bottom action dialog's layout (ActionDialogBinding): the two buttons and the
 * outside area, which dismisses.
 */
interface ActionDialogListener {
    fun onPrimaryClick()

    fun onSecondaryClick()

    fun dismiss()
}
