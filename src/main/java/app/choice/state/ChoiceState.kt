package app.choice.state

/** Receives the key of the option picked in a radio list. */
interface ChoiceState {
    fun onOptionSelected(optionKey: String)
}
