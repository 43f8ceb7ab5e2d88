/*
 * Base binding with no view fields. It keeps a freeze-account state object and the form actions in
 * protected fields for a subclass to bind.
 */
package app.databinding;

import android.view.View;

import app.settings.FormActions;
import app.settings.FreezeAccountViewModel2;

public abstract class FormBinding extends androidx.databinding.ViewDataBinding {
  protected FreezeAccountViewModel2 mState;
  protected FormActions mActions;

  protected FormBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
