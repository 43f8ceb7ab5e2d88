/*
 * Binds the profile verification screen to a ProfileVerificationViewModel and a
 * PhotoHeaderViewModel. The view model has four observed values: selected image, submitting flag,
 * status message and current step. These are registered in executeBindings under local ids 0 to 3;
 * a change to one comes back through onFieldChange, sets a single dirty bit and leads to a rebind.
 * executeBindings then recomputes only the values whose own bit, the view-model bit 0x20 or the
 * full bit 0x40 is set, updates the views, hands the header model to the two included layouts and
 * runs their bindings. Button clicks go through ClickHandler to onClick, which calls whichever
 * model is current when the click happens.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mirelix.lavendr.R;
import com.mirelix.lavendr.entity.ProfileVerificationEntity;
import com.mirelix.lavendr.ui.verification.ProfileVerificationViewModel;
import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.choice.state.StateWrapperBindings;
import kotlinx.coroutines.flow.StateFlow;
import app.ui.verification.PhotoHeaderViewModel;
import callback.ClickHandler;

public class VerificationBinding2 extends VerificationBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seventeen slots in all; the two included layouts sit inside slot 2, the photoFrame, and
        // become slots 12 and 13, built from R.layout.U1 and R.layout.T1.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(2,
            new String[] {"layout_verification_profile_photo", "layout_verification_done"},
            new int[] {12, 13},
            new int[] {R.layout.U1, R.layout.T1});
        // Views that have ids but no binding expressions take slots 14 to 16, which the
        // constructor passes up as the toolbar and two text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.b1, 14);
        sViewsWithIds.put(R.id.i1, 15);
        sViewsWithIds.put(R.id.h1, 16);
    }
    private final android.widget.LinearLayout rootLayout;
    private final com.mirelix.lavendr.view.StateWrapperView stateWrapper;
    private final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    private final android.widget.FrameLayout photoFrame;
    private final ShapeableCardBinding profilePhotoBinding;
    private final BaseButtonBinding doneBinding;
    private final androidx.constraintlayout.widget.ConstraintLayout filterInfoLayout;
    private final android.view.View.OnClickListener onEditClickListener;
    private final android.view.View.OnClickListener onPhotoClickListener;
    private final android.view.View.OnClickListener onGestureClickListener;
    private final android.view.View.OnClickListener onRetryClickListener;

    public VerificationBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private VerificationBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 passed up agrees with the four local field ids, 0 to 3, handled in onFieldChange.
        super(bindingComponent, root, 4
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            );
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.avatarImage.setTag(null);
        this.thumbImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stateWrapper = (com.mirelix.lavendr.view.StateWrapperView) bindings[1];
        this.stateWrapper.setTag(null);
        this.contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[10];
        this.contentLayout.setTag(null);
        this.photoFrame = (android.widget.FrameLayout) bindings[2];
        this.photoFrame.setTag(null);
        this.profilePhotoBinding = (ShapeableCardBinding) bindings[12];
        // Registers each include as a child of this binding; both are also invalidated, checked
        // and executed from the methods below.
        setContainedBinding(this.profilePhotoBinding);
        this.doneBinding = (BaseButtonBinding) bindings[13];
        setContainedBinding(this.doneBinding);
        this.filterInfoLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.filterInfoLayout.setTag(null);
        this.titleText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // Source ids 1 to 4 must match the cases in onClick: 1 retries, 2
        // confirms gestures, 3 is the primary photo click and 4 restarts gestures.
        this.onEditClickListener = new ClickHandler(this, 2);
        this.onPhotoClickListener = new ClickHandler(this, 3);
        this.onGestureClickListener = new ClickHandler(this, 4);
        this.onRetryClickListener = new ClickHandler(this, 1);
        // Sets only the full bit 0x40. Every mask tested in executeBindings includes 0x40, so the
        // first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        // The includes are invalidated too, so they rebind along with this binding.
        profilePhotoBinding.invalidateAll();
        doneBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include also counts, because executeBindings is what runs them.
        if (profilePhotoBinding.hasPendingBindings()) {
            return true;
        }
        if (doneBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 39 sets the header model and id 40 the view model; any other id returns false.
        if (39 == variableId) {
            setHandler((PhotoHeaderViewModel) variable);
        }
        else if (40 == variableId) {
            setViewModel((ProfileVerificationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable PhotoHeaderViewModel Handler) {
        // Stored in the field state. Bit 0x10 affects only the block that passes it to the
        // includes (mask 0x50); onClick reads the field directly.
        this.state = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setViewModel(@Nullable ProfileVerificationViewModel ViewModel) {
        // Bit 0x20 is part of all four value masks (0x61, 0x62, 0x64, 0x68), so a new view model
        // causes all four values to be read and registered again.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The includes get the same lifecycle owner as this binding, so anything they observe
        // follows this screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        profilePhotoBinding.setLifecycleOwner(lifecycleOwner);
        doneBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These local ids match the registration calls in executeBindings: 0 is the image, 1 the
        // submitting flag, 2 the status message and 3 the step; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onImageState((StateFlow) object, fieldId);
            case 1 :
                return onBooleanState((StateFlow) object, fieldId);
            case 2 :
                return onTitle((MutableLiveData) object, fieldId);
            case 3 :
                return onStep((StateFlow) object, fieldId);
        }
        return false;
    }
    /**
     * Each of these four handlers sets its bit only for a whole-value change (field id 0); any
     * other field id is ignored and returns false.
     */
    private boolean onImageState(StateFlow imageState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onBooleanState(StateFlow booleanState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitle(MutableLiveData titleData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onStep(StateFlow step, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so changes that arrive mid-pass are kept
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence firstButtonString = null;
        boolean stepDone = false;
        boolean stepFilterInfo = false;
        boolean stepProfilePhoto = false;
        java.lang.String imageStateImageEntityImageUrl = null;
        boolean stepGesture = false;
        java.lang.Boolean booleanState = null;
        ProfileVerificationViewModel.VerificationStep step1 = null;
        java.lang.String titleStringString = null;
        java.lang.CharSequence footerTextString = null;
        java.lang.String title = null;
        ProfileVerificationEntity.ImageEntity imageStateImageEntity = null;
        PhotoHeaderViewModel state = this.state;
        StateFlow booleanState1 = null;
        StateFlow step = null;
        StateFlow imageState = null;
        LiveData title1 = null;
        ProfileVerificationViewModel viewModel = this.viewModel;

        // 0x6f is the four value bits plus 0x20 and 0x40. With only 0x10 set, after a new header
        // model, this block is skipped and only the 0x50 block below runs.
        if ((dirtyFlags & 0x6fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.imageState
                    imageState = viewModel.getSelectedImage();
                }
                // Registered again each time this block runs, so the flow from the current view
                // model is the one observed under id 0.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, imageState);

                if (imageState != null) {
                    // read viewModel.imageState.getValue()
                    imageStateImageEntity = (ProfileVerificationEntity.ImageEntity) imageState.getValue();
                }

                if (imageStateImageEntity != null) {
                    // read viewModel.imageState.getValue().getImageUrl()
                    imageStateImageEntityImageUrl = imageStateImageEntity.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.booleanState
                    booleanState1 = viewModel.getSubmitting();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, booleanState1);

                if (booleanState1 != null) {
                    // read viewModel.booleanState.getValue()
                    booleanState = (java.lang.Boolean) booleanState1.getValue();
                }

                // safeUnbox turns a null Boolean into false, so with no view model or no value the
                // false-side strings are used.
                boolean booleanStateBooleanValue = ViewDataBinding.safeUnbox(booleanState);

                if((dirtyFlags & 0x62L) != 0) {
                    if(booleanStateBooleanValue) {
                            dirtyFlags |= 0x1500L;
                    } else {
                            dirtyFlags |= 0xa80L;
                    }
                }

                // All three texts are chosen by the same unboxed flag: true gives R.string.j2, m2
                // and k2, false gives i2, l2 and J.
                titleStringString = this.titleText.getResources().getString(booleanStateBooleanValue ? R.string.j2 : R.string.i2);
                footerTextString = this.footerText.getResources().getString(booleanStateBooleanValue ? R.string.m2 : R.string.l2);
                firstButtonString = this.firstButton.getResources().getString(booleanStateBooleanValue ? R.string.k2: R.string.J);
            }
            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.titleData
                    title1 = viewModel.getStatusMessage();
                }
                // The status message is LiveData, so it uses the LiveData registration under id 2
                // instead of the StateFlow one.
                updateLiveDataRegistration(2, title1);

                if (title1 != null) {
                    // read viewModel.titleData.getValue()
                    title = (java.lang.String) title1.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.step
                    step = viewModel.getStep();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, step);

                if (step != null) {
                    // read viewModel.step.getValue()
                    step1 = (ProfileVerificationViewModel.VerificationStep) step.getValue();
                }

                // At most one of these is true. A null step, or any value other than these four,
                // leaves all four false and hides all four areas below.
                stepDone = (step1) == (ProfileVerificationViewModel.VerificationStep.DONE);
                stepFilterInfo = (step1) == (ProfileVerificationViewModel.VerificationStep.FILTER_INFO);
                stepProfilePhoto = (step1) == (ProfileVerificationViewModel.VerificationStep.PROFILE_PHOTO);
                stepGesture = (step1) == (ProfileVerificationViewModel.VerificationStep.GESTURE);
            }
        }
        // The three button listeners are fixed objects, so they are attached only on a full pass.
        if ((dirtyFlags & 0x40L) != 0) {
            this.firstButton.setOnClickListener(onPhotoClickListener);
            this.secondButton.setOnClickListener(onEditClickListener);
            this.thirdButton.setOnClickListener(onGestureClickListener);
        }
        // Visibility takes the nullable Boolean as it is, while the texts use the unboxed value
        // computed above.
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstButton, firstButtonString);
            ViewBindingAdapters.setVisible(this.secondButton, booleanState);
            ViewBindingAdapters.setVisible(this.thumbImage, booleanState);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleStringString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, footerTextString);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // When no image is selected, the null URL is passed on as it is.
            ViewBindingKt.setImageUrl(this.avatarImage, imageStateImageEntityImageUrl, null, 0, null, null);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // The state wrapper gets the status message and the retry listener, so its retry
            // action reaches state.retry() through source id 1.
            StateWrapperBindings.configureState(this.stateWrapper, title, onRetryClickListener);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // Visibility follows the step: contentLayout for FILTER_INFO, the photo include for
            // PROFILE_PHOTO, the done include for DONE and filterInfoLayout for GESTURE.
            ViewBindingAdapters.setVisible(this.contentLayout, stepFilterInfo);
            ViewBindingAdapters.setVisible(this.profilePhotoBinding.getRoot(), stepProfilePhoto);
            ViewBindingAdapters.setVisible(this.doneBinding.getRoot(), stepDone);
            ViewBindingAdapters.setVisible(this.filterInfoLayout, stepGesture);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // The header model reaches both includes before their bindings run below, so they use
            // it in this same pass.
            this.profilePhotoBinding.setViewState(state);
            this.doneBinding.setAction(state);
        }
        // Runs the includes' pending bindings last, after everything they take from this binding
        // has been set.
        executeBindingsOn(profilePhotoBinding);
        executeBindingsOn(doneBinding);
    }
    @Override
    public final void onClick(int sourceId , android.view.View view) {
        // Both models are read at click time, so setter calls made after binding apply here
        // directly.
        ProfileVerificationViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = false;
        boolean stateNotNull = false;
        PhotoHeaderViewModel state = this.state;

        switch(sourceId) {
            // Comes from secondButton; does nothing when no view model is set.
            case 2: {
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.confirmGestures();
                }
                break;
            }
            // Comes from firstButton and goes to the header model, not to the view model.
            case 3: {
                stateNotNull = (state) != (null);
                if (stateNotNull) {
                    state.startCamera();
                }
                break;
            }
            // Comes from thirdButton; does nothing when no view model is set.
            case 4: {
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.restartGestures();
                }
                break;
            }
            // Comes from the listener handed to the state wrapper; does nothing when no header
            // model is set.
            case 1: {
                stateNotNull = (state) != (null);
                if (stateNotNull) {
                    state.retry();
                }
                break;
            }
        }
    }
    // pending-change bits for the bound variables and observed fields; 0x40 requests a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
