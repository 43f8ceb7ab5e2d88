package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.mirelix.lavendr.R

abstract class BindingFragment<B : ViewDataBinding>(
    @LayoutRes private val layoutId: Int,
    @StringRes titleId: Int? = null,
    @MenuRes menuId: Int? = null
) : BaseFragment<Any>(titleId, menuId) {

    lateinit var binding: B

    /**
     * Adds the new fragment over this one, hiding this one instead of replacing it, so its view
     * and state stay alive; popping the back stack undoes both steps.
     */
    protected fun addTopFragment(fragmentClass: Class<out Fragment>, arguments: Bundle? = null) {
        parentFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.b, R.anim.a,
                R.anim.a, R.anim.c
            )
            add(
                R.id.x,
                fragmentClass,
                arguments,
                fragmentClass.simpleName
            )
            hide(this@BindingFragment)
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Does nothing when the host is not a ToolbarActivity.
     */
    protected fun showProgressDialog() {
        (activity as? ToolbarActivity)?.showProgressDialog()
    }

    protected fun dismissProgressDialog() {
        (activity as? ToolbarActivity)?.dismissProgressDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is only set here; reading it before onCreateView throws
        // UninitializedPropertyAccessException.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewLifecycleOwner stops observers when the view is destroyed, not the fragment;
        // setupViews runs after the variables are set.
        binding.apply {
            lifecycleOwner = viewLifecycleOwner
            // data binding variable ids
            setVariable(40, viewModel)
            setVariable(39, this@BindingFragment)
        }.also { setupViews() }
    }

    abstract fun setupViews()

}
