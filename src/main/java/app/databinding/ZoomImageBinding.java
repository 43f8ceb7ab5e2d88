/*
 * Exposes a zoomable image view, a linear container, a toolbar and a divider view, with bindable
 * PhotoSnapViewModel state and CompletionListener action variables for a subclass to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.mirelix.lavendr.view.ZoomImageView;

import app.core2.CompletionListener;
import app.viewmodel.PhotoSnapViewModel;

public abstract class ZoomImageBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ZoomImageView zoomImage;

  @Bindable
  protected PhotoSnapViewModel stateHandler;

  @Bindable
  protected CompletionListener action;

  /**
   * Views are passed as zoom image, container, toolbar, divider, which differs from the field
   * declaration order.
   */
  protected ZoomImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ZoomImageView zoomImage, LinearLayout container, MaterialToolbar toolbar, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.zoomImage = zoomImage;
    this.container = container;
    this.toolbar = toolbar;
    this.divider = divider;
  }
}
