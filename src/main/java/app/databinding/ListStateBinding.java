/*
 * Binds a layout with a toolbar, a RecyclerView and a state wrapper view to two view models: one
 * supplies the adapter, the other a conversation list and a status message through two LiveData
 * sources. executeBindings hands the adapter and list to ViewBindingKt.setDataBoundItems and the
 * message to StateWrapperBindings.configureState, choosing what to redo from dirty bits that the
 * setters, LiveData callbacks and invalidateAll fill.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.mirelix.lavendr.R;

import app.ui.adapter.ComposeListAdapter;
import app.binding.ViewBindingKt;
import app.choice.state.StateWrapperBindings;
import ui.conversations.ConversationListViewModel;
import ui.conversations.ListViewModel;

import java.util.List;

public class ListStateBinding extends RecyclerToolbarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the view with id R.id.b1 is looked up by id, into slot 3, which the constructor
        // passes to the parent as the toolbar.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.b1, 3);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.mirelix.lavendr.view.StateWrapperView mboundView1;
    /**
     * Bits: 0x1 list LiveData changed, 0x2 status LiveData changed, 0x4 main model set, 0x8 detail
     * model set, 0x10 full refresh; the all-ones start is narrowed by the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ListStateBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListViewModel mainModel = ListStateBinding.this.mainModel;
        ConversationListViewModel detailModel = ListStateBinding.this.detailModel;
        // Mask 0x1d joins the list bit, both model bits and full refresh, so a new adapter or a
        // new list redoes the whole list call. Example: setMainModel sets 0x4, the adapter and
        // list are reread and setDataBoundItems runs, while the message is left alone because 0x4
        // is outside 0x1a.
        long itemsFlags = dirtyFlags & 0x1dL;
        // read mainModel.adapter
        ComposeListAdapter mainAdapter = itemsFlags != 0 && mainModel != null ? mainModel.getAdapter() : null;
        List detailModelFlatListValue = null;
        String detailModelErrorMessage = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            if (itemsFlags != 0) {
                LiveData detailModelFlatList = null;
                if (detailModel != null) {
                    // read detailModel.flatList
                    detailModelFlatList = detailModel.getConversations();
                }
                // Local field 0 follows the detail model's conversations LiveData; a new detail
                // model moves the registration to its LiveData.
                updateLiveDataRegistration(0, detailModelFlatList);
                if (detailModelFlatList != null) {
                    detailModelFlatListValue = (List) detailModelFlatList.getValue();
                }
            }
            // The status message depends on its own LiveData bit, the detail model bit and full
            // refresh, but not on the main model.
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData detailModelGetErrorMessageVar = null;
                if (detailModel != null) {
                    // read detailModel.getStatusMessage()
                    detailModelGetErrorMessageVar = detailModel.getStatusMessage();
                }
                updateLiveDataRegistration(1, detailModelGetErrorMessageVar);
                if (detailModelGetErrorMessageVar != null) {
                    // read detailModel.getStatusMessage().getValue()
                    detailModelErrorMessage = (String) detailModelGetErrorMessageVar.getValue();
                }
            }
        }
        if (itemsFlags != 0) {
            // Adapter and list are passed together; either is null when its model or value is
            // missing.
            ViewBindingKt.setDataBoundItems(this.recyclerView, mainAdapter, detailModelFlatListValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The empty-state layout is fixed, so it is set only on a full refresh.
            StateWrapperBindings.showEmptyState(this.mboundView1, R.layout.n1, null, null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // On a full refresh this runs after the empty-state setup, so both apply in that
            // order.
            StateWrapperBindings.configureState(this.mboundView1, detailModelErrorMessage, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside every mask, so the next pass redoes all bindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 39 maps to the main model and 40 to the detail model; any other id returns false.
        if (39 == variableId) {
            setMainModel((ListViewModel) variable);
        }
        else if (40 == variableId) {
            setDetailModel((ConversationListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMainModel(@Nullable ListViewModel MainModel) {
        this.mainModel = MainModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setDetailModel(@Nullable ConversationListViewModel DetailModel) {
        this.detailModel = DetailModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The casts expect a MediatorLiveData for field 0 and a MutableLiveData for field
                // 1; another subtype throws ClassCastException.
                return onChangeDetailModelFlatList((MediatorLiveData) object, fieldId);
            case 1 :
                return onChangeDetailModelErrorMessage((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetailModelFlatList(MediatorLiveData DetailModelFlatList, int fieldId) {
        // Only the whole-value change id 0 sets bit 0x1 and makes the base class schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailModelErrorMessage(MutableLiveData DetailModelErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private ListStateBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields for the two LiveData sources; slot 2 is the RecyclerView and slot 3 the
        // toolbar handed to the parent.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.mirelix.lavendr.view.StateWrapperView) bindings[1];
        this.mboundView1.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
