package dialog

import androidx.fragment.app.DialogFragment

/**
 * Base of the app's confirm, list and message dialogs.
 */
abstract class ScreenState : DialogFragment()
