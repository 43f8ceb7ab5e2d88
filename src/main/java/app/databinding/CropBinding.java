/*
 * Exposes the views of a photo crop screen, a coordinator layout, a CropIwaView, an extended
 * floating action button and a toolbar, together with two bindable variables: a PhotoCropViewModel
 * as state and a CropHandler for actions, which a subclass binds.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.steelkiwi.cropiwa.CropIwaView;

import photo.ui.CropHandler;
import photo.ui.PhotoCropViewModel;

public abstract class CropBinding extends ViewDataBinding {

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final CropIwaView cropView;

  @NonNull
  public final ExtendedFloatingActionButton button;

  @NonNull
  public final MaterialToolbar toolbar;

  @Bindable
  protected PhotoCropViewModel stateHandler;

  @Bindable
  protected CropHandler action;

  /**
   * The view arguments are stored directly into the final fields; the local field count tells the
   * base class how many observables a subclass may register.
   */
  protected CropBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinatorLayout, CropIwaView cropView, ExtendedFloatingActionButton button,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.cropView = cropView;
    this.button = button;
    this.toolbar = toolbar;
  }
}
