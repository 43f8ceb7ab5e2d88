package app.settings

import app.ui.base.BaseViewModel

/** The settings host screen's model; the pages keep their own state. */
class SettingsViewModel : BaseViewModel()
