package app.favorites

/** The profile editor's host: the screens it adds over the tabs raise and restore its toolbar. */
interface RomeoApi {
    fun animateToolbarIn()
    fun restoreToolbar()
}
