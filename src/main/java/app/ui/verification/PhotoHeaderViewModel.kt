package app.ui.verification

/** The verification screen's buttons. */
interface PhotoHeaderViewModel {
    fun retry()
    fun showPhotoSourceChooser()
    fun startCamera()
    fun onDone()
}
