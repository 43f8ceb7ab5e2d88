package app.profile

import app.binding.BindingPagerAdapter
import app.callback2.TransitionConfig
import app.prefs.UnitFormatter
import com.mirelix.lavendr.model.entity.Photo

/** What another user's profile page binds to: its pagers, page steps, photo and song taps. */
interface ProfilePresenter : UnitFormatter {
    val metricUnits: Boolean
    val photoAdapter: BindingPagerAdapter
    val profileAdapter: BindingPagerAdapter
    val pageNavigator: TransitionConfig

    fun onPhotoSelected(photo: Photo?)
    fun togglePlaySong()
    fun retry()

    override fun usesMetricUnits(): Boolean = metricUnits
}
