/*
 * Holds typed references to a layout's button, card, icon and two text views for a data-binding
 * subclass, together with a view model and a session listener kept as protected bound variables.
 * The constructor passes the binding component, root and observed-field count to ViewDataBinding
 * before storing the views, and the view fields never change afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.core2.SessionListener;
import app.viewmodel.PremiumCheckViewModel;

public abstract class ActionButtonBinding extends ViewDataBinding {
  public final MaterialButton button;

  public final MaterialCardView card;

  public final ImageView icon;

  public final TextView titleText;

  public final TextView subtitleText;

  protected PremiumCheckViewModel mViewModel;

  protected SessionListener mHandler;

  protected ActionButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button, MaterialCardView card, ImageView icon, TextView titleText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.card = card;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
