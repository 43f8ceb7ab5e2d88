/*
 * Declares the data-binding base for a screen with a toolbar and a RecyclerView list. It holds an
 * item and a retryable task as variables for a subclass; the constructor only stores the two
 * views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.RetryableTask;
import app.viewmodel.FacebookPhotosViewModel;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ListScreenBinding extends ViewDataBinding {
  public final RecyclerView list;

  public final MaterialToolbar toolbar;

  protected FacebookPhotosViewModel item;

  protected RetryableTask viewModel;

  protected ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.toolbar = toolbar;
  }
}
