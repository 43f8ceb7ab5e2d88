/*
 * Runs the edit-my-profile screen: two photo grids, a pager and option rows whose clicks and
 * switch toggles become editor screens, dialogs, paywalls or view-model updates. Profile data
 * flows in from viewModel.profileLiveData into bindProfile, and editors open by posting
 * AddFragment events on the activity-scoped ProfileEditViewModel. A photo upload runs chooser,
 * then a source launcher, then PhotoUploadActivity through photoResultLauncher, then
 * onPhotoResult; privatePhotoSelected, photoSource and viewModel.expanded must be set before a
 * launch because they are read when the result arrives. viewModel.dirty gates switch callbacks
 * during binding. In-app notifications, collected while started, finish deferred photo-order saves
 * and refresh cells.
 */
package com.mirelix.lavendr.ui.myprofile.edit

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.R as MaterialR
import com.google.android.material.snackbar.Snackbar
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.FacebookAlbumChooserActivity
import com.mirelix.lavendr.activity.InstagramPhotoChooserActivity
import com.mirelix.lavendr.activity.PrivateInstagramErrorActivity
import com.mirelix.lavendr.auth.InstagramLoginActivity
import com.mirelix.lavendr.model.entity.Photo
import com.mirelix.lavendr.model.entity.view.ProfilePhotoView
import com.mirelix.lavendr.ui.myprofile.consent.DataConsentActivity
import com.mirelix.lavendr.ui.photo_upload.PhotoUploadActivity
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import com.mirelix.lavendr.ui.verification.ProfileVerificationActivity
import app.ui.adapter.ComposeListAdapter
import app.callback2.PhotoHandler
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ui.base.BindingFragment
import app.choice.SingleItemEditFragment
import app.choice.SingleItemEditViewModel
import app.choice.SingleSelectItemEditFragment
import app.choice.RadioItemEditViewModel
import app.choice.SliderItemEditFragment
import app.choice.MeasureViewModel
import app.databinding.ProfileEditTabsBinding
import dialog.showConfirmDialog
import dialog.showListDialog
import app.notifications.ProfileEvent
import app.ext.addOneShotGlobalLayoutListener
import app.ext.observeLiveData
import app.ext.openInstagramProfile
import app.ext.resolveThemeAttribute
import app.ext.runIfOnlineFragment
import app.favorites.DragReorderCallback
import app.favorites.FavoriteArtistsFragment
import app.favorites.FavoriteSongFragment
import app.favorites.ProfileEditFragment
import app.binding.BindingPagerAdapter
import app.image.ImagePicker
import app.lorlezo.InAppNotificationHandler
import app.ui.registerOkResultLauncher
import app.options.OptionItem
import app.profile.PhotoPagerList
import app.prefs.UserPreferences
import app.prefs.Validator
import app.remoteconfig.AppRemoteConfig
import api.result.ResourceStatus
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Calendar
import java.util.Date

/**
 * Collaborators come through the constructor; premium checks read prefs.isPremium at the moment of
 * each tap, so a purchase made on the paywall takes effect on the next toggle.
 */
