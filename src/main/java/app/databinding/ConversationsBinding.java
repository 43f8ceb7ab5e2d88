/*
 * Binds the conversations screen: a state view showing a status message, a RecyclerView of
 * conversations, a bottom bar, and an included notification-permission layout. Inputs come from
 * two variables. A SessionHolder supplies the list adapter and handles the permission action. A
 * ConversationsViewModel supplies four LiveData values (loading flag, status message, conversation
 * list, empty flag), observed through local slots 0 to 3. Setters and LiveData callbacks only set
 * bits in mDirtyFlags; executeBindings re-reads the affected LiveData, re-registers observers on
 * the current instances, updates the matching views, and finally runs the included binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.mirelix.lavendr.R;
import com.mirelix.lavendr.view.StateWrapperView;

import java.util.List;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.choice.state.StateWrapperBindings;
import app.viewmodel.ConversationsViewModel;
import callback.ActionListener;
import conversations.SessionHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ui.conversations.ConversationsAdapter;

public class ConversationsBinding extends MainContentBinding implements ActionListener.ActionCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include sits inside parent slot 2 (the LinearLayout) and is stored in slot 6 of the
        // eight-slot bindings array.
        sIncludes.setIncludes(2, new String[]{"layout_conversations_notification_permission"}, new int[]{6}, new int[]{R.layout.o1});
        sViewsWithIds = new SparseIntArray();
        // Slot 7, the ComposeView, is located by this id.
        sViewsWithIds.put(R.id.l, 7);
    }

    /**
     * A single ActionListener with id 1 that is handed to the included layout; its actions arrive
     * in onAction.
     */
    private final Function0 mClickListener;
    private final StateWrapperView mStateView;
    private final LinearLayout mContainer;
    private final ActionHandlerBinding mPermissionBinding;
    // Bit set of changed variables and LiveData fields awaiting rebinding.
    private long mDirtyFlags = -1L;

    public ConversationsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public final Unit onAction(int dirtyFlagsLocal) {
        // The action id is ignored because only one listener exists. Any action asks the
        // SessionHolder for notification permission, and nothing happens if it is not set yet.
        SessionHolder mainViewModel = this.mMainViewModel;
        if (mainViewModel != null) {
            mainViewModel.requestNotificationPermission();
        }

        return null;
    }

    @Override
    protected void executeBindings() {
        // Bits: 1 loading LiveData, 2 status message LiveData, 4 list LiveData, 8 empty flag
        // LiveData, 16 SessionHolder, 32 ConversationsViewModel, 64 full invalidation.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        SessionHolder mainViewModel = this.mMainViewModel;
        ConversationsViewModel contentState = this.mContentState;

        Boolean loadingState = null;
        String title = null;
        ConversationsAdapter session = null;
        List viewItems = null;
        Boolean emptyState = null;
        LiveData items;
        // Mask 116 covers the list LiveData, both variables and invalidation, so the adapter is
        // fetched whenever the list is bound.
        if ((dirtyFlags & 116L) != 0L) {
            if (mainViewModel != null) {
                session = mainViewModel.getAdapter();
            }
        }

        // 127 is the union of the four LiveData masks below, so a change to any LiveData or
        // variable enters this block.
        if ((dirtyFlags & 127L) != 0L) {
            // Each block swaps the LiveData observed in its slot before reading it, so replacing
            // the view model moves observation to the new instance. Example:
            // setConversationViewModel sets bit 32, which is in 97, 98, 116 and 104, so all four
            // values are re-read. A new list value sets only bit 4, so only the 116 block runs.
            if ((dirtyFlags & 97L) != 0L) {
                items = null;
                if (contentState != null) {
                    items = contentState.getLoadingState();
                }

                updateLiveDataRegistration(0, items);
                loadingState = (Boolean)(items != null ? (Boolean)items.getValue() : null);
            }

            if ((dirtyFlags & 98L) != 0L) {
                items = null;
                if (contentState != null) {
                    items = contentState.getStatusMessage();
                }

                updateLiveDataRegistration(1, items);
                title = items != null ? (String)items.getValue() : null;
            }

            if ((dirtyFlags & 116L) != 0L) {
                items = null;
                if (contentState != null) {
                    items = contentState.getConversationsList();
                }

                updateLiveDataRegistration(2, items);
                viewItems = items != null ? (List)items.getValue() : null;
            }

            if ((dirtyFlags & 104L) != 0L) {
                items = null;
                if (contentState != null) {
                    items = contentState.getEmptyState();
                }

                updateLiveDataRegistration(3, items);
                emptyState = items != null ? (Boolean)items.getValue() : null;
            }
        }

        // Bit 64 is set only by invalidateAll, so elevation and the permission listener are
        // applied on the first pass and after explicit invalidation only.
        if ((dirtyFlags & 64L) != 0L) {
            // setElevation exists only from API 21, hence the check.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.container.setElevation(this.container.getResources().getDimension(R.dimen.f));
            }

            this.mPermissionBinding.setListener(this.mClickListener);
        }

        if ((dirtyFlags & 116L) != 0L) {
            // Adapter and list may each be null when a variable or value is missing; both are
            // passed as is.
            ViewBindingKt.setConversationItems(this.recyclerView, session, viewItems);
        }

        if ((dirtyFlags & 104L) != 0L) {
            // emptyState is a nullable Boolean passed without unboxing.
            ViewBindingAdapters.setGone(this.bottomBar, emptyState);
        }

        if ((dirtyFlags & 98L) != 0L) {
            StateWrapperBindings.configureState(this.mStateView, title, null);
        }

        if ((dirtyFlags & 97L) != 0L) {
            // safeUnbox turns null into false, so the permission layout is gone when the flag is
            // false or has no value, and shown only when it is true.
            ViewBindingAdapters.setGone(this.mPermissionBinding.getRoot(), !ViewDataBinding.safeUnbox(loadingState));
        }

        // Runs on every pass, even when no bit of this binding was set, so pending changes inside
        // the included layout are flushed with the parent.
        ViewDataBinding.executeBindingsOn(this.mPermissionBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // The screen also counts as pending while the included binding has unbound changes.
        if (this.mPermissionBinding.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 64L;
        }
        // The included binding is invalidated too, so its views are rebound in the same pass.
        this.mPermissionBinding.invalidateAll();
        this.requestRebind();
    }

    /**
     * Callback for slot 2: only field id 0 (the LiveData value itself) marks bit 4, and other ids
     * report no change.
     */
    private boolean onChangeItemsData(MediatorLiveData localFieldId, int fieldId) {
        boolean changed;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            changed = true;
        } else {
            changed = false;
        }

        return changed;
    }

    private boolean onChangeLoadingData(MutableLiveData localFieldId, int fieldId) {
        boolean changed;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            changed = true;
        } else {
            changed = false;
        }

        return changed;
    }

    private boolean onChangeFlagData(MutableLiveData localFieldId, int fieldId) {
        boolean changed;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            changed = true;
        } else {
            changed = false;
        }

        return changed;
    }

    private boolean onChangeTitleData(MutableLiveData localFieldId, int fieldId) {
        boolean changed;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            changed = true;
        } else {
            changed = false;
        }

        return changed;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes its own LiveData under the same lifecycle
        // owner.
        this.mPermissionBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        // Slot numbers match the updateLiveDataRegistration calls: 0 loading (bit 1), 1 status
        // message (bit 2), 2 list (bit 4), 3 empty flag (bit 8). Returning true makes the base
        // class schedule a rebind.
        switch(localFieldId) {
            case 0:
                changed = this.onChangeLoadingData((MutableLiveData)object, fieldId);
                break;
            case 1:
                changed = this.onChangeTitleData((MutableLiveData)object, fieldId);
                break;
            case 2:
                changed = this.onChangeItemsData((MediatorLiveData)object, fieldId);
                break;
            case 3:
                changed = this.onChangeFlagData((MutableLiveData)object, fieldId);
                break;
            default:
                changed = false;
        }

        return changed;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // Id 39 is the SessionHolder and 40 the ConversationsViewModel. A wrong type for either
        // throws ClassCastException, and other ids return false.
        if (39 == variableId) {
            this.setStateViewModel((SessionHolder)variable);
            handled = true;
        } else {
            if (40 != variableId) {
                return false;
            }

            this.setConversationViewModel((ConversationsViewModel)variable);
            handled = true;
        }

        return handled;
    }

    public void setStateViewModel(SessionHolder mainViewModel) {
        this.mMainViewModel = mainViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        // Notifies property listeners under the same id that setVariable accepts for this
        // variable.
        this.notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setConversationViewModel(ConversationsViewModel contentState) {
        this.mContentState = contentState;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        this.notifyPropertyChanged(40);
        super.requestRebind();
    }

    private ConversationsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots: 0 coordinator, 1 state view, 2 LinearLayout, 3 FrameLayout container, 4 bottom
        // bar, 5 RecyclerView, 6 included binding, 7 ComposeView. The 4 is the number of LiveData
        // slots used.
        super(bindingComponent, root, 4, (ComposeView) bindings[7], (FrameLayout) bindings[3], (RecyclerView) bindings[5],
                (CoordinatorLayout) bindings[0], (LinearLayout) bindings[4]);
        this.container.setTag(null);
        this.recyclerView.setTag(null);
        this.coordinator.setTag(null);
        this.bottomBar.setTag(null);
        this.mStateView = (StateWrapperView) bindings[1];
        this.mStateView.setTag(null);
        this.mContainer = (LinearLayout) bindings[2];
        this.mContainer.setTag(null);
        this.mPermissionBinding = (ActionHandlerBinding) bindings[6];
        // Registers the included binding as a child of this binding in the base class.
        setContainedBinding(this.mPermissionBinding);
        setRootTag(root);
        this.mClickListener = new ActionListener(this, 1);
        // Sets bit 64, so the first pass reads every value and installs the listener.
        invalidateAll();
    }
}
