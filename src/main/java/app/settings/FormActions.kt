package app.settings

import app.options.SettingsItemListener

/** The my-account page's actions: its rows, and its alert title that opens the leaving reasons. */
interface FormActions : SettingsItemListener {
    fun performAction()
}
