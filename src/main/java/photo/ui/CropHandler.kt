package photo.ui

/** The crop screen's confirm action: crops the shown image and uploads it. */
interface CropHandler {
    fun cropImage()
}
