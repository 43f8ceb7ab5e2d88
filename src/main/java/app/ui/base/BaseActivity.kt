package app.ui.base

/**
 * A screen that sets its own content (Compose), under the app lock of LockableActivity. A screen
 * with a view model overrides viewModel.
 */
abstract class BaseActivity : LockableActivity() {
    open val viewModel: Any? = null
}
