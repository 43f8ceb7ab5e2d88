package vf

/** The required-verification screen's button. */
interface ActionCallback {
    fun requestVerification()
}
