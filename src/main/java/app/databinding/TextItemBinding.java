/*
 * Abstract data binding exposing one text view and a nullable PhotoHandler variable, item, which
 * subclasses store and bind. The constructor only passes the view through.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.callback2.PhotoHandler;

public abstract class TextItemBinding extends ViewDataBinding {

  @NonNull public final TextView text;

  @Nullable protected PhotoHandler item;

  protected TextItemBinding(Object contract, View abstractView, int variableIndex,
      TextView text) {
    super(contract, abstractView, variableIndex);
    this.text = text;
  }
}
