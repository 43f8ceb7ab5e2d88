/*
 * Abstract data-binding base with no view fields. It declares four bindable values: an enabled
 * Boolean, a raw List of items, a selected index and a two-argument Kotlin function. Each value is
 * set through an abstract setter.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import java.util.List;

public abstract class OptionsBinding extends ViewDataBinding {

@Bindable
  protected Boolean mEnabled;

@Bindable
  protected List mItems;

@Bindable
  protected Integer mSelectedIndex;

@Bindable
  protected kotlin.jvm.functions.Function2 mModel;

protected OptionsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setEnabled(@Nullable Boolean enabled);

  public abstract void setItems(@Nullable List items);

  public abstract void setSelectedIndex(@Nullable Integer selectedIndex);

  public abstract void setModel(@Nullable kotlin.jvm.functions.Function2 model);
}
