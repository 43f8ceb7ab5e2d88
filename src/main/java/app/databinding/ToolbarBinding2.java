/*
 * Abstract data-binding holder for a screen with an app bar, a toolbar, an action button, an icon
 * and three text views, all exposed as public fields that are set once in the constructor. It
 * keeps a ResetPasswordView and a ProfileViewModel in protected fields for a subclass to bind to
 * these views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.settings.ProfileViewModel;
import app.settings.ResetPasswordView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public abstract class ToolbarBinding2 extends ViewDataBinding {
  public final MaterialButton actionButton;
  public final TextView titleView;
  public final ImageView iconView;
  public final TextView subtitleView;
  public final TextView captionView;
  public final MaterialToolbar toolbar;
  public final AppBarLayout appBar;
  protected ResetPasswordView mDataModel;
  protected ProfileViewModel mViewModel;

  protected ToolbarBinding2(Object _bindingComponent,
      View _root, int _localFieldCount
    , MaterialButton actionButton
    , TextView titleView
    , ImageView iconView
    , TextView subtitleView
    , TextView captionView
    , MaterialToolbar toolbar
    , AppBarLayout appBar
    ) {
    // _localFieldCount is the number of observable fields a subclass registers, passed straight to
    // ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.titleView = titleView;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
    this.captionView = captionView;
    this.toolbar = toolbar;
    this.appBar = appBar;
  }
}
