/*
 * Abstract data-binding base for a single Material slider. It exposes the Slider view and has
 * bindable slots for a MeasureViewModel and a SliderHandler that a concrete subclass binds.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.slider.Slider;

import app.choice.MeasureViewModel;
import app.choice.SliderHandler;

public abstract class SliderBinding extends ViewDataBinding {

@NonNull
  public final Slider slider;

@Bindable
  protected MeasureViewModel mSliderModel;

@Bindable
  protected SliderHandler mSliderHandler;

protected SliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
  Slider slider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.slider = slider;
  }
}
