package app.dialog2

/**
 * The actions of a premium prompt sheet, as its binding (ActionSheetBinding) calls them: the root
 * dismisses, the positive button and the negative button run the two choices.
 */
interface ActionSheetViewModel {
    fun dismiss()

    fun onPositiveAction()

    fun onNegativeAction()
}
