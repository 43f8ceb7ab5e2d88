/*
 * Binds a video player overlay: a player view and toolbar, a controls container and an actions row
 * switched by a loading LiveData, a state wrapper showing a status message, a title shown only for
 * the sender, and an action button. A completion callback and a video view model arrive through
 * setVariable ids 39 and 40, and the view model's status and loading LiveData are observed in
 * slots 0 and 1. Setters and LiveData changes mark dirtyFlags bits, and executeBindings refreshes
 * only the views whose mask shares a bit. One onClick routes by source id: 2 calls onComplete and
 * 1 calls initialize.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core2.CompletionCallback;
import callback.ClickHandler;
import app.viewmodel.VideoSnapViewModel;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.view.StateWrapperView;

import app.binding.ViewBindingAdapters;
import app.choice.state.StateWrapperBindings;

public class PlayerOverlayBinding extends VideoPlayerBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // These three id-only views fill slots 6 to 8 (player view, plain View, toolbar); slots 0
        // to 5 are the tagged container, state wrapper, actions row, title, controls container and
        // button.
        viewIdMap.put(R.id.n1, 6);
        viewIdMap.put(R.id.d1, 7);
        viewIdMap.put(R.id.b1, 8);
    }

    @NonNull
    private final FrameLayout containerLayout;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final LinearLayout actionsLayout;
    @NonNull
    private final StateWrapperView stateWrapper;

    @NonNull
    private final MaterialButton actionButton;

    @Nullable
    private final View.OnClickListener firstClickListener;
    @Nullable
    private final View.OnClickListener secondClickListener;

    /**
     * Bits are 0x1 status message, 0x2 loading state, 0x4 completion callback, 0x8 view model and
     * 0x10 full rebind.
     */
    private long dirtyFlags = -1L;

    public PlayerOverlayBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View viewRoot) {
        this(bindingComponent, viewRoot, mapBindings(bindingComponent, viewRoot, 9, includedLayouts, viewIdMap));
    }

    private PlayerOverlayBinding(DataBindingComponent bindingComponent,  View viewRoot,  Object[] args) {
        // Two observed local fields: the status LiveData in slot 0 and the loading LiveData in
        // slot 1.
        super(bindingComponent, viewRoot, 2
                , (LinearLayout) args[4]
                , (MaterialToolbar) args[8]
                , (View) args[7]
                , (PlayerView) args[6]
        );
        this.controlsContainer.setTag(null);
        this.containerLayout = (FrameLayout) args[0];
        this.containerLayout.setTag(null);
        this.stateWrapper = (StateWrapperView) args[1];
        this.stateWrapper.setTag(null);
        this.actionsLayout = (LinearLayout) args[2];
        this.actionsLayout.setTag(null);
        this.titleView = (TextView) args[3];
        this.titleView.setTag(null);
        this.actionButton = (MaterialButton) args[5];
        this.actionButton.setTag(null);
        setRootTag(viewRoot);
        // listeners
        firstClickListener = new ClickHandler(this, 2);
        secondClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is 0x10, which is in every mask, so every view rebinds and the button listener is
            // attached.
            dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int index,  Object variable) {
        boolean matched = true;
        if (39 == index) setButtonActions((CompletionCallback) variable);
        else if (40 == index) setOverlayViewModel((VideoSnapViewModel) variable);
        else matched = false;
        return matched;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onEnabledChanged((MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChanged(MutableLiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onEnabledChanged(MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public void setButtonActions(@Nullable CompletionCallback buttonActions) {
        this.mVideoViewModel = buttonActions;
        synchronized (this) {
            // 0x4 is in no mask; the callback is read only when the action button is clicked.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setOverlayViewModel(@Nullable VideoSnapViewModel overlayViewModel) {
        this.mPlayerState = overlayViewModel;
        synchronized (this) {
            // 0x8 is in masks 0x1b, 0x18, 0x19 and 0x1a, so a new view model refreshes everything
            // and re-registers both LiveData values.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VideoSnapViewModel playerState = this.mPlayerState;
        boolean enabledValueBooleanTrue = false;
        java.lang.String titleValue = null;
        LiveData titleLiveDataState = null;
        boolean playerStateFromSender = false;
        LiveData enabled = null;
        java.lang.Boolean enabledValue = null;
        // Example: a loading change sets 0x2, so 0x2 & 0x1a is nonzero and only the two visibility
        // views update, while 0x2 & 0x19 and 0x2 & 0x18 are zero.
        long flag = dirtyFlags & 0x1bL;
        if (flag != 0) {
            if ((dirtyFlags & 0x18L) != 0) {
                // fromSender is a plain getter and is not observed, so it changes only with a new
                // view model or a full rebind.
                if (playerState != null) {
                    // read playerState.fromSender
                    playerStateFromSender = playerState.getFromSender();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (playerState != null) {
                    titleLiveDataState = playerState.getStatusMessage();
                }
                updateLiveDataRegistration(0, titleLiveDataState);
                if (titleLiveDataState != null) {
                    titleValue = (java.lang.String) titleLiveDataState.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (playerState != null) {
                    enabled = playerState.getLoadingState();
                }
                updateLiveDataRegistration(1, enabled);
                if (enabled != null) {
                    enabledValue = (java.lang.Boolean) enabled.getValue();
                }
                // safeUnbox maps a null loading value to false, so the negated flag is true when
                // loading is false or unknown.
                enabledValueBooleanTrue = !ViewDataBinding.safeUnbox(enabledValue);
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The controls container gets the negated flag and the actions row gets the raw
            // Boolean, so the two are driven in opposite directions.
            ViewBindingAdapters.setVisible(this.controlsContainer, enabledValueBooleanTrue);
            ViewBindingAdapters.setVisible(this.actionsLayout, enabledValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The state wrapper receives the status text and the id-1 listener, so its click calls
            // initialize on the view model.
            StateWrapperBindings.configureState(this.stateWrapper, titleValue, secondClickListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            ViewBindingAdapters.setVisible(this.titleView, playerStateFromSender);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.actionButton.setOnClickListener(firstClickListener);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // Each branch reads its target field at click time and does nothing when that field is
        // null.
        switch(sourceId) {
            case 1: {
                // playerState
                VideoSnapViewModel playerState = this.mPlayerState;
                // playerState != null
                boolean playerStateJavaLangObjectNull = false;

                playerStateJavaLangObjectNull = (playerState) != (null);
                if (playerStateJavaLangObjectNull) {
                    playerState.initialize();
                }
                break;
            }
            case 2: {
                // buttonActions
                CompletionCallback buttonActions = this.mVideoViewModel;
                // buttonActions != null
                boolean buttonActionsJavaLangObjectNull = false;

                buttonActionsJavaLangObjectNull = (buttonActions) != (null);
                if (buttonActionsJavaLangObjectNull) {
                    buttonActions.onComplete();
                }
                break;
            }
        }
    }
}
