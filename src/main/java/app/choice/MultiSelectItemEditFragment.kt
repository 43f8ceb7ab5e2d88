/*
 * Screen that shows a checkbox list for one item type. The type is read from the arguments bundle
 * and handed to the view model when the view model is created. When the screen stops and the view
 * model reports a change, the hosting activity gets RESULT_OK.
 */
package app.choice

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.choice.state.DividerItemDecoration
import app.databinding.ListBinding
import app.ui.adapter.ComposeListAdapter
import app.ui.base.BindingFragment
import com.mirelix.lavendr.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MultiSelectItemEditFragment : BindingFragment<ListBinding>(R.layout.w0, R.string.X0), ListCallbacks {
    companion object {
        fun createArguments(
            itemType: MultiSelectItemEditViewModel.ItemType,
        ): Bundle {
            val bundle = Bundle()
            bundle.putSerializable("arg_item_type", itemType)
            return bundle
        }
    }

    override val adapter: ComposeListAdapter = ComposeListAdapter(this, { R.layout.M0 })
    override val viewModel: MultiSelectItemEditViewModel by viewModel {
        // Requires arguments built by createArguments; if the entry is missing, this cast throws.
        val itemType = arguments?.getSerializable("arg_item_type") as MultiSelectItemEditViewModel.ItemType
        parametersOf(itemType)
    }

    override fun setupViews() {
    }

    override fun onStop() {
        super.onStop()
        // isChanged also stores the current selection, so this write happens on every stop.
        if (viewModel.isChanged()) {
            activity?.setResult(Activity.RESULT_OK)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every row gets a divider.
        binding.list.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                shouldDecorate = AlwaysTrueIntPredicate,
            )
        )
    }
}
