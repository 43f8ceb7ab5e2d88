/*
 * Fills a screen's recycler view from two bound variables: the view state's pending request and
 * the list view model's preference list. Each setter stores its variable, sets its dirty bit and
 * requests a rebind; executeBindings then rereads both sources and passes them together to
 * setDataBoundItems. No LiveData or observable field is registered, so the list refreshes only
 * when a variable is set again or the binding is invalidated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mirelix.lavendr.R;

import java.util.List;

import app.binding.ViewBindingKt;
import app.core2.PendingRequestProvider;
import app.ui.adapter.ComposeListAdapter;
import app.viewmodel.ListViewModel;

public class ListToolbarBindingImpl extends ListToolbarBinding  {

  private static final IncludedLayouts includes = null;

  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    // The toolbar is the only view located by id and goes into slot 2; slots 0 and 1 are found
    // through layout tags.
    viewIds.put(R.id.b1, 2);
  }

  public ListToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
  }
  private ListToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed local fields, so nothing inside the variables triggers a rebind by itself.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
        );
    this.rootLayout.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
    if (39 == variableId) {
      setViewState((PendingRequestProvider) variable);
    }
    else if (40 == variableId) {
      setListViewModel((ListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewState(PendingRequestProvider ViewState) {
    this.mViewState = ViewState;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(39);
    super.requestRebind();
  }

  public void setListViewModel(ListViewModel ListViewModel) {
    this.mListViewModel = ListViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(40);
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
    PendingRequestProvider viewState = mViewState;
    ListViewModel listViewModel = mListViewModel;
    ComposeListAdapter pendingRequest = null;
    List preferenceList = null;

    // Mask 0x7 covers every bit, so any dirty state, even a change to just one variable,
    // recomputes both values; a null variable contributes null instead of skipping the call.
    if ((dirtyFlags & 0x7L) != 0) {



                if (viewState != null) {
                    // read viewState.pendingRequest
                    pendingRequest = viewState.getPendingRequest();
                }


                if (listViewModel != null) {
                    // read listViewModel.preferenceListState
                    preferenceList = listViewModel.getPreferenceListState();
                }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // Both values go into one call, so the request and the item list always arrive together.
      ViewBindingKt.setDataBoundItems(this.recyclerView, pendingRequest, preferenceList);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewState
      flag 1 (0x2L): listViewModel
      flag 2 (0x4L): full rebind
    flag mapping end*/
}
