/*
 * Abstract data-binding base that only carries two bindable values, a label string and a count. A
 * concrete subclass decides how each setter rebinds views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LabeledValueBinding extends ViewDataBinding {

@Bindable
  protected String mLabel;

@Bindable
  protected Integer mCount;

protected LabeledValueBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setLabel(@Nullable String label);

  public abstract void setCount(@Nullable Integer count);
}
