/*
 * Abstract binding for a layout with no bound views or variables. Its static inflate methods build
 * it from R.layout.simple_layout, and the one-argument form uses the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.R;

public abstract class SimpleLayoutBinding extends ViewDataBinding {
  protected SimpleLayoutBinding(Object _bindingComponent,
      View _root, int _localFieldCount
    ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  public static SimpleLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static SimpleLayoutBinding inflate(LayoutInflater inflater,
       Object component) {
    // A null parent with attach set to false returns the inflated root unattached.
    return (SimpleLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.simple_layout, null, false, component);
  }
}
