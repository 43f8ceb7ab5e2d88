/*
 * Binds an auth view model's loading LiveData to a progress bar shown above a toolbar and a web
 * view. Setting the model sets bit 0x2, and a new loading value sets 0x1 through onFieldChange.
 * executeBindings then snapshots and clears the flags, re-registers slot 0 on the model's current
 * LiveData and sets the progress bar's visibility from its value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.ViewBindingAdapters;

import com.google.android.material.appbar.MaterialToolbar;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.auth.InstagramLoginViewModel;

public class WebViewBinding extends WebPageBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The toolbar and web view are located by id into slots 2 and 3 and only handed to the
    // superclass; no expression here binds them.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.web_view, 3);
  }
  private final LinearLayout rootLayout;

  public WebViewBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private WebViewBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field: the loading LiveData in slot 0.
    super(bindingComponent, root, 1
      , (ProgressBar) bindings[1]
      , (MaterialToolbar) bindings[2]
      , (WebView) bindings[3]
      );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.progressBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the full-rebind bit; the 0x7 masks cover it together with the model bit 0x2 and
        // the LiveData bit 0x1.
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
    // Only variable id 40 is accepted; any other id returns false.
    if (40 == variableId) {
      setAuthViewModel((InstagramLoginViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setAuthViewModel(InstagramLoginViewModel AuthViewModel) {
    this.viewModel = AuthViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeIsLoading((MutableLiveData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIsLoading(MutableLiveData IsLoading, int fieldId) {
    // Field id 0 is a change of the whole LiveData value; returning true schedules a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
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
    Boolean IsLoadingValue = null;
    InstagramLoginViewModel AuthViewModel = viewModel;
    LiveData IsLoading = null;

    // Every bit leads to the same work, so any change re-reads the LiveData and reapplies
    // visibility. With no model, slot 0 is registered with null and the bar gets a null Boolean.
    if ((dirtyFlags & 0x7L) != 0) {
            if (AuthViewModel != null) {
                IsLoading = AuthViewModel.getLoading();
            }
            updateLiveDataRegistration(0, IsLoading);
            if (IsLoading != null) {
                IsLoadingValue = (Boolean) IsLoading.getValue();
            }
    }
    if ((dirtyFlags & 0x7L) != 0) {
        ViewBindingAdapters.setVisible(this.progressBar, IsLoadingValue);
    }
  }

  /**
   * All bits are set until the constructor's invalidateAll narrows them to 0x4.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
