package swiping

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import cards.SwipeCard
import cards.toProfileDetails
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus
import com.mirelix.lavendr.ui.photo_upload.PhotoUploadActivity
import app.notifications.ProfileEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import premium.PremiumAction
import app.viewmodel.PremiumViewModel
import swipestack.SwipeDirection
import swipestack.SwipingItem
import swipestack.SwipingScreenScope

class PermissionResultCallback(
    private val swipingFragment: SwipingFragment,
) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        // A denied permission leaves photos untouched; reload(false) runs only when it is granted.
        if (result) {
            swipingFragment.photosViewModel.reload(false)
        }
    }
}

class RequireActivityLambda(
    private val fragment: Fragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        // Throws IllegalStateException if the fragment is not attached to an activity.
        val activity = fragment.requireActivity()
        return activity
    }
}

class PhotoUploadLauncherLambda(
    private val swipingFragment: SwipingFragment,
) : (Uri, Boolean) -> Unit {
    override fun invoke(uri: Uri, flag: Boolean) {
        val launcher = swipingFragment.photoUploadLauncher
        // Throws IllegalStateException if the fragment is not attached to a context.
        val context = swipingFragment.requireContext()
        launcher.launch(PhotoUploadActivity.newIntent(context, uri))
    }
}

// Resolves PremiumViewModel through Koin from the store of the given owner.
@OptIn(KoinInternalApi::class)
class ViewModelLazyLambda(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val viewModelStore = ownerProducer().viewModelStore
        // The fragment's default extras are used only when no extras producer was supplied.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // Resolution uses the fragment's own Koin scope, while the store comes from the owner
        // producer, which may be a different owner such as the activity.
        val scope = fragment.getKoinScope()
        return resolveViewModel(
            PremiumViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters,
        )
    }
}

class RepeatOnLifecycleCoroutine(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<SwipeEvent>,
    private val swipingFragment: SwipingFragment,
) {
    suspend operator fun invoke() {
        // Collection starts each time the owner reaches the given state and is cancelled when it
        // drops below it. Each restart builds a new collector, and events emitted while stopped
        // are not seen here.
        owner.repeatOnLifecycle(state) {
            flow.collect(UiStateCollector(swipingFragment))
        }
    }
}

class UiStateCollector(
    private val swipingFragment: SwipingFragment,
) : FlowCollector<SwipeEvent> {
    override suspend fun emit(value: SwipeEvent) {
        val event = value
        if (event is SwipeEvent.MatchEvent) {
            swipingFragment.openMatchScreen(event.matchedProfile)
        } else if (event is SwipeEvent.ShowNotificationsEvent) {
            swipingFragment.showPhotoDialog(event.username, event.profilePhoto)
        } else if (event == SwipeEvent.ShowFacePicEvent) {
            // The upload prompt appears only when the premium view model reports no faces;
            // otherwise the event is dropped silently.
            if (swipingFragment.premiumViewModel.hasNoFaces()) {
                swipingFragment.showUploadFacePic()
            }
        } else if (event == SwipeEvent.ShowFeedbackEvent) {
            swipingFragment.showFeedbackEmojiDialog()
        } else if (event == SwipeEvent.PlayStoreRatingEvent) {
            swipingFragment.requestAppReview()
        } else if (event is SwipeEvent.SuggestLorleZoEvent) {
            swipingFragment.showPmSuggestion(event.swipedProfile)
        } else if (event == SwipeEvent.RewindHistoryEvent) {
            swipingFragment.showRewindHistory()
        } else if (event is SwipeEvent.ShowPremiumInAppNotificationEvent) {
            swipingFragment.setPermissionState(event.adShown)
        } else if (event is SwipeEvent.ShowBelreNoCountdownEvent) {
            swipingFragment.showRewindPremiumOffer(event.belreNoTimeout.time)
        }
        // Runs after every event, including ones no branch matched and a face-pic event skipped
        // because faces exist, so the view model is always told the event is consumed.
        swipingFragment.swipingViewModel.onEventHandled()
    }
}

class RepeatOnLifecycleEventsCoroutine(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<ProfileEvent>,
    private val swipingFragment: SwipingFragment,
) {
    suspend operator fun invoke() {
        // As with swipe events, collection restarts whenever the owner re-enters the state, with a
        // fresh collector each time.
        owner.repeatOnLifecycle(state) {
            flow.collect(ProfileEventCollector(swipingFragment))
        }
    }
}

