/*
 * Hosts two tab pages, the current user's profile preview and the profile edit form, in one
 * container, and switches between them by hiding one and showing the other, so both fragments stay
 * alive. On first creation both fragments are added and the edit page is shown. The tabs are then
 * built, and only after that are the intent extras applied, which may select the preview tab or
 * pass the photo flag to the edit fragment. Navigation events from ProfileEditViewModel stack
 * further fragments in a second container with a back-stack entry. Child fragments call
 * animateToolbarIn and restoreToolbar around their transitions to swap the toolbar icon and its
 * elevation.
 */
package com.mirelix.lavendr.ui.myprofile.edit

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.profile.ProfileFragment
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import app.databinding.ProfileEditTabsBinding2
import app.favorites.RomeoApi
import app.prefs.DimensionUtils
import app.prefs.UserPreferences
import app.ext.observeWith
import org.koin.android.ext.android.inject
import org.koin.androidx.fragment.android.setupKoinFragmentFactory
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileEditActivity : ToolbarActivity(
        R.layout.u,
        ActivityTitleRes.up,
        true
), RomeoApi {

    override val binding: ProfileEditTabsBinding2 get() = getBinding()

    companion object {

        fun createIntent(
                context: Context,
                section: ProfileEditSection? = null,
                uploadFacePicPhoto: Boolean = false,
                showPickerIfNeeded: Boolean = false
        ) = Intent(context, ProfileEditActivity::class.java).apply {
            putExtra("extra_section", section)
            putExtra("extra_upload_face_pic_photo", uploadFacePicPhoto)
            putExtra("extra_upload_face_pic_show_picker", showPickerIfNeeded)
            // FLAG_ACTIVITY_CLEAR_TOP makes starting this screen again reuse the existing task
            // entry and clear any activities above it.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

    }

    override val viewModel by viewModel<ProfileEditViewModel>()
    private val profileRepository by inject<UserPreferences>()

    /**
     * Both getters look fragments up by their class-name tags, so both fragments must already be
     * added; the non-null casts throw if a lookup returns nothing.
     */
    private val editFragment get() = supportFragmentManager.findFragmentByTag(MyProfileEditFragment::class.java.name) as MyProfileEditFragment
    private val previewFragment get() = supportFragmentManager.findFragmentByTag(ProfileFragment::class.java.name) as ProfileFragment

    override fun onViewReady() {
        observeWith(viewModel.navigationEvents) { event ->
            when(event) {
                is ProfileEditViewModel.NavigationEvent.AddFragment -> navigateTo(
                        event.fragmentClass, event.arguments
                )
            }
        }
    }

    override fun handleNavigateUp() {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Koin's fragment factory must be set before super.onCreate, because that call re-creates
        // saved fragments by class, and the adds below also create fragments by class.
        setupKoinFragmentFactory()
        super.onCreate(savedInstanceState)

        // On recreation the fragment manager restores both fragments with their tags and hidden
        // state, so they are added only once.
        if (savedInstanceState == null) {
            // commitNow makes both fragments findable by tag right away for showFragment and
            // handleIntentExtras.
            supportFragmentManager.beginTransaction()
                    .add(
                            R.id.o0,
                            ProfileFragment::class.java,
                            ProfileFragment.argsForProfileId(profileRepository.userId),
                            ProfileFragment::class.java.name
                    )
                    .add(R.id.o0,
                            MyProfileEditFragment::class.java,
                            null,
                            MyProfileEditFragment::class.java.name
                    )
                    .commitNow()
            // The edit tab, selected as the tabs are added before their listener, shows alone.
            showFragment(editFragment)
        }

        // Tabs are set up before the extras are handled, so selecting the preview tab there fires
        // the listener and switches the page.
        setupTabs(savedInstanceState)
        // Extras apply only on first creation, so recreation does not reselect the preview tab or
        // repeat the photo request.
        if (savedInstanceState == null) handleIntentExtras()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The selected position is saved here and read back in setupTabs.
        outState.putInt("extra_tab_index", binding.tabLayout.selectedTabPosition)
    }

    private fun handleIntentExtras() {
        // Index 1 is the PREVIEW tab, the second one added in setupTabs; a missing extra or EDIT
        // keeps the edit tab.
        if (intent.getSerializableExtra("extra_section") == ProfileEditSection.PREVIEW) {
            binding.tabLayout.getTabAt(1)?.select()
        }
        if (intent.getBooleanExtra("extra_upload_face_pic_photo", false)) {
            editFragment.setPhotoSource(intent.getBooleanExtra("extra_upload_face_pic_show_picker", false))
        }
    }

    private fun setupTabs(savedInstanceState: Bundle?) {
        with(binding.tabLayout) {
            addTab(newTab().setText(R.string.O5).setTag(ProfileEditSection.EDIT))
            addTab(newTab().setText(R.string.Ob).setTag(ProfileEditSection.PREVIEW))

            savedInstanceState?.let {
                // This restored selection happens before the listener is attached, so it runs no
                // fragment transaction; the page shown is the one the fragment manager restored.
                getTabAt(it.getInt("extra_tab_index"))?.select()
            }

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // A null tag is treated like EDIT, and each selection of PREVIEW also reloads the
                // preview; a null tab falls through to Unit.
                override fun onTabSelected(tab: TabLayout.Tab?) = tab?.run {
                    when(tag) {
                        ProfileEditSection.EDIT, null -> {
                            showFragment(editFragment)
                        }

                        ProfileEditSection.PREVIEW -> {
                            showFragment(previewFragment)
                            previewFragment.reloadProfile()
                        }
                    }

                    Unit
                } ?: Unit

                // Leaving the preview tab stops its playback; leaving the edit tab does nothing.
                override fun onTabUnselected(tab: TabLayout.Tab?) = tab?.let {
                    if (it.tag == ProfileEditSection.PREVIEW) {
                        previewFragment.stopPlayback()
                    }
                    Unit
                } ?: Unit

                override fun onTabReselected(tab: TabLayout.Tab?) { }
            })
        }
    }

    override fun animateToolbarIn() {
        animateToolbarElevation()
    }

    override fun restoreToolbar() {
        resetToolbar()
    }

    /**
     * Adds the target to R.id.L0, hides the shown tab fragment and records a back-stack entry.
     * Pressing back reverses it and shows that fragment again.
     */
    private fun navigateTo(
            fragmentClass: Class<out Fragment>,
            arguments: Bundle?
    ) = supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.b, R.anim.a, R.anim.a, R.anim.c)
            .add(
                    R.id.L0,
                    fragmentClass,
                    arguments,
                    null
            )
            .hide(if (editFragment.isHidden) previewFragment else editFragment)
            .addToBackStack(null)
            .commit()
            .let { Unit }

    /**
     * Any fragment other than editFragment is treated as the preview, so exactly one of the two is
     * visible after this asynchronous commit.
     */
    private fun showFragment(fragment: Fragment) = supportFragmentManager
            .beginTransaction()
            .hide(if (fragment == editFragment) previewFragment else editFragment)
            .show(if (fragment == editFragment) editFragment else previewFragment)
            .commit()
            .let { Unit }

    private fun animateToolbarElevation() {
        setToolbarIcon(R.drawable.a)

        // With one value, the animator runs the elevation from its current value to dpToPx(4),
        // after a 100 ms delay and over 300 ms.
        ObjectAnimator.ofFloat(binding.toolbar, "elevation", DimensionUtils.dpToPx(4, this).toFloat())
            .apply {
                startDelay = 100L
                duration = 300L
                start()
            }
    }

    private fun resetToolbar() {
        setToolbarIcon(R.drawable.s)
        // Unlike the animated rise, the elevation is reset to zero at once.
        binding.toolbar.elevation = 0f
    }

    private fun setToolbarIcon(resource: Int) {
        with(binding.toolbar) {
            // The drawable must exist and must be Animatable; otherwise the !! or the cast below
            // throws.
            val navigationIcon = AppCompatResources.getDrawable(this@ProfileEditActivity, resource)!!

            setNavigationIcon(navigationIcon)

            (navigationIcon as Animatable).start()

            // Pops the view R.id.f in once after the next layout pass
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    // The view is set to zero scale first, so it grows to full size with an
                    // overshoot 400 ms later over 350 ms; if it is absent, nothing animates.
                    findViewById<View>(R.id.f)?.run {
                        scaleX = 0f
                        scaleY = 0f
                        ObjectAnimator.ofPropertyValuesHolder(
                                this,
                                PropertyValuesHolder.ofFloat(
                                        "scaleX", 1f
                                ),
                                PropertyValuesHolder.ofFloat(
                                        "scaleY", 1f
                                )
                        ).apply {
                            duration = 350L
                            startDelay = 400L
                            interpolator = OvershootInterpolator()
                            start()
                        }
                    }

                    // Removing itself keeps the listener one-shot, but each call to setToolbarIcon
                    // adds a new one.
                    removeOnLayoutChangeListener(this)
                }
            })
        }
    }

    /**
     * These values tag the two tabs and are passed as the section extra.
     */
    enum class ProfileEditSection {
        EDIT, PREVIEW,
    }

}
