package app.ui.base

/** The toolbar's navigation button: back arrow, close, close on a dark bar, or none. */
enum class ActivityTitleRes { up, close, close_inverse, none }