class ProfileEventCollector(
    private val swipingFragment: SwipingFragment,
) : FlowCollector<ProfileEvent> {
    override suspend fun emit(value: ProfileEvent) {
        val event = value
        // Events matching no branch are ignored.
        if (event == ProfileEvent.PhotosUpdated) {
            swipingFragment.onPhotosUpdated()
        } else if (event is ProfileEvent.ProfileUpdated) {
            swipingFragment.reloadData()
        } else if (event is ProfileEvent.EmailVerificationChanged) {
            swipingFragment.onEmailVerificationChanged()
        }
    }
}

class EmailVerificationObserver(
    private val swipingFragment: SwipingFragment,
) {
    suspend operator fun invoke(event: ProfileEvent) {
        // Only an APPROVED status sets the flag and refreshes premium state; any other status
        // leaves both untouched.
        if (event is ProfileEvent.EmailVerificationChanged && event.status == EmailVerificationStatus.APPROVED) {
            // The flag is set before the refresh is dispatched, so anything reading it during the
            // refresh already sees the verified state.
            swipingFragment.emailVerified = true
            swipingFragment.premiumViewModel.actions.dispatch(PremiumAction.Refresh)
        }
    }
}

class SwipeLockCallback(
    private val scope: SwipingScreenScope,
) : (Boolean) -> Unit {
    override fun invoke(locked: Boolean) {
        // Locking and unlocking both pass true to the scope.
        if (locked) {
            scope.lockSwiping(true)
        } else {
            scope.unlockSwiping(true)
        }
    }
}

class SwipingScreenLambda(
    private val swipingFragment: SwipingFragment,
) : (SwipingScreenScope, SwipeCard, Int) -> Unit {
    override fun invoke(scope: SwipingScreenScope, swipingItem: SwipeCard, position: Int) {
        // Each shown card gets a new lock callback bound to the scope it was shown in.
        swipingFragment.onCardShown(swipingItem.profile, position, SwipeLockCallback(scope))
    }
}

class StackAppearedFunction(
    private val swipingFragment: SwipingFragment,
) : () -> Unit {
    override fun invoke() {
        swipingFragment.onStackAppeared()
    }
}

class RemoveAdsClickFunction(
    private val swipingFragment: SwipingFragment,
) : () -> Unit {
    override fun invoke() {
        swipingFragment.onRemoveAdsClick()
    }
}

class EmptyStackFunction(
    private val swipingFragment: SwipingFragment,
) : () -> Unit {
    override fun invoke() {
        swipingFragment.onEmptyStack()
    }
}

class RewindDisabledFunction(
    private val swipingFragment: SwipingFragment,
) : () -> Unit {
    override fun invoke() {
        swipingFragment.onRewindDisabled()
    }
}

class SwipedItemSelectedLambda(
    private val swipingFragment: SwipingFragment,
) : (SwipeCard) -> Unit {
    override fun invoke(item: SwipeCard) {
        swipingFragment.onSwipedItemSelected(item.toProfileDetails())
    }
}

class SwipedFunction(
    private val swipingFragment: SwipingFragment,
) : (SwipingItem, SwipeDirection) -> Unit {
    override fun invoke(item: SwipingItem, direction: SwipeDirection) {
        swipingFragment.onSwiped(item, direction)
    }
}

class StackShowFiltersFunction(
    private val swipingFragment: SwipingFragment,
) : () -> Unit {
    override fun invoke() {
        swipingFragment.showFilters()
    }
}

class EnableLocationFunction(
    private val swipingFragment: SwipingFragment,
) : () -> Unit {
    override fun invoke() {
        swipingFragment.onEnableLocationClick()
    }
}

class PremiumScreenFunction(
    private val swipingFragment: SwipingFragment,
) : () -> Unit {
    override fun invoke() {
        swipingFragment.openPremiumScreen()
    }
}

class PhotoClickFunction(
    private val swipingFragment: SwipingFragment,
) : () -> Unit {
    override fun invoke() {
        swipingFragment.handlePhotoClick()
    }
}

class ReloadDataFunction(
    private val swipingFragment: SwipingFragment,
) : () -> Unit {
    override fun invoke() {
        swipingFragment.reloadData()
    }
}

class RadiusAdjustedFunction(
    private val swipingFragment: SwipingFragment,
) : (Int) -> Unit {
    override fun invoke(radius: Int) {
        swipingFragment.onRadiusAdjusted(radius)
    }
}
