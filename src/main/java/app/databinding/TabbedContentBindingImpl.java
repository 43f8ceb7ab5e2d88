/*
 * Binds a tabbed screen to a view model whose profile state flow supplies an in-app notification.
 * executeBindings reads the flow's current value, registers the flow so that later emissions set a
 * dirty bit, and hands the value to the included notification binding. A click on the content
 * frame looks up the current notification again and runs its click action with the root's context.
 * Invalidation, pending checks, binding execution and the lifecycle owner are passed on to the
 * included binding so it stays in step with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;

import callback.ClickHandler;
import kotlin.jvm.functions.Function1;
import app.notifications.InAppNotification;
import app.viewmodel.PremiumViewModel;

public class TabbedContentBindingImpl extends TabbedContentBinding implements ClickHandler.ClickCallback {
  private static final IncludedLayouts includes;

  private static final SparseIntArray viewIds;
  static {
    // The included notification layout sits inside slot 1, the content frame, and its binding
    // fills slot 2 of the six-slot array; slots 3 to 5 are found by id.
    includes = new IncludedLayouts(6);
    includes.setIncludes(1, 
            new String[] {"layout_chat_notification"},
            new int[] {2},
            new int[] {com.mirelix.lavendr.R.layout.l1});
    viewIds = new SparseIntArray();
        viewIds.put(com.mirelix.lavendr.R.id.o0, 3);
        viewIds.put(com.mirelix.lavendr.R.id.p0, 4);
        viewIds.put(com.mirelix.lavendr.R.id.T0, 5);
      }
  // views
  private final FrameLayout rootLayout;
  // listeners
  private final android.view.View.OnClickListener clickListener;

  public TabbedContentBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIds));
  }
  private TabbedContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observed local fields: 0 is the included binding and 1 is the view model's profile state
    // flow.
    super(bindingComponent, root, 2
        , (android.widget.FrameLayout) bindings[1]
        , (ItemCardBinding) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[4]
        , (com.google.android.material.tabs.TabLayout) bindings[5]
        );
    this.contentContainer.setTag(null);
    // Makes this binding the container of the included one, so rebind requests from the child are
    // handled through this binding.
    setContainedBinding(this.notificationBinding);
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    clickListener = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    // The child is invalidated too, so a full rebind also redraws the notification card.
    notificationBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (notificationBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (40 == variableId) {
      setViewModel((PremiumViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(PremiumViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeNotification((ItemCardBinding) object, fieldId);
      case 1 :
        return onChangeViewModelFlow((kotlinx.coroutines.flow.StateFlow) object, fieldId);
    }
    return false;
  }
  private boolean onChangeNotification(ItemCardBinding Notification, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelFlow(kotlinx.coroutines.flow.StateFlow ViewModelFlow, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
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
    InAppNotification notificationViewModel = null;
    kotlinx.coroutines.flow.StateFlow viewModelProfileState = null;
    PremiumViewModel viewModel = mViewModel;

    // Mask 0xe covers the profile state, the view model and full rebind but not bit 0x1, so a
    // change reported only by the included binding does not reread the flow.
    if ((dirtyFlags & 0xeL) != 0) {



                if (viewModel != null) {
                    // read viewModel.profileState
                    viewModelProfileState = viewModel.getProfileState();
                }
        // Passing null when the view model or flow is missing drops any earlier registration; the
        // flow is collected only while a lifecycle owner is set.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelProfileState);


                if (viewModelProfileState != null) {
                    // read viewModel.profileState.getValue()
                    notificationViewModel = (InAppNotification) viewModelProfileState.getValue();
                }
    }
    if ((dirtyFlags & 0x8L) != 0) {
      // Only a full rebind attaches the click listener, because onClick fetches everything it
      // needs at click time.
      this.contentContainer.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      this.notificationBinding.setViewModel(notificationViewModel);
    }
    executeBindingsOn(notificationBinding);
  }

  // Listener Stub Implementations
  @Override
  public final void onClick(int sourceId , android.view.View callbackArg_0) {
    // The value is read fresh from the flow rather than reused from the last binding pass, so the
    // action belongs to the notification current at click time; a null anywhere along the chain
    // skips the click.
    PremiumViewModel viewModel = mViewModel;
    if (viewModel != null) {
      kotlinx.coroutines.flow.StateFlow viewModelProfileState = viewModel.getProfileState();
      if (viewModelProfileState != null) {
        InAppNotification notificationViewModel = (InAppNotification) viewModelProfileState.getValue();
        if (notificationViewModel != null) {
          Function1 action = notificationViewModel.getOnClickAction();
          if (action != null) {
            action.invoke(getRoot().getContext());
          }
        }
      }
    }
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      // The child needs the owner as well, so that its own observable registrations can observe.
      notificationBinding.setLifecycleOwner(lifecycleOwner);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): notification
      flag 1 (0x2L): viewModel.profileState
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): full rebind
    flag mapping end*/
}
