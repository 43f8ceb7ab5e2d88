package app.viewmodel

import app.ui.base.BaseViewModel

/**
 * The travel screen's starting point and search radius in metres; Double.MIN_VALUE coordinates
 * mean none was given.
 */
class TravelViewModel(val latitude: Double, val longitude: Double, val distance: Int) : BaseViewModel()
