/*
 * Shows a card dialog whose title, subtitle and optional icon come from a Bundle built by
 * newInstance. The layout gets this fragment as its item, and its positive and negative actions
 * run premiumAction or exploreAction and then close the dialog. The dismissed flag tells dismiss
 * whether the close came from an option, so the stored dismiss action runs only for other closes.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import app.databinding.ItemCardBinding2
import com.mirelix.lavendr.R

class PromptDialog : DialogFragment(), ActionSheetViewModel {

    private lateinit var binding: ItemCardBinding2

    // Set once an option was chosen, so the dismiss action only runs when the dialog is closed otherwise.
    private var dismissed: Boolean = false

    /**
     * Both must be assigned before the matching action fires, or reading the lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var exploreAction: () -> Unit
    lateinit var premiumAction: () -> Unit

    private var onDismissAction: () -> Unit = { }

    override fun dismiss() {
        if (!dismissed) onDismissAction()
        super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ItemCardBinding2.inflate(LayoutInflater.from(context))
        binding.setItem(this)
        binding.lifecycleOwner = this

        binding.title.text = arguments?.getString("arg_title")
        binding.subtitle.text = arguments?.getString("arg_subtitle")
        arguments?.let {
            val icon = it.getInt("arg_icon", 0)
            // An icon of 0 or less leaves the layout's own image in place.
            if (icon > 0) binding.icon.setImageResource(icon)
        }
        return binding.root
    }

    override fun getTheme() = R.style.DialogTheme

    override fun onPositiveAction() {
        premiumAction()
        // The flag must be set before calling dismiss, because dismiss reads it.
        dismissed = true
        dismiss()
    }

    override fun onNegativeAction() {
        exploreAction()
        dismissed = true
        dismiss()
    }

    companion object Factory {
        fun newInstance(title: String, subtitle: String, @DrawableRes icon: Int) = PromptDialog().apply {
            arguments = Bundle().apply {
                putString("arg_title", title)
                putString("arg_subtitle", subtitle)
                putInt("arg_icon", icon)
            }
        }
    }
}
