/*
 * Binds a measurement row: an icon and label chosen by the model's measure type, a text view for a
 * pending value, a Material slider whose range and position follow the model's min, max and
 * selected LiveData, and a button that submits the model. Four LiveData slots are observed, and
 * each change sets a dirty bit through onFieldChange. executeBindings reads and clears those bits,
 * fetches only the affected values again and applies them. Moving the slider writes back into the
 * selected value through an inverse listener, and a button click reaches onClick through
 * ClickHandler.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.choice.MeasureViewModel;
import app.choice.SliderHandler;

/**
 * Implements ClickCallback so that the ClickHandler created in the constructor can call back into
 * onClick.
 */
public class SliderBinding2 extends SliderBinding implements ClickHandler.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout container;
    private final ImageView iconView;
    private final TextView labelText;
    private final TextView valueText;
    private final MaterialButton mboundView5;
    private final View.OnClickListener clickListener;
    private InverseBindingListener sliderListener;
    /**
     * Bits: 0x1 is min (slot 0), 0x2 the pending text (slot 1), 0x4 the selected value (slot 2),
     * 0x8 max (slot 3), 0x20 a replaced model and 0x40 a full rebind.
     */
    private long mDirtyFlags;

    public SliderBinding2(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
                SliderBinding2.sIncludes, SliderBinding2.sViewsWithIds));
    }

    private SliderBinding2(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        super(bindingComponent, root, 4, (Slider)bindings[4]);
        // Two-way path for the slider: reads the current position and, when the model and its
        // selected value LiveData exist, stores the position there. If that LiveData is registered
        // in slot 2, this in turn sets bit 0x4.
        this.sliderListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final float sliderValue = ViewBindingKt.getSliderValue(SliderBinding2.this.slider);
                final MeasureViewModel sliderModel = SliderBinding2.this.mSliderModel;
                if (sliderModel != null) {
                    final MutableLiveData selectedValue = sliderModel.getSelectedValue();
                    if (selectedValue != null) {
                        selectedValue.setValue(sliderValue);
                    }
                }
            }
        };
        this.mDirtyFlags = -1L;
        this.container = (LinearLayout)bindings[0];
        this.container.setTag((Object)null);
        this.iconView = (ImageView)bindings[1];
        this.iconView.setTag((Object)null);
        this.labelText = (TextView)bindings[2];
        this.labelText.setTag((Object)null);
        this.valueText = (TextView)bindings[3];
        this.valueText.setTag((Object)null);
        this.mboundView5 = (MaterialButton)bindings[5];
        this.mboundView5.setTag((Object)null);
        this.slider.setTag((Object)null);
        this.setRootTag(root);
        // Created before invalidateAll so that the first pass has a listener to attach to the
        // button.
        this.clickListener = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    /**
     * Handles slot 3. Only fieldId 0, a change to the LiveData value itself, sets the max bit; any
     * other field id returns false and changes nothing.
     */
    private boolean onMaxChanged(final MutableLiveData data, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 0, which executeBindings fills with the min value LiveData, so it sets bit 0x1.
     */
    private boolean onValueChanged(final MutableLiveData data, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 2, the selected value, and sets 0x4.
     */
    private boolean onCurrentChanged(final MutableLiveData data, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 1, the pending text, and sets 0x2.
     */
    private boolean onLabelChanged(final MutableLiveData data, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so changes that arrive during the pass
        // set fresh bits and schedule another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final MeasureViewModel sliderModel = this.mSliderModel;
        float max;
        String s;
        Drawable drawable;
        float min;
        float safeUnbox2;
        int item;
        // 0x6F is the union of every mask below, so a pass with nothing relevant skips all reads
        // from the model.
        if ((dirtyFlags & 0x6FL) != 0x0L) {
            if ((dirtyFlags & 0x61L) != 0x0L) {
                LiveData liveData3 = null;
                if (sliderModel != null) {
                    liveData3 = sliderModel.getMinValue();
                }
                // Registering slot 0 again points the observer at the current model's LiveData, or
                // drops it when the model or the LiveData is null; a null value unboxes to 0.0f.
                this.updateLiveDataRegistration(0, liveData3);
                min = safeUnbox((liveData3 != null) ? (Float)liveData3.getValue() : null);
            }
            else {
                min = 0.0f;
            }
            if ((dirtyFlags & 0x62L) != 0x0L) {
                LiveData liveData4 = null;
                if (sliderModel != null) {
                    liveData4 = sliderModel.getPending();
                }
                this.updateLiveDataRegistration(1, liveData4);
                if (liveData4 != null) {
                    s = (String)liveData4.getValue();
                }
                else {
                    s = null;
                }
            }
            else {
                s = null;
            }
            if ((dirtyFlags & 0x64L) != 0x0L) {
                LiveData liveData2 = null;
                if (sliderModel != null) {
                    liveData2 = sliderModel.getSelectedValue();
                }
                this.updateLiveDataRegistration(2, liveData2);
                safeUnbox2 = safeUnbox((liveData2 != null) ? (Float)liveData2.getValue() : null);
            }
            else {
                safeUnbox2 = 0.0f;
            }
            // The measure type has no LiveData slot, so the icon and label are refreshed only on a
            // model swap (0x20) or a full rebind (0x40). A zero resource id yields a null drawable
            // and null text.
            if ((dirtyFlags & 0x60L) != 0x0L) {
                final MeasureViewModel.MeasureType measureType = (sliderModel != null) ? sliderModel.getMeasureType() : null;
                int iconRes;
                if (measureType != null) {
                    iconRes = measureType.getIconRes();
                    item = measureType.getLabelRes();
                }
                else {
                    iconRes = 0;
                    item = 0;
                }
                drawable = (iconRes != 0) ? this.getRoot().getContext().getDrawable(iconRes) : null;
            }
            else {
                drawable = null;
                item = 0;
            }
            // Example: a change to max alone leaves the dirty bits at 0x8. 0x8 & 0x6F enters this
            // block, only this sub-branch matches, and below only setValueTo runs, so the other
            // defaults of 0 are never applied.
            if ((dirtyFlags & 0x68L) != 0x0L) {
                LiveData liveData = null;
                if (sliderModel != null) {
                    liveData = sliderModel.getMaxValue();
                }
                this.updateLiveDataRegistration(3, liveData);
                max = safeUnbox((liveData != null) ? (Float)liveData.getValue() : null);
            }
            else {
                max = 0.0f;
            }
        }
        else {
            drawable = null;
            s = null;
            max = 0.0f;
            safeUnbox2 = 0.0f;
            item = 0;
            min = 0.0f;
        }
        if ((dirtyFlags & 0x60L) != 0x0L) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, drawable);
            this.labelText.setText((item != 0) ? this.getRoot().getContext().getText(item) : null);
        }
        if ((dirtyFlags & 0x62L) != 0x0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, s);
        }
        // Listeners are attached only on a full rebind, so each is installed once per
        // invalidateAll rather than on every value change.
        if ((dirtyFlags & 0x40L) != 0x0L) {
            this.mboundView5.setOnClickListener(this.clickListener);
            ViewBindingKt.setSliderListener(this.slider, this.sliderListener);
        }
        if ((dirtyFlags & 0x61L) != 0x0L) {
            this.slider.setValueFrom(min);
        }
        if ((dirtyFlags & 0x68L) != 0x0L) {
            this.slider.setValueTo(max);
        }
        if ((dirtyFlags & 0x64L) != 0x0L) {
            this.slider.setValue(safeUnbox2);
        }
    }

    @Override
    public final void onClick(final int n, final View view) {
        // The click id given to ClickHandler is not checked: any click submits the current model,
        // and nothing happens while no model is set.
        final MeasureViewModel mSliderModel = this.mSliderModel;
        final MeasureViewModel obj = mSliderModel;
        if (mSliderModel != null) {
            obj.submit();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 lies in every mask used by executeBindings, so the next pass rebuilds all views
            // and listeners.
            this.mDirtyFlags = 64L;
        }
        this.requestRebind();
    }

    /**
     * Only stores the handler; it sets no dirty bit, so no pass is requested.
     */
    public void setEventHandler(final SliderHandler sliderHandler) {
        this.mSliderHandler = sliderHandler;
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // Slot numbers are the ones passed to updateLiveDataRegistration in executeBindings;
        // unknown slots report no change.
        switch (n) {
            default: {
                return false;
            }
            case 3: {
                return this.onMaxChanged((MutableLiveData)o, n2);
            }
            case 2: {
                return this.onCurrentChanged((MutableLiveData)o, n2);
            }
            case 1: {
                return this.onLabelChanged((MutableLiveData)o, n2);
            }
            case 0: {
                return this.onValueChanged((MutableLiveData)o, n2);
            }
        }
    }

    /**
     * Swapping the model sets 0x20, which forces every value and the measure type to be read again
     * and every slot to be registered again against the new model.
     */
    public void setSliderViewModel(final MeasureViewModel mSliderModel) {
        this.mSliderModel = mSliderModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(final int n, final Object o) {
        // Id 39 goes to the handler setter and id 40 to the model setter; any other id returns
        // false, telling the caller the variable does not belong here.
        if (39 == n) {
            this.setEventHandler((SliderHandler)o);
        }
        else {
            if (40 != n) {
                return false;
            }
            this.setSliderViewModel((MeasureViewModel)o);
        }
        return true;
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
