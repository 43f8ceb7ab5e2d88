/*
 * Concrete binding for a list screen: a StateWrapperView driven by a status message, a
 * RecyclerView filled with photos, and a toolbar. It observes two LiveData values of the list
 * model, statusMessage on local field 0 and photos on local field 1. A change to either sets a
 * dirty bit, and the runtime then runs executeBindings, which hands the current values to
 * StateWrapperBindings and ViewBindingKt. onClick is the ClickHandler callback given to the state
 * view, and it calls retry on the request holder.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ComposeListAdapter;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.core2.RequestHolder;
import app.choice.state.StateWrapperBindings;
import app.viewmodel.InstagramConnectViewModel;

import com.google.android.material.appbar.MaterialToolbar;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.view.StateWrapperView;

import java.util.List;

public class ListScreenBinding5 extends DebugViewModel implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar is found by id, in slot 3. The root, state view and recycler view come
        // from their binding tags.
        sViewsWithIds.put(R.id.b1, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final StateWrapperView mboundView1;
    // listeners
    @NonNull
    private final View.OnClickListener mCallback1;

    public ListScreenBinding5(@Nullable DataBindingComponent bindingComponent,
                              @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ListScreenBinding5(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // localFieldCount 2 reserves the two observable slots used by updateLiveDataRegistration.
        super(bindingComponent, root, 2,
                (RecyclerView) bindings[2],
                (MaterialToolbar) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (StateWrapperView) bindings[1];
        this.mboundView1.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bits: 0x1 statusMessage value, 0x2 photos value, 0x4 request holder, 0x8 list model,
            // 0x10 full rebind.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 39 and 40 select the request holder and the list model. Other ids return false.
        if (39 == variableId) {
            setViewModel((RequestHolder) variable);
        } else if (40 == variableId) {
            setListModel((InstagramConnectViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // LiveData notifications arrive here by local field. Field 0 holds statusMessage and field
        // 1 holds photos, as registered in executeBindings.
        switch (localFieldId) {
            case 0:
                return onDataChanged((MutableLiveData<?>) object, fieldId);
            case 1:
                return onLoadingChanged((MutableLiveData<?>) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingChanged(MutableLiveData<?> obj, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData registration reports. Returning true
        // tells the runtime to request a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onDataChanged(MutableLiveData<?> obj, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable RequestHolder ViewModel) {
        this.listViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x4 appears only in the 0x1e mask, so a new holder rebinds the list but not the
            // state view.
            mDirtyFlags |= 0x4L;
        }

        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setListModel(@Nullable InstagramConnectViewModel ListModel) {
        this.toolbarViewModel = ListModel;
        synchronized (this) {
            // Bit 0x8 is in both masks, so a new list model re-reads and re-registers both
            // LiveData values.
            mDirtyFlags |= 0x8L;
        }

        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RequestHolder viewModel = listViewModel;
        InstagramConnectViewModel listModel = toolbarViewModel;
        List listModelPhotosGetValue = null;
        String listModelStatusMessageGetValue = null;
        // read viewModel.request
        ComposeListAdapter viewModelRequest = (dirtyFlags & 0x1eL) != 0 && viewModel != null ? viewModel.getRequest() : null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // Mask 0x19 covers the statusMessage value, the list model and a full rebind. Example:
            // if only photos changed, flags are 0x2, so this branch is skipped and the state view
            // is left alone, while 0x1e rebinds the list.
            if ((dirtyFlags & 0x19L) != 0) {
                // read listModel.statusMessage
                LiveData listModelStatusMessage = (((listModel) != null) ? listModel.getStatusMessage() : null);

                // Field 0 is re-registered on each such pass, so a new list model swaps the
                // observed LiveData. A null list model removes the observation.
                updateLiveDataRegistration(0, listModelStatusMessage);

                // read listModel.statusMessage.getValue()
                listModelStatusMessageGetValue = (((listModelStatusMessage) != null) ? (String) listModelStatusMessage.getValue() : null);
            }
            if ((dirtyFlags & 0x1eL) != 0) {
                // read listModel.photos
                LiveData listModelPhotos = (((listModel) != null) ? listModel.getPhotos() : null);

                // Same for photos on field 1. A null LiveData leaves the list value null.
                updateLiveDataRegistration(1, listModelPhotos);

                // read listModel.photos.getValue()
                if (listModelPhotos != null) {
                    listModelPhotosGetValue = (List) listModelPhotos.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The retry callback goes in each time together with the message, which may be null.
            StateWrapperBindings.configureState(this.mboundView1, listModelStatusMessageGetValue, mCallback1);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            ViewBindingKt.setDataBoundItems(this.recyclerView, viewModelRequest, listModelPhotosGetValue);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // listViewModel is read at click time, so retry reaches the most recently set holder. With
        // no holder the click is ignored.
        RequestHolder listModel = listViewModel;
        boolean listModelJavaLangObjectNull = false;
        // listModel != null
        listModelJavaLangObjectNull = (listModel) != (null);
        if (listModelJavaLangObjectNull) {
            listModel.retry();
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
