package app.config

/**
 * Names the app's files after the app's label and the moment they are made.
 */
class ConfigParser(private val appLabel: String) {
    fun newFileName(): String =
        appLabel.filter { it.isLetterOrDigit() }.ifEmpty { "file" } + "_" + System.nanoTime()
}
