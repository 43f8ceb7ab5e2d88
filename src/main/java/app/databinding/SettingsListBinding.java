/*
 * Concrete binding for a settings list. A RecyclerView is filled from a
 * MultiSelectItemEditViewModel's items LiveData, and an included info box takes its title and
 * visibility from that model's selection-state LiveData. Setters and LiveData observers each set
 * their own dirty bit, and invalidateAll sets the refresh bit and invalidates the include too.
 * executeBindings clears the flags, re-registers both LiveData sources, resolves the title
 * resource, pushes the items, adapter and title, and then runs the include's pass.
 */
package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.choice.ListCallbacks;
import app.choice.MultiSelectItemEditViewModel;
import app.ui.adapter.ComposeListAdapter;

import com.mirelix.lavendr.R;

import java.util.List;

public class SettingsListBinding extends ListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout settingsContainer;
    /**
     * Child binding for the info box at slot 2. Invalidation, pending state and the lifecycle
     * owner are all forwarded to it from here.
     */
    private final IconLabelBinding settingsInfoBox;
    /**
     * Bit 1 means the selection state changed, 2 the items changed, 4 callbacks were set, 8 the
     * view model was set and 16 a full refresh. Bits 32 and 64 are only ever set on a local copy
     * inside executeBindings.
     */
    private long dirtyFlags;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Places the info box include under the root (index 0) at binding slot 2, giving three
        // slots in all: root, list and include.
        sIncludes.setIncludes(0, new String[] {"layout_settings_info_box"}, new int[] {2}, new int[] {R.layout.layout_settings_info_box});
        sViewsWithIds = null;
    }

    public SettingsListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SettingsListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves observer slots 0 and 1 for the two LiveData sources
        // registered in executeBindings.
        super(bindingComponent, root, 2, (RecyclerView) bindings[1]);
        this.dirtyFlags = -1L;
        this.settingsContainer = (LinearLayout) bindings[0];
        this.settingsContainer.setTag(null);
        this.settingsInfoBox = (IconLabelBinding) bindings[2];
        setContainedBinding(this.settingsInfoBox);
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16L;
        }
        // The include keeps its own flags, so it must be invalidated separately or its views would
        // keep stale values.
        this.settingsInfoBox.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as well, so the screen does not report itself bound
        // while the info box still needs a pass.
        if (this.settingsInfoBox.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (39 == variableId) {
            setInfoModel((ListCallbacks) variable);
        } else if (40 == variableId) {
            setListModel((MultiSelectItemEditViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setInfoModel(@Nullable ListCallbacks InfoModel) {
        this.callbacks = InfoModel;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setListModel(@Nullable MultiSelectItemEditViewModel ListModel) {
        this.adapter = ListModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateLiveDataRegistration calls: 0 is the selection state and 1 is the
        // items list. Only field id 0, a whole-value change, sets a flag.
        switch (localFieldId) {
            case 0:
                return onFirstDataChanged((MutableLiveData) object, fieldId);
            case 1:
                return onSecondDataChanged((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onFirstDataChanged(MutableLiveData<Integer> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onSecondDataChanged(MutableLiveData data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.settingsInfoBox.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        List itemsList = null;
        String stringValue = null;
        ComposeListAdapter composeAdapter = null;
        boolean stateHasValue = false;
        Integer titleVal = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ListCallbacks callbacksModel = this.callbacks;
        MultiSelectItemEditViewModel adapterModel = this.adapter;
        // Mask 30 (16|8|4|2) covers every input that affects the list: refresh, view model,
        // callbacks and items.
        if ((30 & dirtyFlags) != 0 && callbacksModel != null) {
            composeAdapter = callbacksModel.getAdapter();
        }
        if ((31 & dirtyFlags) != 0) {
            // Mask 25 (16|8|1) covers a refresh, a new view model or a selection change.
            // Re-registering slot 0 moves the observer to the current model's LiveData, or drops
            // it when the model is null.
            if ((25 & dirtyFlags) != 0) {
                LiveData stateLiveData;
                if (adapterModel != null) {
                    stateLiveData = adapterModel.getSelectionState();
                } else {
                    stateLiveData = null;
                }
                updateLiveDataRegistration(0, stateLiveData);
                if (stateLiveData != null) {
                    titleVal = (Integer) stateLiveData.getValue();
                }
                stateHasValue = titleVal != null;
                // 64 marks a present title resource, 32 a missing one
                if ((25 & dirtyFlags) != 0) {
                    if (stateHasValue) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }
            }
            if ((30 & dirtyFlags) != 0) {
                LiveData itemsLiveData;
                if (adapterModel != null) {
                    itemsLiveData = adapterModel.getItems();
                } else {
                    itemsLiveData = null;
                }
                updateLiveDataRegistration(1, itemsLiveData);
                if (itemsLiveData != null) {
                    itemsList = (List) itemsLiveData.getValue();
                }
            }
        }
        // A selection state holding a string resource id gives stateHasValue true, bit 64 and the
        // localized string. A null value or a null model leaves stateHasValue false, so the title
        // becomes empty and the info box is hidden.
        if (((64 & dirtyFlags) != 0) && titleVal != null) {
            int counterVal = titleVal.intValue();
            Context context = getRoot().getContext();
            stringValue = context.getString(counterVal);
        }
        if ((25 & dirtyFlags) != 0 && !(stateHasValue)) {
            stringValue = "";
        }
        if ((25 & dirtyFlags) != 0) {
            ViewBindingAdapters.setVisible(this.settingsInfoBox.getRoot(), stateHasValue);
            this.settingsInfoBox.setTitle(stringValue);
        }
        if ((30 & dirtyFlags) != 0) {
            ViewBindingKt.setDataBoundItems(this.list, composeAdapter, itemsList);
        }
        // Runs the info box's own pass after its title was set above, so the new title is applied
        // within this same pass.
        ViewDataBinding.executeBindingsOn(this.settingsInfoBox);
    }
}
