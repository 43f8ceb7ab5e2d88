/*
 * Binds a zoomable photo detail screen to a PhotoSnapViewModel and a CompletionListener. The
 * loading state of the view model switches between the image container and a content layout, a
 * status text drives the StateWrapperView, and fromSender decides whether titleText is shown.
 * Setters and two observed LiveData slots set bits in dirtyFlags: 0x1 status text, 0x2 loading
 * state, 0x4 action, 0x8 view model and 0x10 invalidate. executeBindings refreshes only the views
 * whose masks match. Two ClickHandlers route back to onClick: source 1 from the state view calls
 * initialize, and source 2 from actionButton calls onComplete.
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

import app.binding.ViewBindingAdapters;
import app.choice.state.StateWrapperBindings;
import callback.ClickHandler;
import app.core2.CompletionListener;
import app.viewmodel.PhotoSnapViewModel;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.view.StateWrapperView;
import com.mirelix.lavendr.view.ZoomImageView;

public class DetailBinding extends ZoomImageBinding implements ClickHandler.ClickCallback { 

    private long dirtyFlags;

    private final FrameLayout container2;

    @NonNull
    private final StateWrapperView stateView;

    @NonNull
    private final LinearLayout contentLayout;

    @NonNull
    private final TextView titleText;

    @NonNull
    private final MaterialButton actionButton;

    /**
     * Source id 1; passed to configureState together with the status text, and a click on it calls
     * stateHandler.initialize().
     */
    private final View.OnClickListener firstClickListener;

    /**
     * Source id 2; attached to actionButton on a full invalidate, and a click on it calls
     * action.onComplete().
     */
    private final View.OnClickListener secondClickListener;

    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    private static final SparseIntArray sparseIncludeIds;
    static {
        includedLayouts = null;
        sparseIncludeIds = new SparseIntArray();
        sparseIncludeIds.put(com.mirelix.lavendr.R.id.h0, 6);
        sparseIncludeIds.put(com.mirelix.lavendr.R.id.d1, 7);
        // Ids h0, d1 and b1 map to slots 6, 7 and 8, which go to the superclass as the
        // ZoomImageView, a plain View and the toolbar.
        sparseIncludeIds.put(com.mirelix.lavendr.R.id.b1, 8);
    }

    public DetailBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, sparseIncludeIds));
    }

    private DetailBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Two local field slots: 0 observes the status text LiveData and 1 the loading state
        // LiveData.
        super(bindingComponent, root, 2
            , (ZoomImageView) bindings[6]
            , (LinearLayout) bindings[4]
            , (MaterialToolbar) bindings[8]
            , (View) bindings[7]
        );
        this.dirtyFlags = -1;
        this.container.setTag(null);
        this.container2 = (FrameLayout) bindings[0];
        this.container2.setTag(null);
        this.stateView = (StateWrapperView) bindings[1];
        this.stateView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.actionButton = (MaterialButton) bindings[5];
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        this.firstClickListener = new ClickHandler(this, 1);
        this.secondClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PhotoSnapViewModel stateHandler = this.stateHandler;
        java.lang.Boolean stateHandlerLoadingStateGetValue = null;
        boolean stateHandlerNotLoadingBoolean = false;
        // fromSender comes from a plain getter, not LiveData, so it is read again only when the
        // view model is replaced or on a full invalidate (0x18), never when either LiveData
        // changes.
        boolean fromSender = false;
        java.lang.String stateTextGetValueJavaLangString = null;

        // 0x1b holds every bit whose views depend on stateHandler; the action bit 0x4 alone skips
        // all reads, because action is only used at click time.
        if ((dirtyFlags & 0x1bL) != 0) {
            // read stateHandler.getFromSender()
            fromSender = (dirtyFlags & 0x18L) != 0 && stateHandler != null ? stateHandler.getFromSender() : false;
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData stateHandlerStateText = null;
                if (stateHandler != null) {
                    // read stateHandler.stateText
                    stateHandlerStateText = stateHandler.getStatusMessage();
                }
                // Re-registers slot 0 on the current status LiveData, or on none when stateHandler
                // is null, so later values arrive as local field 0.
                updateLiveDataRegistration(0, stateHandlerStateText);

                if (stateHandlerStateText != null) {
                    // read stateHandler.stateText.getValue()
                    stateTextGetValueJavaLangString = (java.lang.String) stateHandlerStateText.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData stateHandlerLoadingState = null;
                if (stateHandler != null) {
                    // read stateHandler.loadingState
                    stateHandlerLoadingState = stateHandler.getLoadingState();
                }
                updateLiveDataRegistration(1, stateHandlerLoadingState);

                if (stateHandlerLoadingState != null) {
                    // read stateHandler.loadingState.getValue()
                    stateHandlerLoadingStateGetValue = (java.lang.Boolean) stateHandlerLoadingState.getValue();
                }
                // read !(safeUnbox(stateHandler.loadingState.getValue()))
                stateHandlerNotLoadingBoolean = !ViewDataBinding.safeUnbox(stateHandlerLoadingStateGetValue);
            }
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            // The two views get opposite values: loading true gives container false and
            // contentLayout true, and loading false gives the reverse. safeUnbox turns a null
            // value into false, so while loading is unset container gets true and contentLayout
            // receives null as it is.
            ViewBindingAdapters.setVisible(this.container, stateHandlerNotLoadingBoolean);
            ViewBindingAdapters.setVisible(this.contentLayout, stateHandlerLoadingStateGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // configureState receives both the text and the source-1 listener each time the status
            // text or the view model changes.
            StateWrapperBindings.configureState(this.stateView, stateTextGetValueJavaLangString, this.firstClickListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            ViewBindingAdapters.setVisible(this.titleText, fromSender);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Set only on a full invalidate; onClick reads action when clicked, so a new
            // CompletionListener takes effect without rebinding.
            this.actionButton.setOnClickListener(this.secondClickListener);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (39 == variableId) {
            setOptionsModel((CompletionListener) variable);
        }
        else if (40 == variableId) {
            setStatusModel((PhotoSnapViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

        public void setOptionsModel(@Nullable CompletionListener OptionsModel) {
        this.action = OptionsModel;
        synchronized(this) {
            // The 0x4 bit is in no mask of executeBindings, so this setter only schedules a pass
            // that clears the flag.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
        public void setStatusModel(@Nullable PhotoSnapViewModel StatusModel) {
        this.stateHandler = StatusModel;
        synchronized(this) {
            // 0x8 lies in the 0x19, 0x1a and 0x18 masks, so a new view model refreshes every view
            // driven by stateHandler and re-registers both LiveData slots.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStateHandlerStateText((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeStateHandlerLoadingState((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStateHandlerStateText(MutableLiveData StateHandlerStateText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateHandlerLoadingState(MutableLiveData StateHandlerLoadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(final int sourceId, final View callbackArg_0) {
        PhotoSnapViewModel stateHandler = null;
        CompletionListener viewModel = null;
        // Any other sourceId does nothing, and a null handler for the matching source also makes
        // the click a no-op.
        switch(sourceId) {
            case 1:
               stateHandler = this.stateHandler;

                if (stateHandler != null) { stateHandler.initialize(); }

                break;
            case 2:
               viewModel = this.action;

                if (viewModel != null) { viewModel.onComplete(); }

                break;
        }
    }

}
