package app.settings

/**
 * Handler of a settings choice screen: the radio group's binding calls it whenever the choice
 * changes, and the screen saves the chosen value.
 */
interface ChoiceViewModel {
    fun saveSetting()
}
