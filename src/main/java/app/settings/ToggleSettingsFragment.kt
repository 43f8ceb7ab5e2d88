/*
 * Shows a radio-choice layout driven by ToggleSettingsViewModel and, through the ChoiceViewModel
 * contract, saves the choice when asked.
 */
package app.settings

import app.databinding.RadioChoiceBinding2
import app.prefs.UserPreferences
import app.ui.base.BindingFragment
import com.mirelix.lavendr.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ToggleSettingsFragment(private val prefs: UserPreferences)
    : BindingFragment<RadioChoiceBinding2>(R.layout.I0, R.string.W7), ChoiceViewModel {

    override val viewModel: ToggleSettingsViewModel by viewModel()

    override fun setupViews() {

    }

    override fun saveSetting() {
        viewModel.enabled.value.also {
            // A null enabled value is saved as true.
            prefs.setMetric(it ?: true)
        }
    }
}
