/*
 * Binds a list screen layout to two variables: a retryable task whose state parameters feed the
 * empty-state view, and a details model whose status-message LiveData drives the state wrapper
 * view. Setters and LiveData change callbacks set bits in mDirtyFlags and queue a rebind.
 * executeBindings later takes a snapshot of those bits and updates only the views whose inputs
 * changed. A retry tap comes back through onClick to the task's retry method.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.core2.RetryableTask;
import callback.ClickHandler;
import app.ui.base.BaseViewModel;
import app.choice.state.StateWrapperBindings;
import app.viewmodel.FacebookPhotosViewModel;

import com.google.android.material.appbar.MaterialToolbar;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.view.StateWrapperView;

// Bound layout for a list screen whose state wrapper view follows the state of the bound details.
public class ListScreenBinding2 extends ListScreenBinding implements ClickHandler.ClickCallback {
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the toolbar and recycler view ids to slots 2 and 3 of the array filled by mapBindings;
   * slots 0 and 1 hold the container and the state view.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.recyclerView, 3);
  }

  // views
  private final android.widget.LinearLayout container;

  private final StateWrapperView stateView;

  private final android.view.View.OnClickListener retryListener;

  /**
   * Bit 0x1 marks a change in the observed state LiveData, 0x2 a new task, 0x4 a new details model
   * and 0x8 a full rebind. Starting at -1 marks every bit dirty until the constructor's
   * invalidateAll replaces it with 0x8.
   */
  private long mDirtyFlags = -1L;

  public ListScreenBinding2(
      androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ListScreenBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of LiveData fields this binding observes; local field 0 is the details
    // model's status message.
    super(bindingComponent, root, 1
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (MaterialToolbar) bindings[2]
    );
    this.container = (android.widget.LinearLayout) bindings[0];
    this.container.setTag(null);
    this.stateView = (StateWrapperView) bindings[1];
    this.stateView.setTag(null);
    setRootTag(root);
    // listeners
    this.retryListener = new ClickHandler(this, 1);
    invalidateAll();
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
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 is part of both masks tested in executeBindings (0xa and 0xd), so this single bit
      // refreshes every bound view.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  /**
   * Field id 0 means the observed LiveData value changed. Returning true tells the base class to
   * schedule a rebind; other ids are ignored.
   */
  private boolean onChangeStateData(androidx.lifecycle.MutableLiveData StateData, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeStateData((androidx.lifecycle.MutableLiveData) object, fieldId);
    }
    return false;
  }

  public void setViewModel(RetryableTask ViewModel) {
    this.viewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    // Property listeners are notified first, then a rebind is queued; the views themselves change
    // only when executeBindings runs.
    notifyPropertyChanged(39);
    super.requestRebind();
  }

  public void setDetails(FacebookPhotosViewModel Details) {
    this.item = Details;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Unknown ids leave the binding untouched and return false, so the caller can tell the
    // variable does not belong to this layout.
    if (39 == variableId) {
      setViewModel((RetryableTask) variable);
    }
    else if (40 == variableId) {
      setDetails((FacebookPhotosViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock. A change that arrives while views are being
    // updated therefore sets fresh bits and causes another pass instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final RetryableTask retryableTask = viewModel;
    final BaseViewModel details = item;
    java.util.HashMap emptyKeyOptional = null;
    androidx.lifecycle.LiveData liveDataStateData = null;
    java.lang.String liveDataStateDataGet = null;

    // 0xa is the task bit 0x2 plus the full-rebind bit 0x8. With no task bound, the params stay
    // null and the empty state is configured with null.
    if ((dirtyFlags & 0xaL) != 0) {
      if (retryableTask != null) {
        // read viewModel.params
        emptyKeyOptional = retryableTask.getStateParams();
      }
    }
    // 0xd combines the state bit 0x1, the details bit 0x4 and 0x8. Example: a status update alone
    // sets 0x1, which passes this check but not the 0xa one, so only the state configuration is
    // redone.
    if ((dirtyFlags & 0xdL) != 0) {
      if (details != null) {
        // read details.state
        liveDataStateData = details.getStatusMessage();
      }
      // Registration runs even when the LiveData is null. Swapping or clearing the details model
      // therefore moves the observer off the previous LiveData.
      updateLiveDataRegistration(0, liveDataStateData);

      if (liveDataStateData != null) {
        // read details.state.getValue()
        liveDataStateDataGet = (java.lang.String) liveDataStateData.getValue();
      }
    }
    if ((dirtyFlags & 0xaL) != 0) {
      StateWrapperBindings.showEmptyState(this.stateView, R.layout.empty_state, emptyKeyOptional, null);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      StateWrapperBindings.configureState(this.stateView, liveDataStateDataGet, this.retryListener);
    }
  }
  // callback impls
  @Override
  public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
    // localize variables for thread safety
    // viewModel
    final RetryableTask retryableTask = viewModel;
    // viewModel != null
    boolean retryableTaskJavaLangObjectNull = false;



    // When no task is bound, the tap is ignored.
    retryableTaskJavaLangObjectNull = (retryableTask) != (null);
    if (retryableTaskJavaLangObjectNull) {

      retryableTask.retry();
    }
  }
}
