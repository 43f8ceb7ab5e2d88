/*
 * Binds a toolbar whose title is a string resource taken from an app-bar state, and whose action
 * button calls a dismiss listener. Either setter marks a dirty bit and requests a rebind.
 * executeBindings clears the bits under the lock and sets the title only when the state changed or
 * on the first pass. The button listener is attached on the pass after invalidateAll sets bit 0x4.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.mirelix.lavendr.R;

import callback.ClickHandler;

public class PlayerToolbarBinding extends ToolbarBinding implements ClickHandler.ClickCallback {

  private static final IncludedLayouts sIncludes = null;
  /**
   * Views with no binding expressions are found by id: the app bar, toolbar, image and text go to
   * slots 3 to 6 of the seven-slot array.
   */
  private static final SparseIntArray sViewsWithIds;
  static
  {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_bar_layout, 3);
    sViewsWithIds.put(R.id.toolbar, 4);
    sViewsWithIds.put(R.id.image_view, 5);
    sViewsWithIds.put(R.id.text_view, 6);
  }
  private final ConstraintLayout rootLayout;
  private final View.OnClickListener mCallback;

  public PlayerToolbarBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private PlayerToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 1 and 2 are the tagged title and button; slot 0, the root, goes to this class's own
    // field.
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[4]
        , (com.google.android.material.appbar.AppBarLayout) bindings[3]
        );
    this.actionButton.setTag(null);
    this.titleText.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    mCallback = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int appBarStateTitleRes = 0;
    app.viewmodel.AppBarState appBarState = mAppBarState;

    // Mask 6 joins appBarState (0x2) and the initial bind (0x4). viewModel's bit 0x1 is in neither
    // mask, so setViewModel changes only what a tap calls, never a view.
    if ((dirtyFlags & 6) != 0) {



      // A null state leaves the resource id at 0, and that value is still passed to setText below.
      if (appBarState != null) {
        // read appBarState.titleRes
        appBarStateTitleRes = appBarState.getTitleRes();
      }
    }
    if ((dirtyFlags & 4) != 0) {

      this.actionButton.setOnClickListener(mCallback);
    }
    if ((dirtyFlags & 6) != 0) {

      this.titleText.setText(appBarStateTitleRes);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void onClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // viewModel
    app.core2.DismissListener viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel.onDismiss()

    viewModelJavaLangObjectNull = (viewModel) != (null);
    // The listener is read at tap time, so a later setViewModel takes effect without a rebind;
    // with none set, the tap is ignored.
    if (viewModelJavaLangObjectNull) {


      viewModel.onDismiss();
    }
  }
  @Override
  public boolean hasPendingBindings() {
    // Any remaining bit counts as a pending bind, including 0x4 before the first pass.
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
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      // Unknown ids return false, so the caller can tell the variable is not part of this layout.
      if (39 == variableId) {
        setViewModel((app.core2.DismissListener) variable);
      }
      else if (40 == variableId) {
        setAppBarState((app.viewmodel.AppBarState) variable);
      }
      else {
        variableSet = false;
          }
      return variableSet;
  }

  public void setViewModel(app.core2.DismissListener ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(39);
    super.requestRebind();
  }
  public void setAppBarState(app.viewmodel.AppBarState AppBarState) {
    this.mAppBarState = AppBarState;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): appBarState
    flag mapping end*/
}
