/*
 * Shows the three theme choices as radio buttons bound to ThemeManager. When the view is created,
 * each button is checked if it matches the current theme. A change listener then maps the checked
 * id to a ThemeMode and applies it.
 */
package app.settings

import android.os.Bundle
import android.view.View
import app.databinding.RadioGroupBinding2
import app.model2.ThemeMode
import app.theme.ThemeManager
import app.ui.base.BindingFragment
import com.mirelix.lavendr.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class ThemeSettingsFragment :
    BindingFragment<RadioGroupBinding2>(
        R.layout.H0,
        R.string.tc
    ),
    CropBindingBase
{

    override val viewModel by viewModel<SettingsViewModel>()

    private val themeManager by inject<ThemeManager>()

    override fun setupViews() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.optionOne.isChecked = themeManager.theme == ThemeMode.DARK
        binding.optionTwo.isChecked = themeManager.theme == ThemeMode.LIGHT
        binding.optionThree.isChecked = themeManager.theme == ThemeMode.SYSTEM

        // The listener is attached after the initial checks, so setting them does not call
        // setTheme; ids outside the three cases are ignored.
        binding.group.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.k0 -> {
                    themeManager.setTheme(ThemeMode.LIGHT)
                }
                R.id.B -> {
                    themeManager.setTheme(ThemeMode.DARK)
                }
                R.id.Q0 -> {
                    themeManager.setTheme(ThemeMode.SYSTEM)
                }
            }
        }
    }
}
