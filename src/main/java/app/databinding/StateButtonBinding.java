/*
 * Concrete binding for a state wrapper view containing a button, an icon and two texts. A
 * FreezeViewModel set as the button model supplies a status-message LiveData, which is observed
 * and passed to StateWrapperBindings.configureState. A click on the button calls freeze on that
 * same model. Dirty bits are 1 when the observed message changes, 4 when the model is set and 8 on
 * a full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import callback.ClickHandler;
import app.choice.state.StateWrapperBindings;
import app.core2.LoadingView;
import app.ui.base.BaseViewModel;
import app.viewmodel.FreezeViewModel;

import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.view.StateWrapperView;

public class StateButtonBinding extends ReportLayoutBinding implements ClickHandler.ClickCallback {
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created once in the constructor with source id 1 and routed back to onClick below.
     */
    private final View.OnClickListener clickListener;
    // views
    private final StateWrapperView stateView;
    private long dirtyFlags;

    static {
        sIncludes = null;
        // Icon, message and title are found by id at slots 2, 3 and 4. Slot 0, the state wrapper
        // root, and slot 1, the button, are found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_image, 2);
        sViewsWithIds.put(R.id.message_text, 3);
        sViewsWithIds.put(R.id.title_text, 4);
    }

    public StateButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private StateButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for the status message.
        super(bindingComponent, root, 1, (MaterialButton) bindings[1], (ImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[3]);
        this.dirtyFlags = -1L;
        this.button.setTag(null);
        this.stateView = (StateWrapperView) bindings[0];
        this.stateView.setTag(null);
        setRootTag(root);
        // Built before invalidateAll so that the final field is set before any binding pass can
        // attach it.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTextDataChanged((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onTextDataChanged(MutableLiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (39 == variableId) {
            setEventHandler((LoadingView) variable);
        } else if (40 == variableId) {
            setButtonModel((FreezeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEventHandler(@Nullable LoadingView EventHandler) {
        // Stores the handler only: no dirty bit is set and no rebind is requested.
        this.formViewModel = EventHandler;
    }

    public void setButtonModel(@Nullable FreezeViewModel ButtonModel) {
        this.formHolder = ButtonModel;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags = 0;
        String errorString = null;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BaseViewModel viewModel = this.formHolder;
        // Mask 0xD (8|4|1) re-reads the message on a refresh, a new model or a message change.
        // Re-registering slot 0 follows the current model's LiveData, or releases it when the
        // model is null, which leaves errorString null.
        if ((flags & 0xDL) != 0) {
            LiveData errorLive = null;
            if (viewModel != null) {
                errorLive = viewModel.getStatusMessage();
            }
            updateLiveDataRegistration(0, errorLive);
            if (errorLive != null) {
                errorString = (String) errorLive.getValue();
            }
        }
        // The listener is attached only on a full refresh. It reads the model at click time, so a
        // model change needs no re-attach.
        if ((flags & 8L) != 0) {
            button.setOnClickListener(clickListener);
        }
        if ((flags & 0xDL) != 0) {
            StateWrapperBindings.configureState(stateView, errorString, null);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Reads the model at click time, so the most recently set one receives freeze; with no
        // model the click does nothing. The source id is not checked because only one listener
        // exists.
        FreezeViewModel viewModel = formHolder;
        if (viewModel != null) {
            viewModel.freeze();
        }
    }

}