class MyProfileEditFragment(
    val prefs: UserPreferences,
    private val validators: Validator,
    private val eventTracker: EventTracker,
    private val inAppNotificationHandler: InAppNotificationHandler,
    private val remoteConfig: AppRemoteConfig,
) : BindingFragment<ProfileEditTabsBinding>(R.layout.C0), ProfileEditFragment {

    companion object

    /**
     * Shared with the host activity through Koin's activityViewModel, so AddFragment events posted
     * here reach whoever handles navigation for the activity rather than this fragment.
     */
    private val navigator: ProfileEditViewModel by activityViewModel()
    /**
     * Set by setPrivatePhotoEnabled before the chooser opens; read when the upload intent is built
     * and again in onPhotoResult to pick the branch and the analytics event. onPhotoResult does
     * not reset it.
     */
    private var privatePhotoSelected = false
    /**
     * The last chosen photo source, consumed by trackPhotoSource; while it is null no
     * upload-source event is sent.
     */
    private var photoSource: AnalyticsEvent.EditProfileSetPhotoUploaded.PhotoMethod? = null
    /**
     * Filled in setupScrollListener, which is also the only place the scroll listener is added, so
     * onScrollChanged never reads it uninitialised.
     */
    private lateinit var scrollBounds: Rect

    /**
     * privatePhotoSelected and expanded are read when a photo is picked, not when the picker is
     * built.
     */
    private val imagePicker: ImagePicker = get {
        // Koin builds the picker with this fragment and a callback; the Boolean argument is
        // ignored. Camera and gallery picks end in PhotoUploadActivity through
        // photoResultLauncher, the same sink the Facebook and Instagram launchers use.
        parametersOf(this, { uri: Uri, _: Boolean ->
            photoResultLauncher.launch(
                    PhotoUploadActivity.newIntent(
                            context = requireContext(),
                            uri = uri,
                            isPrivate = privatePhotoSelected,
                            isExpanded = viewModel.expanded
                    )
            )
        })
    }

    /**
     * Held in a field so detachScrollListener can remove this exact instance; a fresh lambda would
     * not match the registered listener.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { onScrollChanged() }

    override val privatePhotoAdapter: ComposeListAdapter =
            ComposeListAdapter(this, PrivatePhotoLayoutResolver::getLayoutId).withExtra(19, PhotoHandler { it: ProfilePhotoView ->
                // The public grid's cells (the binding gives this adapter the public list): a
                // photo is deleted only when canDelete is true, and an empty cell opens the
                // chooser. A cell that can't be deleted shows the error snackbar instead.
                if (it.canDelete) {
                    // A cell with a photo but canDelete true gets the confirm dialog; an empty
                    // cell clears privatePhotoSelected and opens the chooser without any premium
                    // check.
                    it.photo?.let { photo -> showPhotoDeleteDialog(photo) } ?: run {
                        setPrivatePhotoEnabled(false)
                    }
                } else {
                    showErrorSnackbar()
                }
            })

    override val publicPhotoAdapter: ComposeListAdapter =
            ComposeListAdapter(this, PublicPhotoLayoutResolver::getLayoutId).withExtra(19, PhotoHandler { it: ProfilePhotoView ->
                // The private grid's cells: any cell with a photo offers delete. A cell without
                // one goes through setPrivatePhotoEnabled(true), which sends users who are not
                // premium to the paywall.
                it.photo?.let { photo -> showPhotoDeleteDialog(photo) } ?: run {
                    setPrivatePhotoEnabled(true)
                }
            })

    /**
     * Every page uses the layout from PhotoGridLayoutResolver, whatever the item.
     */
    override val profileAdapter: BindingPagerAdapter =
            BindingPagerAdapter(this, true, PhotoGridLayoutResolver::getLayoutId)

    /**
     * Launchers are registered while the fragment is being constructed, as the Activity Result API
     * requires registration before the fragment is created. This one receives every upload result,
     * whatever the source.
     */
    private val photoResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onPhotoResult(it)
    }

    /**
     * The token extra goes to connectInstagram; if the intent or the extra is null, nothing
     * happens.
     */
    private val instagramLoginLauncher = registerOkResultLauncher {
        it?.getStringExtra("extra_ig_auth_token")?.let { uuid ->
            viewModel.connectInstagram(uuid)
        }
    }

    /**
     * The chosen album photo URL is parsed to a Uri and handed to the upload screen, with privacy
     * and expanded flags read at that moment.
     */
    private val facebookPhotoLauncher = registerOkResultLauncher {
        it?.getStringExtra("photo_url")?.let { url ->
            photoResultLauncher.launch(
                    PhotoUploadActivity.newIntent(
                            context = requireContext(),
                            uri = Uri.parse(url),
                            isPrivate = privatePhotoSelected,
                            isExpanded = viewModel.expanded
                    )
            )
        }
    }

    /**
     * Same path as the Facebook launcher, for a photo picked from Instagram.
     */
    private val instagramPhotoLauncher = registerOkResultLauncher {
        it?.getStringExtra("photo_url")?.let { url ->
            photoResultLauncher.launch(
                    PhotoUploadActivity.newIntent(
                            context = requireContext(),
                            uri = Uri.parse(url),
                            isPrivate = privatePhotoSelected,
                            isExpanded = viewModel.expanded
                    )
            )
        }
    }

    /**
     * The returned data is ignored; reloading the profile picks up whatever the verification flow
     * changed.
     */
    private val verificationLauncher = registerOkResultLauncher {
        viewModel.refreshProfile()
    }

    /**
     * The result goes to onDataConsentResult, which re-enters navigateToRoleEdit on OK.
     */
    private val dataConsentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onDataConsentResult(it)
    }

    /**
     * On denial nothing runs and photoSource keeps whatever value it had before.
     */
    private val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            imagePicker.launchCamera()
            photoSource = AnalyticsEvent.EditProfileSetPhotoUploaded.PhotoMethod.TakePhoto
        }
    }

    override val viewModel: MyProfileEditViewModel by viewModel()

    private fun navigateToPhotoManager() {
        // Posts an AddFragment event for FavoriteSongFragment; the navigation owner adds the
        // fragment.
        navigator.navigationEvents.postEvent(ProfileEditViewModel.NavigationEvent.AddFragment(FavoriteSongFragment::class.java))
    }

    private fun detachScrollListener() {
        // Removing the listener before tracking means the about-you scroll event is sent at most
        // once per setupScrollListener call.
        binding.scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        eventTracker.track(AnalyticsEvent.EditProfileDivScrollAboutYou)
    }

    private fun navigateToPhotoReview() {
        // Posts an AddFragment event for FavoriteArtistsFragment.
        navigator.navigationEvents.postEvent(ProfileEditViewModel.NavigationEvent.AddFragment(FavoriteArtistsFragment::class.java))
    }

    private fun requestInstagramLogin() {
        viewModel.withProfile { profile ->
            if (!profile.social.instagramName.isNullOrBlank()) {
                showDeleteAccountDialog()
            } else {
                eventTracker.track(AnalyticsEvent.EditProfileInstagramTap)
                instagramLoginLauncher.launch(InstagramLoginActivity.createIntent(requireContext()))
            }
        }
    }

    private fun openProfileLink() {
        // instagramCode is passed as the profile username; when it is null the tap does nothing.
        viewModel.instagramCode?.let { username -> requireActivity().openInstagramProfile(username) }
    }

    private fun suppressUpdatesThen(block: (() -> Unit)? = null) {
        // While dirty is false, onProfileItemToggled drops switch changes, so values written in
        // block or by binding don't loop back as user toggles. Handler() posts to the calling
        // thread's looper, and after 100 ms dirty is true again.
        viewModel.dirty = false
        block?.invoke()
        // Re-enable updates after a short delay
        Handler().postDelayed({ resumeUpdates() }, 100)
    }

    private fun resumeUpdates() {
        viewModel.dirty = true
    }

    private fun setSearchVisibility(show: Boolean) {
        // Called for the HideAge switch. Turning it on needs premium and calls
        // setShowOnlineStatus(true); turning it off is always allowed.
        if (show) {
            if (prefs.isPremium) {
                viewModel.setShowOnlineStatus(true)
                eventTracker.track(AnalyticsEvent.EditProfileHideAge(true))
            } else {
                // For non-premium users the switch value is written back to false under
                // suppression, so the revert does not re-enter this method, and then the paywall
                // opens.
                suppressUpdatesThen {
                    viewModel.aboutField.data.value = false
                }
                startActivity(PremiumActivity.newIntent(requireContext(), PremiumActivity.OpenedFrom.EDIT_PROFILE, remoteConfig))
            }
        } else {
            viewModel.setShowOnlineStatus(false)
            eventTracker.track(AnalyticsEvent.EditProfileHideAge(false))
        }
    }

    private fun setLocationVisibility(show: Boolean) {
        // Called for the HideDistance switch; follows the same premium rules and
        // revert-then-paywall order as setSearchVisibility, through setShowDistance.
        if (show) {
            if (prefs.isPremium) {
                viewModel.setShowDistance(true)
                eventTracker.track(AnalyticsEvent.EditProfileHideDistance(true))
            } else {
                suppressUpdatesThen {
                    viewModel.interestsField.data.value = false
                }
                startActivity(PremiumActivity.newIntent(requireContext(), PremiumActivity.OpenedFrom.EDIT_PROFILE, remoteConfig))
            }
        } else {
            viewModel.setShowDistance(false)
            eventTracker.track(AnalyticsEvent.EditProfileHideDistance(false))
        }
    }

    private fun setupScrollListener() {
        scrollBounds = Rect()
        // The hit rect is the scroll view's bounds in its parent's coordinates and serves as the
        // rect buffer for later visibility checks.
        binding.scrollView.getHitRect(scrollBounds)
        // Adding a listener to an observer that is no longer alive throws IllegalStateException,
        // so the add is skipped in that case.
        if (binding.scrollView.viewTreeObserver.isAlive) {
            binding.scrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        }
    }

    private fun setupPhotoGrids() {
        // Animators stay off for the first layout so the initial fill of the grids does not
        // animate; each is restored 50 ms after that list's first global layout.
        binding.primaryList.itemAnimator = null
        binding.secondaryList.itemAnimator = null
        binding.primaryList.layoutManager = GridLayoutManager(context, 3)
        binding.secondaryList.layoutManager = GridLayoutManager(context, 3)
        // Both grids use three columns and support drag reordering through the view model; the
        // Boolean tells DragReorderCallback which list it serves, false for primaryList and true
        // for secondaryList.
        ItemTouchHelper(DragReorderCallback(viewModel, false)).attachToRecyclerView(
                binding.primaryList
        )
        ItemTouchHelper(DragReorderCallback(viewModel, true)).attachToRecyclerView(
                binding.secondaryList
        )
        binding.primaryList.addOneShotGlobalLayoutListener {
            binding.primaryList.postDelayed(
                    { binding.primaryList.itemAnimator = DefaultItemAnimator() }, 50
            )
        }
        binding.secondaryList.addOneShotGlobalLayoutListener {
            binding.secondaryList.postDelayed(
                    { binding.secondaryList.itemAnimator = DefaultItemAnimator() }, 50
            )
        }
    }

    private fun openBirthdayPicker() {
        viewModel.withProfile { profile ->
            val cal = Calendar.getInstance()
            profile.personal.birthdayDate?.let { cal.time = it }
            // The dialog's own date callback is a no-op; the value is read from the DatePicker in
            // the positive button handler below.
            val dialog = DatePickerDialog(
                    requireContext(),
                    { _, _, _, _ -> },
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
            )
            // Replacing the positive button makes the OK tap the only path that saves a date.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK") { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    val picker = dialog.datePicker
                    // A fresh Calendar keeps the current time of day and changes only year, month
                    // and day; the save runs only if the device is online.
                    val date = Calendar.getInstance().apply {
                        set(picker.year, picker.month, picker.dayOfMonth)
                    }.let { Date(it.timeInMillis) }
                    runIfOnlineFragment { viewModel.setBirthday(date) }
                }
            }
            // The latest pickable date is today minus the minimum age. With a minimum of 18 years,
            // nothing newer than 18 years before today can be chosen.
            val maxDate = Calendar.getInstance().apply { add(Calendar.YEAR, -validators.getMinAgeYears().toInt()) }
            dialog.datePicker.maxDate = maxDate.timeInMillis
            dialog.datePicker.calendarViewShown = true
            dialog.datePicker.spinnersShown = false
            dialog.show()
        }
    }

    private fun showPhotoDeleteDialog(photo: Photo) {
        val message = getString(R.string.o5)
        // The dialog has an empty title; deletion runs only on the positive button, but the tap
        // event is tracked as soon as the dialog is shown.
        showConfirmDialog("", message, positiveBtnText = R.string.u, positiveAction = {
            viewModel.deletePhoto(photo)
        }).show(childFragmentManager, "photo_delete")
        eventTracker.track(AnalyticsEvent.EditProfilePhotoDeleteTap)
    }

    private fun navigateToProfileEdit() {
        // The current about text goes into AboutEditFragment's arguments so the editor opens
        // prefilled.
        viewModel.withProfile { profile ->
            navigator.navigationEvents.postEvent(
                    ProfileEditViewModel.NavigationEvent.AddFragment(
                            AboutEditFragment::class.java,
                            AboutEditFragment.createArguments(profile.personal.about)
                    )
            )
        }
    }

    /**
     * Confirms unlinking Instagram; the positive button leads to onDeleteAccountConfirmed.
     */
    private fun showDeleteAccountDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.H5).setTitle(R.string.Z0)
                .setPositiveButton(R.string.w) { _, _ -> onDeleteAccountConfirmed() }
                .setNegativeButton(R.string.q, null)
        val dialog = builder.create()
        dialog.show()
        // The button is recoloured after show() because AlertDialog.getButton returns null until
        // the dialog has been created.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(requireContext(), R.color.d)
        )
    }

    private fun onDeleteAccountConfirmed() {
        // Unlinking runs only when the device is online.
        runIfOnlineFragment { viewModel.unlinkInstagram() }
    }

    private fun navigateToHeightEdit() {
        // Opens the slider editor for height with the current value; navigateToWeightEdit does the
        // same for weight.
        viewModel.withProfile { profile ->
            navigator.navigationEvents.postEvent(
                    ProfileEditViewModel.NavigationEvent.AddFragment(
                            SliderItemEditFragment::class.java,
                            SliderItemEditFragment.newArguments(MeasureViewModel.MeasureType.MY_HEIGHT, profile.personal.height)
                    )
            )
        }
    }

    private fun navigateToNameEdit() {
        // Opens the single-text editor for the name with the current value.
        viewModel.withProfile { profile ->
            navigator.navigationEvents.postEvent(
                    ProfileEditViewModel.NavigationEvent.AddFragment(
                            SingleItemEditFragment::class.java,
                            SingleItemEditFragment.createArgs(SingleItemEditViewModel.ItemType.NAME, profile.personal.name)
                    )
            )
        }
    }

    private fun setPrivatePhotoEnabled(isPrivate: Boolean) {
        // A private slot requested by a non-premium user opens the paywall and leaves
        // privatePhotoSelected and the chooser untouched. Every other case stores the flag, then
        // opens the chooser.
        if (isPrivate && !prefs.isPremium) {
            startActivity(PremiumActivity.newIntent(requireContext(), PremiumActivity.OpenedFrom.AFTER_MATCH_PHOTOS, remoteConfig))
        } else {
            privatePhotoSelected = isPrivate
            showPhotoChooser()
        }
    }

    private fun navigateToRoleEdit() {
        viewModel.withProfile { profile ->
            if (prefs.isMyRoleEnabled()) {
                navigator.navigationEvents.postEvent(
                        ProfileEditViewModel.NavigationEvent.AddFragment(
                                SingleSelectItemEditFragment::class.java,
                                SingleSelectItemEditFragment.createArgs(RadioItemEditViewModel.ItemType.MY_ROLE, profile.personal.role)
                        )
                )
            } else {
                dataConsentLauncher.launch(DataConsentActivity.createIntent(requireContext()))
            }
        }
    }

    private fun showPhotoChooser() {
        val title = getString(R.string.s)
        val cameraLabel = getString(R.string.J)
        val libraryLabel = getString(R.string.U1)
        val facebookLabel = getString(R.string.g0)
        val instagramLabel = getString(R.string.h0)
        // Click positions 0 to 3 follow the order of this label array, so both must change
        // together.
        showListDialog(title, arrayOf(cameraLabel, libraryLabel, facebookLabel, instagramLabel)) {
            setOnItemClick {
                when (it) {
                    // The photo source is recorded only after the camera permission is granted.
                    // The permission callback is registered once, with the fragment.
                    0 -> {
                        // Ask for the camera permission before taking a photo
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                    1 -> {
                        // For gallery, Facebook and Instagram, photoSource is set right after the
                        // launch; the result arrives later in the matching launcher or imagePicker
                        // callback.
                        imagePicker.launchGallery()
                        photoSource = AnalyticsEvent.EditProfileSetPhotoUploaded.PhotoMethod.Library
                    }
                    2 -> {
                        facebookPhotoLauncher.launch(FacebookAlbumChooserActivity.newIntent(requireContext()))
                        photoSource = AnalyticsEvent.EditProfileSetPhotoUploaded.PhotoMethod.Facebook
                    }
                    3 -> {
                        instagramPhotoLauncher.launch(InstagramPhotoChooserActivity.createIntent(requireContext()))
                        photoSource = AnalyticsEvent.EditProfileSetPhotoUploaded.PhotoMethod.Instagram
                    }
                }
            }
        }.show(childFragmentManager, "photo_chooser")
    }

    private fun showErrorSnackbar() {
        // Shown for 10000 ms with the message allowed up to 10 lines; colours come from theme
        // attributes, and a tap on the bar or on the action dismisses it.
        val snackbar = Snackbar.make(binding.root, R.string.Sa, 10000)
        val view = snackbar.view
        (view.findViewById<View>(MaterialR.id.snackbar_text) as TextView).apply {
            setTextColor(view.context.resolveThemeAttribute(R.attr.n))
            maxLines = 10
        }
        view.setBackgroundColor(view.context.resolveThemeAttribute(R.attr.p))
        view.setOnClickListener {
            snackbar.dismiss()
        }
        snackbar.setAction(R.string.U3) { snackbar.dismiss() }
        snackbar.setActionTextColor(snackbar.context.resolveThemeAttribute(R.attr.n))
        snackbar.show()
    }

    private fun navigateToWeightEdit() {
        viewModel.withProfile { profile ->
            navigator.navigationEvents.postEvent(
                    ProfileEditViewModel.NavigationEvent.AddFragment(
                            SliderItemEditFragment::class.java,
                            SliderItemEditFragment.newArguments(MeasureViewModel.MeasureType.MY_WEIGHT, profile.personal.weight)
                    )
            )
        }
    }

    private fun onDataConsentResult(result: ActivityResult) {
        // Only an OK result continues; navigateToRoleEdit still re-checks isMyRoleEnabled before
        // opening the editor.
        if (result.resultCode == Activity.RESULT_OK) {
            navigateToRoleEdit()
        }
    }

    private fun onPhotoResult(result: ActivityResult) {
        // A cancelled or failed upload skips refresh and tracking but still clears expanded below.
        if (result.resultCode == Activity.RESULT_OK) {
            when {
                // Expanded public uploads skip the toast and source tracking here. The photo order
                // is submitted later, when the upload-finished notification arrives, and
                // savingPending carries that over.
                viewModel.expanded && !privatePhotoSelected -> {
                    viewModel.profileFlow.refresh()
                    viewModel.savingPending = true
                    eventTracker.track(
                            AnalyticsEvent.FacepicDialogPhotoUploaded(
                                    hasFace = result.data?.getBooleanExtra("result_has_faces", false) ?: false
                            )
                    )
                }
                else -> {
                    showToastRes(R.string.X1)
                    viewModel.profileFlow.refresh()
                    // Private uploads send the after-match event and public ones the set-photo
                    // event; nothing is sent when photoSource is null.
                    trackPhotoSource(photoSource, privatePhotoSelected)
                }
            }
        }
        // Cleared after every result, so a later upload counts as expanded only if setPhotoSource
        // runs again.
        viewModel.expanded = false
    }

    override fun onProfileItemClicked(item: OptionItem) {
        // HideAge and HideDistance clicks flip the option's LiveData directly: true becomes false,
        // false becomes true, and null becomes false. The other listed items open their editors or
        // flows; unlisted items are ignored.
        when (item) {
            is OptionItem.Name -> navigateToNameEdit()
            is OptionItem.Birthday -> openBirthdayPicker()
            is OptionItem.MyRole -> navigateToRoleEdit()
            is OptionItem.Height -> navigateToHeightEdit()
            is OptionItem.Weight -> navigateToWeightEdit()
            is OptionItem.Instagram -> requestInstagramLogin()
            is OptionItem.HideAge -> item.data.value = item.data.value?.not() ?: false
            is OptionItem.HideDistance -> item.data.value = item.data.value?.not() ?: false
            is OptionItem.FavoriteSong -> navigateToPhotoManager()
            is OptionItem.FavoriteArtists -> navigateToPhotoReview()
            else -> {}
        }
    }

    /**
     * Switch changes are routed by item type: HideDistance to setLocationVisibility, HideAge to
     * setSearchVisibility; every other item is ignored.
     */
    override fun onProfileItemToggled(item: OptionItem, isChecked: Boolean, switch: CompoundButton) {
        when (item) {
            is OptionItem.HideDistance -> {
                // Toggle callbacks act only while viewModel.dirty is true. At any other time the
                // switch change is not forwarded to the view model.
                if (viewModel.dirty) setLocationVisibility(isChecked)
            }
            is OptionItem.HideAge -> {
                if (viewModel.dirty) setSearchVisibility(isChecked)
            }
            else -> {}
        }
    }

    override fun onEditProfileClicked() {
        navigateToProfileEdit()
    }

    override fun onVerificationRequested() {
        // The verification result is handled by verificationLauncher, which reloads the profile.
        viewModel.withProfile {
            verificationLauncher.launch(ProfileVerificationActivity.createIntent(requireContext()))
        }
    }

    // Tracks once that the about-you section scrolled into view
    private fun onScrollChanged() {
        // getLocalVisibleRect returns true once any part of the container is on screen, and it
        // overwrites scrollBounds with the visible part.
        if (binding.container.getLocalVisibleRect(scrollBounds)) {
            detachScrollListener()
        }
    }

    private fun trackPhotoSource(source: AnalyticsEvent.EditProfileSetPhotoUploaded.PhotoMethod?, hidden: Boolean) {
        // For a private upload the count is the filled cells in otherPhotos plus the new one. For
        // example, 2 filled cells gives 3; a null list gives 0. Public uploads send filter = -1.
        source?.let {
            eventTracker.track(
                    if (hidden) {
                        AnalyticsEvent.EditProfileAfterMatchPhotoUploaded(method = it,
                                count = viewModel.otherPhotos.value?.let { list ->
                                    list.count { photoView -> photoView.photo != null } + 1
                                } ?: 0
                        )
                    } else {
                        AnalyticsEvent.EditProfileSetPhotoUploaded(method = it, filter = -1)
                    }
            )
        }
    }

    fun setPhotoSource(showList: Boolean) {
        // Marks the next upload as expanded, so a public result takes the deferred path in
        // onPhotoResult; with showList false only the flag is set.
        viewModel.expanded = true
        if (showList) {
            showPhotoChooser()
        }
    }

    override fun setupViews() {
        // Both loading flags drive one progress dialog, so whichever LiveData emits last decides
        // whether it is showing.
        observeLiveData(viewModel.loading) { isLoading ->
            if (isLoading) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        }

        observeLiveData(viewModel.instagramConnecting) { isConnecting ->
            if (isConnecting) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        }

        observeLiveData(viewModel.events) {
            when (it) {
                is MyProfileEditViewModel.ProfileEditEvent.ToastMsg -> showToastRes(it.messageRes)
                MyProfileEditViewModel.ProfileEditEvent.GridPhotoTapped -> openProfileLink()
                is MyProfileEditViewModel.ProfileEditEvent.PhotoDeleted -> {
                    // A PhotoDeleted event with a null photo is ignored.
                    if (it.photo != null) {
                        viewModel.profileFlow.refresh()
                        showToastRes(R.string.U7)
                        eventTracker.track(AnalyticsEvent.EditProfilePhotoDeleted)
                    }
                }
                MyProfileEditViewModel.ProfileEditEvent.InstagramPrivateProfile ->
                    startActivity(PrivateInstagramErrorActivity.createIntent(requireContext()))
                else -> {}
            }
        }
        observeLiveData(viewModel.profileLiveData) { result ->
            when (result.status) {
                // After binding, suppressUpdatesThen with no block drops switch changes caused by
                // the bind for 100 ms.
                ResourceStatus.SUCCESS -> {
                    result.data?.apply {
                        viewModel.bindProfile(this)
                        suppressUpdatesThen()
                    }
                }
                ResourceStatus.LOADING -> {
                    // Cached data in a LOADING result is bound without suppressing toggles; with
                    // no data only the loading state is shown.
                    result.data?.apply {
                        viewModel.bindProfile(this)
                    } ?: viewModel.showLoading()
                }
                else -> {}
            }
        }
        val notificationEvents = inAppNotificationHandler.events
        lifecycleScope.launch {
            // Collection is cancelled when the lifecycle drops below STARTED and restarts on each
            // return to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                notificationEvents.collect { event ->
                    when {
                        event is ProfileEvent.ProfilePhotoUploadFinished -> {
                            // savingPending is set only by onPhotoResult's expanded public branch;
                            // the order is submitted once and the flag is cleared.
                            if (viewModel.savingPending) {
                                viewModel.submitPhotoOrder()
                                viewModel.savingPending = false
                            } else {
                                // Otherwise the cell whose photo id matches the event is updated
                                // in each list. refreshed turns true as soon as a list exists,
                                // even without a match, so a full refresh happens only when both
                                // lists are null.
                                var refreshed = false
                                viewModel.photos.value?.let { list ->
                                    privatePhotoAdapter.notifyItemChanged(
                                        list.indexOfFirst { it.photo?.id == event.photoId },
                                    )
                                    refreshed = true
                                }

                                viewModel.otherPhotos.value?.let { list ->
                                    publicPhotoAdapter.notifyItemChanged(
                                        list.indexOfFirst { it.photo?.id == event.photoId },
                                    )
                                    refreshed = true
                                }

                                if (!refreshed) {
                                    viewModel.profileFlow.refresh()
                                }
                            }
                        }
                        // ProfileRefreshed is matched by equality rather than type.
                        event == ProfileEvent.ProfileRefreshed -> {
                            viewModel.profileFlow.refresh()
                            showToastRes(R.string.W9)
                        }
                    }
                }
            }
        }

    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Tracked in onCreate, so the screen view is counted once per fragment instance, not on
        // each view recreation.
        eventTracker.trackScreen(AnalyticsEvent.ScreenView.Screen.EditProfile)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base class's onViewCreated, so the base setup finishes before grids and
        // the scroll listener are configured.
        setupPhotoGrids()
        setupScrollListener()
    }

    override fun retry() {
        // Retry reloads the profile through the view model.
        viewModel.refreshProfile()
    }

    private object PrivatePhotoLayoutResolver {
        /**
         * Both photo adapters inflate layout b1 for every item; the argument is not used.
         */
        fun getLayoutId(it: Any) = R.layout.b1
    }

    private object PublicPhotoLayoutResolver {
        fun getLayoutId(it: Any) = R.layout.b1
    }

    private object PhotoGridLayoutResolver {
        fun getLayoutId(it: Any?) = R.layout.d1
    }

}
