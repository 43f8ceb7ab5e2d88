/*
 * Binds a PlansViewModel and a WhoLikesMeViewModel to a list screen with a refresh layout, state
 * wrapper, fab, empty view, compose view and an included row binding. Setting either model, or a
 * change in any of seven observed LiveData values, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings snapshots and clears the flags under the lock, re-reads only the values
 * whose bits are set, pushes them to the views and finishes by executing the included binding.
 * Clicks and the row's action come back through onClick and onAction, which forward to the
 * PlansViewModel when one is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.choice.state.StateWrapperBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.view.StateWrapperView;
import java.util.HashMap;
import app.binding.ViewBindingAdapters;
import app.likes.PlansViewModel;
import app.likes.WhoLikesMeViewModel;

/**
 * Implements both callback interfaces because the listener objects built in the constructor are
 * given this binding and a source id, and they call back into onAction and onClick.
 */
public class PlansBinding extends ListScreenBinding4 implements callback.ActionListener.ActionCallback,
    callback.ClickHandler.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Eleven binding slots. The layout included inside the view at slot 3 gets its own binding
    // object at slot 6, which the constructor reads back as shimmerLayout.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(3, 
        new String[] {"layout_premium_alert_box"},
        new int[] {6},
        new int[] {R.layout.layout_premium_alert_box});
    // Views that are reached only by id, and have no binding expression, are mapped into slots 7
    // to 10 so that they can be handed to the base class.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar_layout, 7);
    sViewsWithIds.put(R.id.empty_details_content, 8);
    sViewsWithIds.put(R.id.shimmer_layout, 9);
    sViewsWithIds.put(R.id.shimmer_content, 10);
  }
  private final StateWrapperView stateWrapper;
  // binding of the included premium alert box
  private final ShimmerRowBinding shimmerLayout;
  private final kotlin.jvm.functions.Function0 mCallback6;
  private final View.OnClickListener mCallback4;
  private final View.OnClickListener mCallback5;

  public PlansBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private PlansBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Seven local fields, matching LiveData slots 0 to 6, which are registered in executeBindings
    // and dispatched in onFieldChange.
    super(bindingComponent, root, 7
      , (FloatingActionButton) bindings[5]
      , (ConstraintLayout) bindings[7]
      , (FrameLayout) bindings[3]
      , (ComposeView) bindings[4]
      , (LinearLayout) bindings[2]
      , (SwipeRefreshLayout) bindings[0]
      , (TextView) bindings[8]
      , (RecyclerView) bindings[9]
      , (RecyclerView) bindings[10]
      );
    this.fab.setTag(null);
    this.stateWrapper = (StateWrapperView) bindings[1];
    this.stateWrapper.setTag(null);
    this.shimmerLayout = (ShimmerRowBinding) bindings[6];
    // Marks the included binding as contained in this one, so its rebind requests go through this
    // binding's pass.
    setContainedBinding(this.shimmerLayout);
    this.contentFrame.setTag(null);
    this.composeView.setTag(null);
    this.emptyContainer.setTag(null);
    this.refreshLayout.setTag(null);
    setRootTag(root);
    // Ids 1 and 3 must match the cases in onClick. Id 1 is the empty details view
    // and id 3 is the fab.
    mCallback6 = new callback.ActionListener(this, 2);
    mCallback4 = new callback.ClickHandler(this, 3);
    mCallback5 = new callback.ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x200 is the full-rebind bit. Every mask in executeBindings includes it, so this one bit
        // re-reads every value and re-attaches the click listeners.
        mDirtyFlags = 0x200L;
    }
    // The included binding is invalidated as well, because its views are refreshed only when
    // executeBindings runs it at the end.
    shimmerLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (shimmerLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Variable ids 39 and 40 select the two models; any other id returns false to show the
    // variable was not consumed.
    if (39 == variableId) {
      setViewModel((PlansViewModel) variable);
    }
    else if (40 == variableId) {
      setUiState((WhoLikesMeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(PlansViewModel ViewModel) {
    this.listViewModel = ViewModel;
    synchronized(this) {
        // Bit 0x80 marks the view model as replaced. It is part of every LiveData mask, so all
        // seven values are re-read and re-registered from the new model.
        mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(39);
    super.requestRebind();
  }
  public void setUiState(WhoLikesMeViewModel UiState) {
    this.refreshViewModel = UiState;
    synchronized(this) {
        // Bit 0x100 drives only the feature-enabled read and the setExpanded call on the included
        // row.
        mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included binding gets the same lifecycle owner, so both bindings follow one lifecycle.
    shimmerLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot number passed to updateLiveDataRegistration. Slot n sets bit 1 <<
    // n: 0x1 is emptyVisible, 0x2 enabled, 0x4 fabVisible, 0x8 locationState, 0x10 contentVisible,
    // 0x20 state and 0x40 emptyState.
    switch (localFieldId) {
      case 0 :
        return onChangeData0((MutableLiveData) object, fieldId);
      case 1 :
        return onChangeData1((MutableLiveData) object, fieldId);
      case 2 :
        return onChangeData2((MutableLiveData) object, fieldId);
      case 3 :
        return onChangeData3((MutableLiveData) object, fieldId);
      case 4 :
        return onChangeData4((MutableLiveData) object, fieldId);
      case 5 :
        return onChangeData5((MutableLiveData) object, fieldId);
      case 6 :
        return onChangeData6((MutableLiveData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeData0(MutableLiveData Data, int fieldId) {
    // Field id 0 reports a change of the whole LiveData value; returning true tells the base class
    // to schedule a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeData1(MutableLiveData Data, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeData2(MutableLiveData Data, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeData3(MutableLiveData Data, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeData4(MutableLiveData Data, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeData5(MutableLiveData Data, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeData6(MutableLiveData Data, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean EmptyVisibleViewModelValue = null;
    PlansViewModel ViewModel = listViewModel;
    LiveData LocationStateViewModelValue = null;
    Boolean EnabledViewModelValue = null;
    String ContextGetContextStringViewModelTitleRes = null;
    LiveData StateViewModelValue = null;
    LiveData EnabledViewModelValue1 = null;
    LiveData EmptyStateViewModelValue1 = null;
    WhoLikesMeViewModel UiState = refreshViewModel;
    LiveData EmptyVisibleViewModelValue1 = null;
    LiveData FabVisibleViewModelValue1 = null;
    LiveData ContentVisibleViewModelValue1 = null;
    boolean ViewModelPremiumMember = false;
    boolean ViewModelPremiumMember1 = false;
    int ViewModelTitleRes = 0;
    Boolean FabVisibleValue = null;
    Boolean ContentVisibleValue = null;
    boolean UiStateIsFeatureEnabled = false;
    HashMap EmptyStateValue = null;
    String StateValue = null;
    HashMap LocationStateValue1 = null;

    // 0x2ff is every bit except 0x100, so this block is skipped when only UiState changed. For
    // example, if only fabVisible emits, the flags are 0x4, and only the 0x284 blocks here and
    // below run.
    if ((dirtyFlags & 0x2ffL) != 0) {
            if ((dirtyFlags & 0x281L) != 0) {
                    if (ViewModel != null) {
                        EmptyVisibleViewModelValue1 = ViewModel.getEmptyVisible();
                    }
                    // Registration runs even when the model or its LiveData is null, which moves
                    // slot 0 off any LiveData observed before, so a replaced model stops
                    // triggering rebinds.
                    updateLiveDataRegistration(0, EmptyVisibleViewModelValue1);
                    if (EmptyVisibleViewModelValue1 != null) {
                        EmptyVisibleViewModelValue = (Boolean) EmptyVisibleViewModelValue1.getValue();
                    }
            }
            if ((dirtyFlags & 0x282L) != 0) {
                    if (ViewModel != null) {
                        EnabledViewModelValue1 = ViewModel.getEnabled();
                    }
                    updateLiveDataRegistration(1, EnabledViewModelValue1);
                    if (EnabledViewModelValue1 != null) {
                        EnabledViewModelValue = (Boolean) EnabledViewModelValue1.getValue();
                    }
            }
            // Premium status and the title resource are plain getters with no LiveData slot, so
            // they refresh only when the model is set or on a full rebind.
            if ((dirtyFlags & 0x280L) != 0) {
                    if (ViewModel != null) {
                        ViewModelPremiumMember1 = ViewModel.isPremium();
                        ViewModelTitleRes = ViewModel.getTitleRes();
                    }
                    // The negation lets one flag drive two views below: the included row is shown
                    // for non-premium users and the compose view for premium ones.
                    ViewModelPremiumMember = !(ViewModelPremiumMember1);
                    ContextGetContextStringViewModelTitleRes = getRoot().getContext().getString(ViewModelTitleRes);
            }
            if ((dirtyFlags & 0x284L) != 0) {
                    if (ViewModel != null) {
                        FabVisibleViewModelValue1 = ViewModel.getFabVisible();
                    }
                    updateLiveDataRegistration(2, FabVisibleViewModelValue1);
                    if (FabVisibleViewModelValue1 != null) {
                        FabVisibleValue = (Boolean) FabVisibleViewModelValue1.getValue();
                    }
            }
            if ((dirtyFlags & 0x288L) != 0) {
                    if (ViewModel != null) {
                        LocationStateViewModelValue = ViewModel.getLocationState();
                    }
                    updateLiveDataRegistration(3, LocationStateViewModelValue);
                    if (LocationStateViewModelValue != null) {
                        LocationStateValue1 = (HashMap) LocationStateViewModelValue.getValue();
                    }
            }
            if ((dirtyFlags & 0x290L) != 0) {
                    if (ViewModel != null) {
                        ContentVisibleViewModelValue1 = ViewModel.getContentVisible();
                    }
                    updateLiveDataRegistration(4, ContentVisibleViewModelValue1);
                    if (ContentVisibleViewModelValue1 != null) {
                        ContentVisibleValue = (Boolean) ContentVisibleViewModelValue1.getValue();
                    }
            }
            if ((dirtyFlags & 0x2a0L) != 0) {
                    if (ViewModel != null) {
                        StateViewModelValue = ViewModel.getState();
                    }
                    updateLiveDataRegistration(5, StateViewModelValue);
                    if (StateViewModelValue != null) {
                        StateValue = (String) StateViewModelValue.getValue();
                    }
            }
            if ((dirtyFlags & 0x2c0L) != 0) {
                    if (ViewModel != null) {
                        EmptyStateViewModelValue1 = ViewModel.getEmptyState();
                    }
                    updateLiveDataRegistration(6, EmptyStateViewModelValue1);
                    if (EmptyStateViewModelValue1 != null) {
                        EmptyStateValue = (HashMap) EmptyStateViewModelValue1.getValue();
                    }
            }
    }
    // With no UiState the flag stays false, so the row is set collapsed below.
    if ((dirtyFlags & 0x300L) != 0 && UiState != null) {
            UiStateIsFeatureEnabled = UiState.isFeatureEnabled();
    }
    // The listeners never change, so they are attached only on the full-rebind pass.
    if ((dirtyFlags & 0x200L) != 0) {
        this.fab.setOnClickListener(mCallback4);
        this.shimmerLayout.setClickAction(mCallback6);
        this.emptyContainer.setOnClickListener(mCallback5);
    }
    if ((dirtyFlags & 0x284L) != 0) {
        ViewBindingAdapters.setVisible(this.fab, FabVisibleValue);
    }
    // Three independent blocks drive the state wrapper, and each one runs only when its own
    // LiveData or the model changed.
    if ((dirtyFlags & 0x2c0L) != 0) {
        StateWrapperBindings.showEmptyState(this.stateWrapper, R.layout.layout_empty_state, EmptyStateValue, null);
    }
    if ((dirtyFlags & 0x288L) != 0) {
        StateWrapperBindings.showLocationState(this.stateWrapper, R.layout.layout_location_state, LocationStateValue1, null);
    }
    if ((dirtyFlags & 0x2a0L) != 0) {
        StateWrapperBindings.configureState(this.stateWrapper, StateValue, null);
    }
    if ((dirtyFlags & 0x282L) != 0) {
        this.shimmerLayout.setEnabled(EnabledViewModelValue);
    }
    if ((dirtyFlags & 0x280L) != 0) {
        this.shimmerLayout.setTitle(ContextGetContextStringViewModelTitleRes);
        ViewBindingAdapters.setVisible(this.shimmerLayout.getRoot(), ViewModelPremiumMember);
        ViewBindingAdapters.setVisible(this.composeView, ViewModelPremiumMember1);
    }
    if ((dirtyFlags & 0x300L) != 0) {
        this.shimmerLayout.setExpanded(UiStateIsFeatureEnabled);
    }
    if ((dirtyFlags & 0x290L) != 0) {
        ViewBindingAdapters.setVisible(this.contentFrame, ContentVisibleValue);
    }
    if ((dirtyFlags & 0x281L) != 0) {
        ViewBindingAdapters.setVisible(this.emptyContainer, EmptyVisibleViewModelValue);
    }
    // Runs the included binding's pending work now, so the title, enabled and expanded values set
    // above reach its views in this same pass.
    androidx.databinding.ViewDataBinding.executeBindingsOn(shimmerLayout);
  }

  @Override
  public final kotlin.Unit onAction(int index) {
    PlansViewModel listViewModel = this.listViewModel;
    if (listViewModel != null) {
        listViewModel.onDetailClicked();
    }
    return null;
  }

  @Override
  public final void onClick(int sourceId , View callbackArg_0) {
    PlansViewModel listViewModel = this.listViewModel;
    switch(sourceId) {
      case 1: {
        if (listViewModel != null) {
            listViewModel.onEmptyDetailsClicked();
        }
        return;
      }
      case 3: {
        if (listViewModel != null) {
            listViewModel.onFabClicked();
        }
        return;
      }
    }
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll replaces this with 0x200 before the
   * first pass.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
