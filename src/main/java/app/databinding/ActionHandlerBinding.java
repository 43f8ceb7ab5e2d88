/*
 * Base data binding whose only bound variable is a no-argument Kotlin callback kept in mListener;
 * every subclass must implement setListener.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActionHandlerBinding extends ViewDataBinding {
  protected kotlin.jvm.functions.Function0 mListener;

  protected ActionHandlerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setListener(kotlin.jvm.functions.Function0 listener);
}
