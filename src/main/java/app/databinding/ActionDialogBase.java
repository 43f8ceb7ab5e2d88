/*
 * Abstract data binding for a dialog layout with a title, a subtitle, an image and two Material
 * buttons. Its single variable is an ActionDialogListener held in viewModel. Concrete subclasses
 * implement setViewModel and the binding of views. Callers get an instance through inflate, which
 * delegates to inflateWithComponent with the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;

import app.dialog2.ActionDialogListener;

public abstract class ActionDialogBase extends ViewDataBinding {

  @NonNull public final TextView title;

  @NonNull public final ImageView image;

  @NonNull public final MaterialButton primaryButton;

  @NonNull public final MaterialButton secondaryButton;

  @NonNull public final TextView subtitle;

  @Nullable protected ActionDialogListener viewModel;

  protected ActionDialogBase(Object contract, View abstractView, int variableIndex,
      TextView title, ImageView image, MaterialButton primaryButton, MaterialButton secondaryButton,
      TextView subtitle) {
    super(contract, abstractView, variableIndex);
    this.title = title;
    this.image = image;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.subtitle = subtitle;
  }

  public abstract void setViewModel(@Nullable ActionDialogListener viewModel);

  public static ActionDialogBase inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component, which is null when none has been set.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActionDialogBase inflateWithComponent(@NonNull LayoutInflater inflater,
      Object contract) {
    // Inflates R.layout.l0 with no parent and without attaching it, so the caller must add
    // binding.getRoot() to a view itself. The cast holds only if that layout maps to a subclass of
    // this type.
    return (ActionDialogBase) ViewDataBinding.inflateInternal(inflater, R.layout.l0, null, false, contract);
  }
}
