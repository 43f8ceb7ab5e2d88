/*
 * Abstract data binding exposing a recycler view and a toolbar. It holds two nullable variables, a
 * RequestHolder for the list and a separate view model for the toolbar, which subclasses store and
 * bind. The constructor only passes the views through and binds nothing itself.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import app.core2.RequestHolder;
import app.viewmodel.InstagramConnectViewModel;

public abstract class DebugViewModel extends ViewDataBinding {

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final MaterialToolbar toolbar;

  @Nullable protected RequestHolder listViewModel;

  @Nullable protected InstagramConnectViewModel toolbarViewModel;

  protected DebugViewModel(Object contract, View abstractView, int variableIndex,
      RecyclerView recyclerView, MaterialToolbar toolbar) {
    super(contract, abstractView, variableIndex);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
