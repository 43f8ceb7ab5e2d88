/*
 * Holds a root linear layout, a recycler view and a toolbar as final fields, plus two bound
 * variables: a view state that exposes a pending request and a list view model.
 * ListToolbarBindingImpl reads both of them to fill the recycler view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import app.core2.PendingRequestProvider;
import app.viewmodel.ListViewModel;

public abstract class ListToolbarBinding extends ViewDataBinding {
  public final LinearLayout rootLayout;

  public final RecyclerView recyclerView;

  public final MaterialToolbar toolbar;

  protected PendingRequestProvider mViewState;

  protected ListViewModel mListViewModel;

  protected ListToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, RecyclerView recyclerView, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
