/*
 * Shows a themed dialog with a title, subtitle, icon and two buttons, each filled from integer
 * resource ids in the fragment arguments. The data-binding layout gets this fragment as its view
 * model, and button clicks arrive through onPrimaryClick and onSecondaryClick. Callers register
 * lambdas with the two setters. Each click runs its lambda, if one is set, and then dismisses the
 * dialog.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.databinding.ActionDialogBase
import com.mirelix.lavendr.R

open class ActionDialog : DialogFragment(), ActionDialogListener {

    private lateinit var binding: ActionDialogBase

    /**
     * These live only in fields, not in arguments, so a fragment instance rebuilt by the framework
     * starts with both null.
     */
    private var primaryAction: (() -> Unit)? = null
    private var secondaryAction: (() -> Unit)? = null

    private fun bindViews() {
        // Each key matches one written by withArguments. The image takes a drawable id, and the
        // text views take string ids resolved through getString.
        bindText(binding.title, "arg_title")
        bindText(binding.subtitle, "arg_description")
        bindText(binding.primaryButton, "arg_primary_btn_label")
        bindText(binding.secondaryButton, "arg_secondary_btn_label")
        bindOptionalView(binding.image, "arg_icon_res") {
            binding.image.setImageResource(it)
        }
    }

    private fun bindText(view: TextView, key: String) {
        bindOptionalView(view, key) {
            view.text = getString(it)
        }
    }

    // Views whose resource argument is missing or 0 are hidden.
    private fun bindOptionalView(view: View, key: String, setter: (Int) -> Unit) {
        // A missing key reads as 0, and so does a null arguments bundle, so both end in the hidden
        // branch.
        val value = arguments?.getInt(key) ?: 0
        if (value > 0) {
            setter(value)
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    fun setPrimaryAction(action: (() -> Unit)?) {
        this.primaryAction = action
    }

    fun setSecondaryAction(action: (() -> Unit)?) {
        this.secondaryAction = action
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActionDialogBase.inflate(LayoutInflater.from(context))
        // Hands this fragment to the layout, through which the ActionDialogListener callbacks are
        // reached. The binding must exist before bindViews reads its views.
        binding.setViewModel(this)
        binding.lifecycleOwner = this
        bindViews()
        return binding.root
    }

    override fun getTheme() = R.style.DialogTheme

    override fun onPrimaryClick() {
        // A null action still dismisses the dialog.
        primaryAction?.invoke()
        dismiss()
    }

    override fun onSecondaryClick() {
        secondaryAction?.invoke()
        dismiss()
    }
}
