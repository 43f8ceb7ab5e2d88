/*
 * Abstract data-binding base for a card layout. It holds non-null references to a title text, an
 * icon, a Material action button and a subtitle text. It also declares three bindable variables
 * that a concrete subclass turns into view updates: two strings and a zero-argument Kotlin
 * function.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ActionCardBinding extends ViewDataBinding {

@NonNull
  public final TextView titleText;

@NonNull
  public final ImageView iconView;

@NonNull
  public final MaterialButton actionButton;

@NonNull
  public final TextView subtitleText;

@Bindable
  protected String mPrimaryText;

@Bindable
  protected String mSecondaryText;

@Bindable
  protected kotlin.jvm.functions.Function0 mAction;

/**
 * The binding component, root view and observed-field count go to ViewDataBinding first. Only then
 * are the four view references stored.
 */
protected ActionCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
  TextView titleText, ImageView iconView, MaterialButton actionButton, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconView = iconView;
    this.actionButton = actionButton;
    this.subtitleText = subtitleText;
  }
}
