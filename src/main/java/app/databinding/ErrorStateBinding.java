/*
 * Binds a layout that has a toolbar, a list and a state wrapper view, and drives the wrapper from
 * two sources: a status message string from a BaseViewModel's LiveData and a state payload from a
 * RetryableRequest. Setters and LiveData callbacks set bits in dirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock and updates only the parts whose
 * bits were set. A click on the listener handed to configureState ends in onClick, which calls
 * retry on the current request.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import callback.ClickHandler;
import app.choice.state.StateWrapperBindings;
import app.core2.RetryableRequest;
import app.ui.base.BaseViewModel;
import app.viewmodel.PhotosViewModel;

import com.google.android.material.appbar.MaterialToolbar;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.view.StateWrapperView;

import java.util.HashMap;

public class ErrorStateBinding extends BaseToolbarRecyclerBinding implements ClickHandler.ClickCallback {
    private static final IncludedLayouts includedLayouts;

    static {
        includedLayouts = null;
    }

    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // mapBindings puts the view with id R.id.b1 in slot 2 (the toolbar) and R.id.K0 in slot 3
        // (the list); slots 0 and 1 are the tagged container and state wrapper.
        viewIds.put(R.id.b1, 2);
        viewIds.put(R.id.K0, 3);
    }

    private final View.OnClickListener clickListener;
    // views
    private final LinearLayout container;
    private final StateWrapperView stateWrapper;
    /**
     * Bits: 0x1 means the status LiveData emitted, 0x2 means setState was called, 0x4 means
     * setMessage was called and 0x8 means a full rebind. The field starts at -1, but the
     * constructor's invalidateAll replaces that with 0x8.
     */
    private long dirtyFlags = -1;

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object variable,
            final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onMessageChanged((MutableLiveData<String>) variable, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 marks the message dirty; any other id returns false, so no rebind is
     * requested.
     */
    private boolean onMessageChanged(final MutableLiveData<String> message, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    public ErrorStateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }

    private ErrorStateBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 1, (RecyclerView) bindings[3]
                , (MaterialToolbar) bindings[2]
        );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.stateWrapper = (StateWrapperView) bindings[1];
        this.stateWrapper.setTag(null);
        setRootTag(root);
        // The listener is created once, with this binding as its ClickCallback and id 1, and is
        // passed to configureState, so clicks reach onClick below.
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String messageGetValue = null;
        HashMap stateWrapperViewStatePayload = null;
        BaseViewModel threadViewModel = this.threadViewModel;
        RetryableRequest messageViewModel = this.messageViewModel;
        LiveData<String> message = null;

        // 0xd covers 0x1, 0x4 and 0x8: a new status value, a new view model or a full rebind.
        // Example: setMessage sets 0x4, and 0x4 & 0xd is nonzero, so the message is re-read and
        // re-registered. Because 0x4 & 0xa is zero, showEmptyState is skipped.
        if ((dirtyFlags & 0xdL) != 0) {
            // read threadViewModel.getStatusMessage()
            message = threadViewModel != null ? threadViewModel.getStatusMessage() : null;
            // Registering in slot 0 moves observation to the current LiveData, or to none when it
            // is null, so later emissions arrive in onFieldChange.
            updateLiveDataRegistration(0, message);

            if (message != null) {
                // read threadViewModel.getStatusMessage().getValue()
                messageGetValue = message.getValue();
            }
        }
        // 0xa covers 0x2 and 0x8, so the payload is re-read only for a new request or a full
        // rebind.
        if ((dirtyFlags & 0xaL) != 0) {
            // read messageViewModel.getStateParams()
            stateWrapperViewStatePayload = messageViewModel != null ? messageViewModel.getStateParams() : null;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            StateWrapperBindings.showEmptyState(this.stateWrapper, R.layout.X1, stateWrapperViewStatePayload, null);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            StateWrapperBindings.configureState(this.stateWrapper, messageGetValue, this.clickListener);
        }
    }

    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {
        boolean messageViewModelJavaLangObjectNull = false;
        RetryableRequest messageViewModel = this.messageViewModel;

        messageViewModelJavaLangObjectNull = (messageViewModel) != (null);
        if (messageViewModelJavaLangObjectNull) {
            messageViewModel.retry();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned rather than ORed, which drops other pending bits; 0x8 alone
            // already makes every block in executeBindings run.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public void setState(RetryableRequest state) {
        this.messageViewModel = state;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // 39 is the same variable id that setVariable maps to setState.
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setMessage(PhotosViewModel message) {
        this.threadViewModel = message;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (39 == variableId) {
            setState((RetryableRequest) variable);
        } else if (40 == variableId) {
            setMessage((PhotosViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
