/*
 * Abstract data-binding base for an app bar. It holds the action button, title, back button,
 * subtitle, toolbar and AppBarLayout, plus bindable slots for an AppBarState and a
 * DismissListener.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import app.core2.DismissListener;
import app.viewmodel.AppBarState;

public abstract class ToolbarBinding extends ViewDataBinding {

@NonNull
  public final MaterialButton actionButton;

@NonNull
  public final TextView titleText;

@NonNull
  public final ImageView backButton;

@NonNull
  public final TextView subtitleText;

@NonNull
  public final MaterialToolbar toolbar;

@NonNull
  public final AppBarLayout appBar;

@Bindable
  protected AppBarState mAppBarState;

@Bindable
  protected DismissListener mViewModel;

/**
 * The binding component, root and observed-field count go to ViewDataBinding before the six views
 * are stored in parameter order.
 */
protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
  MaterialButton actionButton, TextView titleText, ImageView backButton, TextView subtitleText,
      MaterialToolbar toolbar, AppBarLayout appBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.backButton = backButton;
    this.subtitleText = subtitleText;
    this.toolbar = toolbar;
    this.appBar = appBar;
  }
}
