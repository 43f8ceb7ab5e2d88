/*
 * Binds a card-style button layout: the constructor resolves the views from the root, creates one
 * click listener and marks a full rebind. Assigning the action only stores it and sets its dirty
 * bit, because no view displays action data; executeBindings attaches the click listener only on a
 * full rebind. A click reads whichever action is current at that moment and calls its onDone.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.mirelix.lavendr.R;

import callback.ClickHandler;
import app.ui.verification.PhotoHeaderViewModel;

public class CardButtonBinding extends BaseButtonBinding implements ClickHandler.ClickCallback {
  private static final IncludedLayouts includes = null;

  /**
   * Views without binding expressions are located by id, and each id maps to its slot in the array
   * that mapBindings fills, here slots 2 to 4.
   */
  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(R.id.U, 2);
    viewIds.put(R.id.Z0, 3);
    viewIds.put(R.id.P0, 4);
  }
  // views
  private final ConstraintLayout rootLayout;
  // listeners
  private final android.view.View.OnClickListener clickListener;

  public CardButtonBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: the root at 0, the tagged button at 1, and the three id-located views at 2 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
  }
  private CardButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The last two arguments are passed as slot 4 then slot 3, so the superclass's first text view
    // receives the view from slot 4.
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    this.button.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Source id 1 is the only one created here, so onClick does not need to inspect it.
    clickListener = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (38 == variableId) {
      setAction((PhotoHeaderViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAction(PhotoHeaderViewModel Action) {
    this.action = Action;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(38);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    if ((dirtyFlags & 0x2L) != 0) {
      this.button.setOnClickListener(clickListener);
    }
  }

  // Listener Stub Implementations
  @Override
  public final void onClick(int sourceId , android.view.View callbackArg_0) {
    PhotoHeaderViewModel action = this.action;
    boolean triggerEvent = (action != null) && (action != null);
    if (triggerEvent) {
      action.onDone();
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): action
      flag 1 (0x2L): full rebind
    flag mapping end*/
}
