package app.favorites

import android.widget.CompoundButton
import app.binding.BindingPagerAdapter
import app.options.OptionItem
import app.ui.adapter.ComposeListAdapter

/** The profile editor's handler that its layout binds: the photo lists, the rows and the retry. */
interface ProfileEditFragment {
    val privatePhotoAdapter: ComposeListAdapter
    val publicPhotoAdapter: ComposeListAdapter
    val profileAdapter: BindingPagerAdapter

    fun onProfileItemClicked(item: OptionItem)
    fun onProfileItemToggled(item: OptionItem, isChecked: Boolean, switch: CompoundButton)
    fun onEditProfileClicked()
    fun onVerificationRequested()
    fun retry()
}
