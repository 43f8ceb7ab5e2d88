package app.ui.base

import android.app.ProgressDialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.ext.resolveThemeAttribute
import app.presence.PresenceCollector
import androidx.appcompat.R.attr
import com.mirelix.lavendr.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * observeBackStack makes the toolbar title and menu follow the visible fragment after each back
 * stack change.
 */
abstract class ToolbarActivity(
    @LayoutRes private val layoutResId: Int,
    private val navigation: ActivityTitleRes = ActivityTitleRes.none,
    private val observeBackStack: Boolean = false
) : LockableActivity() {

    private val navigator: PresenceCollector by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // binding is lazy, and this first access sets the content view, so it must come before
        // setupToolbar looks up the toolbar.
        binding.lifecycleOwner = this
        // data binding variable ids
        binding.setVariable(40, viewModel)
        binding.setVariable(39, this)

        setupToolbar()
        registerBackStackListener()

        // Restores the title after recreation from the last fragment; fragments.last() requires at
        // least one restored fragment.
        if (savedInstanceState != null && observeBackStack) {
            val lastFragment = supportFragmentManager.fragments.last()
            val title = (lastFragment as? BaseFragment<*>)?.titleResId
            setToolbarTitleRes(title)
        }

        // Subclasses get onViewReady only after binding and toolbar are set up.
        onViewReady()

        // Runs in lifecycleScope, so collection is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            navigator.collectPresence()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterBackStackListener()
    }

    protected open fun handleNavigateUp() {
        finish()
    }

    abstract val viewModel: Any

    protected abstract fun onViewReady()

    private var progressDialog: ProgressDialog? = null

    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        syncToolbarState()
    }

    private val contentBinding: ViewDataBinding by lazy { DataBindingUtil.setContentView(this, layoutResId) }

    /** Subclasses may narrow it to their layout's binding class. */
    open val binding: ViewDataBinding get() = contentBinding

    /** The binding as the layout's own binding class. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("getTypedBinding")
    fun <T : ViewDataBinding> getBinding(): T = contentBinding as T

    /**
     * Any earlier dialog is dismissed first so only one shows; it cannot be cancelled, so only
     * dismissProgressDialog closes it.
     */
    fun showProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(this, R.style.b).apply {
            setMessage(resources.getString(R.string.g1))
            isIndeterminate = true
            setCancelable(false)
            show()
        }
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun setToolbarTitleRes(@StringRes titleResId: Int?) {
        val title = titleResId?.let { getString(titleResId) }
        setToolbarTitle(title)
    }

    fun setToolbarTitle(title: String? = null) {
        findViewById<Toolbar>(R.id.b1)?.run {
            // A null title falls back to the activity's label from the manifest.
            setTitle(title ?: packageManager.getActivityInfo(componentName, 0).loadLabel(packageManager).toString())
        }
    }

    private fun setToolbarMenu(@MenuRes menuResId: Int?) {
        findViewById<Toolbar>(R.id.b1)?.run {
            // Clearing first keeps menus from earlier fragments from piling up; a null id leaves
            // the menu empty.
            menu.clear()
            if (menuResId != null) {
                inflateMenu(menuResId)
            }
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.b1)
        setToolbarTitle()
        setSupportActionBar(toolbar)

        when (navigation) {
            ActivityTitleRes.up -> {
                configureNavigationIcon(toolbar, R.drawable.Q0)
            }
            ActivityTitleRes.close -> {
                configureNavigationIcon(toolbar, R.drawable.R0)
            }
            // Uses the same icon as close; only the enum value differs.
            ActivityTitleRes.close_inverse -> {
                configureNavigationIcon(toolbar, R.drawable.R0)
            }
            ActivityTitleRes.none -> Unit
        }
    }

    private fun configureNavigationIcon(toolbar: Toolbar?, @DrawableRes iconRes: Int) {
        toolbar?.apply {
            val navigationIcon = AppCompatResources.getDrawable(this@ToolbarActivity, iconRes)!!
            // The tint comes from the current theme, so the icon follows theme changes.
            DrawableCompat.setTint(navigationIcon, this@ToolbarActivity.resolveThemeAttribute(attr.colorControlNormal))
            setNavigationIcon(navigationIcon)
            setNavigationOnClickListener(::onNavigationClick)
        }
    }

    private fun onNavigationClick(view: View) {
        handleNavigateUp()
    }

    /**
     * Hidden fragments are skipped, so a fragment hidden by addTopFragment yields to the one above
     * it; a fragment that is not a BaseFragment falls back to the label and an empty menu.
     */
    private fun syncToolbarState() {
        supportFragmentManager.fragments
            .firstOrNull { it.isVisible }
            ?.let { fragment ->
                setToolbarTitleRes((fragment as? BaseFragment<*>)?.titleResId)
                setToolbarMenu((fragment as? BaseFragment<*>)?.subtitleResId)
            }
    }

    private fun registerBackStackListener() {
        if (observeBackStack) {
            supportFragmentManager.addOnBackStackChangedListener(backStackListener)
        }
    }

    private fun unregisterBackStackListener() {
        if (observeBackStack) {
            supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
        }
    }
}
