/*
 * Holds a layout's title, subtitle and detail text views and a constraint guideline as final
 * fields; the bound item view is kept in mViewModel for a subclass to apply.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.options.PremiumItemView;

public abstract class ProfileHeaderBinding extends ViewDataBinding {
  public final TextView titleText;

  public final Guideline guideline;

  public final TextView subtitleText;

  public final TextView detailText;

  protected PremiumItemView mViewModel;

  protected ProfileHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, Guideline guideline, TextView subtitleText, TextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.guideline = guideline;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
  }
}
