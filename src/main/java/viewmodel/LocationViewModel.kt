package viewmodel

import app.ui.base.BaseViewModel

/** The location picker's view model: the map and the device location live in the activity. */
class LocationViewModel : BaseViewModel()
