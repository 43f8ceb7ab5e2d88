package app.choice

/** The single-text editor's retry action, which its layout binds. */
interface InputValidator {
    fun retry()
}
