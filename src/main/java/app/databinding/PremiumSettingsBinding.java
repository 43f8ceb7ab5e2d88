/*
 * Keeps the premium settings screen in step with a PreferencesViewModel. executeBindings reads the
 * view model's LiveData and plain getters, pushes the values into four sliders, text views and
 * five included row bindings, and registers an observer for each LiveData slot. Data flows back
 * through four InverseBindingListeners that copy slider values into the view model's
 * MutableLiveData; that fires the slot's observer, onFieldChange sets a bit and another pass is
 * scheduled. Setters, observers and invalidateAll only OR bits into mDirtyFlags under the lock.
 * executeBindings takes the bits in one step, rebinds what they select and then runs the included
 * bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.options.OptionItem;
import app.settings.PreferencesViewModel;
import app.options.SettingsSwitchListener;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.mirelix.lavendr.R;

import java.util.List;

/**
 * Binds the premium settings screen to a PreferencesViewModel and a SettingsSwitchListener.
 * Bits 0x1 to 0x400 follow observed slots 0 to 10 in onFieldChange, 0x800 is actions, 0x1000 the
 * viewModel and 0x2000 invalidateAll. 0x4000 and 0x8000 are only added to the local copy in
 * executeBindings, to pick the weight text format.
 */
public class PremiumSettingsBinding extends SettingsBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 29 slots match the array size passed to mapBindings. Each setIncludes call says that
        // the view in slot 1, 2, 3, 6 or 10 holds an included layout whose binding goes into slot
        // 22, 18, 19, 20 or 21.
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(1, 
            new String[] {"layout_premium_badge_title"},
            new int[] {22},
            new int[] {R.layout.layout_premium_badge_title});
        sIncludes.setIncludes(2, 
            new String[] {"layout_settings_group_item"},
            new int[] {18},
            new int[] {R.layout.layout_settings_group_item});
        sIncludes.setIncludes(3, 
            new String[] {"layout_settings_group_item_switch"},
            new int[] {19},
            new int[] {R.layout.layout_settings_group_item_switch});
        sIncludes.setIncludes(6, 
            new String[] {"layout_settings_group_item"},
            new int[] {20},
            new int[] {R.layout.layout_settings_group_item});
        sIncludes.setIncludes(10, 
            new String[] {"layout_settings_group_item_switch"},
            new int[] {21},
            new int[] {R.layout.layout_settings_group_item_switch});
        sViewsWithIds = new SparseIntArray();
        // These views have ids but no expressions, so mapBindings only records them in slots 23 to
        // 28 for the base class.
        sViewsWithIds.put(R.id.headerDivider, 23);
        sViewsWithIds.put(R.id.leadingIcon, 24);
        sViewsWithIds.put(R.id.titleText, 25);
        sViewsWithIds.put(R.id.subtitleText, 26);
        sViewsWithIds.put(R.id.toggleSwitch, 27);
        sViewsWithIds.put(R.id.trailingIcon, 28);
    }
    // Inverse binding: first range slider -> viewModel.getImperialRangeLiveData()
    private InverseBindingListener rangeSliderListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The listener is attached when 0x2000 is set. It copies the slider's current values
            // into the view model. The observer on slot 5 then sets 0x20, and the next pass sets
            // the stored list back on the slider.
            List<Float> callbackArg_0 = ViewBindingKt.getRangeSliderValues(firstRangeSlider);
            // localize variables for thread safety
            PreferencesViewModel viewModel = mViewModel;
            // With no view model or no LiveData, the change is dropped. No bit is set, so no
            // rebind follows and the slider keeps what the user chose.
            if (viewModel != null) {
                MutableLiveData<List<Float>> viewModelGetImperialRangeLiveData = viewModel.getImperialRangeLiveData();
                if (viewModelGetImperialRangeLiveData != null) {
                    viewModelGetImperialRangeLiveData.setValue(callbackArg_0);
                }
            }
        }
    };
    // Inverse binding: second range slider -> viewModel.getRangeLiveData()
    private InverseBindingListener secondRangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same round trip for the second range slider: the observer on slot 1 sets 0x2, and
            // executeBindings then sets the values again under mask 0x3002.
            List<Float> callbackArg_0 = ViewBindingKt.getRangeSliderValues(secondRangeSlider);
            // localize variables for thread safety
            PreferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<List<Float>> viewModelGetRangeLiveData = viewModel.getRangeLiveData();
                if (viewModelGetRangeLiveData != null) {
                    viewModelGetRangeLiveData.setValue(callbackArg_0);
                }
            }
        }
    };
    // Inverse binding: single slider -> viewModel.getWeightLiveData()
    private InverseBindingListener singleSliderListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // getSliderValue gives a primitive float, which is boxed into the Float LiveData. The
            // observer on slot 3 sets 0x8.
            float callbackArg_0 = ViewBindingKt.getSliderValue(singleSlider);
            // localize variables for thread safety
            PreferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<Float> viewModelGetWeightLiveData = viewModel.getWeightLiveData();
                if (viewModelGetWeightLiveData != null) {
                    viewModelGetWeightLiveData.setValue(callbackArg_0);
                }
            }
        }
    };
    // Inverse binding: third range slider -> viewModel.getMetricRange()
    private InverseBindingListener thirdRangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The observer on slot 8 sets 0x100 after this write, and the third slider is then
            // rebound under mask 0x3100.
            List<Float> callbackArg_0 = ViewBindingKt.getRangeSliderValues(thirdRangeSlider);
            // localize variables for thread safety
            PreferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<List<Float>> viewModelGetMetricRange = viewModel.getMetricRange();
                if (viewModelGetMetricRange != null) {
                    viewModelGetMetricRange.setValue(callbackArg_0);
                }
            }
        }
    };
    // dirty flags, all set until the first rebind
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    /**
     * Switch row from include slot 21; it receives the unit setting as its item and the actions as
     * its listener.
     */
    @Nullable
    private final ToggleRowBinding mboundView101;
    @NonNull
    private final LinearLayout mboundView11;
    @Nullable
    private final SettingsRowBinding mboundView111;
    /**
     * Shows the value of getValidationState, refreshed under mask 0x3200.
     */
    @NonNull
    private final TextView mboundView12;
    /**
     * Shows the value of getPendingRange, refreshed under mask 0x3001.
     */
    @NonNull
    private final TextView mboundView14;
    @NonNull
    private final FrameLayout mboundView2;
    @NonNull
    private final LinearLayout mboundView3;
    @Nullable
    private final SettingsRowBinding mboundView31;
    /**
     * Switch row from include slot 19. Besides its item and listener, its root is enabled or
     * disabled from getFeatureEnabled.
     */
    @Nullable
    private final ToggleRowBinding mboundView61;
    /**
     * Shows the weight label, formatted with either the metric or the imperial string resource.
     */
    @NonNull
    private final TextView mboundView4;
    /**
     * Row from include slot 20; it gets the height setting as state handler and the actions as
     * action handler.
     */
    @Nullable
    private final ProfileInfoBinding mboundView20;
    /**
     * Shows the value of getRangeLabel, refreshed under mask 0x3004.
     */
    @NonNull
    private final TextView mboundView8;

    public PremiumSettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 29 slots: views by binding index, include bindings at 18 to 22, and
        // id-only views at 23 to 28.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    /**
     * Each handler below accepts only fieldId 0, the id used when a LiveData or an included
     * binding changes as a whole; any other id returns false and sets nothing. Returning true
     * makes the base class request a rebind.
     */
    private boolean onPremiumBadgeChanged(TextValueBinding PremiumBadge, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x10 is outside every mask in executeBindings, so it only keeps
                    // hasPendingBindings true and triggers a pass that reaches executeBindingsOn
                    // for the includes.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemOneChanged(ProfileInfoBinding ItemOne, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Like 0x10, bit 0x80 selects no block of executeBindings; the pass it
                    // triggers only runs the included bindings.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 (getRangeLiveData) sets 0x2, which selects the second range slider's values.
     */
    private boolean onSliderValuesChanged(MutableLiveData<List<Float>> SliderValues, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 (getRangeLabel) sets 0x4, which refreshes mboundView8.
     */
    private boolean onSelectedValueChanged(LiveData<String> SelectedValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 (getFeatureEnabled) sets 0x40, which refreshes the enabled state of mboundView61's
     * root.
     */
    private boolean onSubtitleChanged(MutableLiveData<Boolean> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 (getWeightLiveData) sets 0x8, which sets the single slider's value.
     */
    private boolean onTitleChanged(MutableLiveData<Float> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 (getImperialRangeLiveData) sets 0x20, which sets the first range slider's values.
     */
    private boolean onVisibleChanged(MutableLiveData<List<Float>> Visible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 (getValidationState) sets 0x200, which refreshes mboundView12.
     */
    private boolean onLabelChanged(MutableLiveData<String> Label, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 (getWeightLabel) sets 0x400. That bit is part of mask 0x3400, so the units choice
     * and the weight text are both worked out again.
     */
    private boolean onCountChanged(LiveData<Integer> Count, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 (getMetricRange) sets 0x100, which sets the third range slider's values.
     */
    private boolean onFooterChanged(MutableLiveData<List<Float>> Footer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 0 (getPendingRange) sets 0x1, which refreshes mboundView14.
     */
    private boolean onSliderRangeChanged(MutableLiveData<String> SliderRange, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and cleared in one locked step, so bits set by observers or setters
            // during this pass wait in mDirtyFlags for the next one.
            mDirtyFlags = 0L;
        }
        SettingsSwitchListener actions = mActions;
        PreferencesViewModel viewModel = mViewModel;
        // Set here because it is only assigned when 0x3008 matches or in the outer else branch; in
        // every other case it stays 0 and is not applied.
        float viewModelWeight = 0.0F;
        OptionItem.FilterVerified viewModelNotificationSetting;
        boolean viewModelUsesMetricUnits;
        List<Float> viewModelMetricRangeValues;
        float viewModelImperialMax;
        List<Float> viewModelRangeValues;
        float viewModelImperialMin;
        Boolean viewModelFeatureEnabled;
        float viewModelMaxHeight;
        OptionItem.HisRole viewModelHeightSetting;
        List<Float> viewModelImperialRangeValues;
        String viewModelLabelValue;
        String premiumBadgeValueText;
        OptionItem.FilterAutoRange viewModelSwitchSetting;
        String viewModelRangeLabelValue;
        float viewModelMinHeight;
        float viewModelMaxLimit;
        float viewModelMinLimit;
        int viewModelDisplayHeight;
        OptionItem.FilterLocation viewModelLocationSetting;

        // 0x376f is the OR of every mask tested inside this block. When none match, for example
        // after setActions alone (0x800), all locals take defaults and no view-model getter is
        // called.
        if ((dirtyFlags & 0x376fL) != 0L) {
            // The plain getters are not observed, so they are read again only when the view model
            // is set (0x1000) or after invalidateAll (0x2000). When only a LiveData changed, this
            // branch fills null or 0. Those values are applied only under the same 0x3000 mask, so
            // the views keep their earlier bounds and items.
            if ((dirtyFlags & 0x3000L) != 0L && viewModel != null) {
                viewModelNotificationSetting = viewModel.getUnitSetting();
                viewModelMaxLimit = viewModel.getMaxLimit();
                viewModelSwitchSetting = viewModel.getSwitchSetting();
                viewModelImperialMin = viewModel.getImperialMin();
                viewModelDisplayHeight = viewModel.getDisplayHeightValue();
                viewModelMinHeight = viewModel.getMinHeight();
                viewModelMaxHeight = viewModel.getMaxHeight();
                viewModelHeightSetting = viewModel.getHeightSetting();
                viewModelLocationSetting = viewModel.getToggleSetting();
                viewModelImperialMax = viewModel.getImperialMax();
                viewModelMinLimit = viewModel.getMinLimit();
            } else {
                viewModelNotificationSetting = null;
                viewModelSwitchSetting = null;
                viewModelHeightSetting = null;
                viewModelLocationSetting = null;
                viewModelMaxLimit = 0.0F;
                viewModelImperialMin = 0.0F;
                viewModelDisplayHeight = 0;
                viewModelMinHeight = 0.0F;
                viewModelMaxHeight = 0.0F;
                viewModelImperialMax = 0.0F;
                viewModelMinLimit = 0.0F;
            }
            // Each mask pairs one LiveData bit with 0x3000, so the block runs when that value
            // changes or when the view model may have been replaced.
            if ((dirtyFlags & 0x3001L) != 0L) {
                LiveData<String> viewModelPremiumBadge;
                if (viewModel != null) {
                    viewModelPremiumBadge = viewModel.getPendingRange();
                } else {
                    viewModelPremiumBadge = null;
                }
                // Registers the observer for slot 0 on this LiveData. If a different or null
                // LiveData comes back, the slot's registration is replaced, so only the current
                // view model's data is observed.
                updateLiveDataRegistration(0, viewModelPremiumBadge);
                if (viewModelPremiumBadge != null) {
                    premiumBadgeValueText = viewModelPremiumBadge.getValue();
                } else {
                    premiumBadgeValueText = null;
                }
            } else {
                premiumBadgeValueText = null;
            }
            if ((dirtyFlags & 0x3002L) != 0L) {
                LiveData<List<Float>> viewModelRangeLiveData;
                if (viewModel != null) {
                    viewModelRangeLiveData = viewModel.getRangeLiveData();
                } else {
                    viewModelRangeLiveData = null;
                }
                updateLiveDataRegistration(1, viewModelRangeLiveData);
                if (viewModelRangeLiveData != null) {
                    viewModelRangeValues = viewModelRangeLiveData.getValue();
                } else {
                    viewModelRangeValues = null;
                }
            } else {
                viewModelRangeValues = null;
            }
            if ((dirtyFlags & 0x3004L) != 0L) {
                LiveData<String> viewModelRangeLabel;
                if (viewModel != null) {
                    viewModelRangeLabel = viewModel.getRangeLabel();
                } else {
                    viewModelRangeLabel = null;
                }
                updateLiveDataRegistration(2, viewModelRangeLabel);
                if (viewModelRangeLabel != null) {
                    viewModelRangeLabelValue = viewModelRangeLabel.getValue();
                } else {
                    viewModelRangeLabelValue = null;
                }
            } else {
                viewModelRangeLabelValue = null;
            }
            if ((dirtyFlags & 0x3008L) != 0L) {
                LiveData<Float> viewModelWeightLiveData;
                if (viewModel != null) {
                    viewModelWeightLiveData = viewModel.getWeightLiveData();
                } else {
                    viewModelWeightLiveData = null;
                }
                // Slot 3 is registered before the value is read. The unboxing that follows maps
                // both a null LiveData and a null Float to 0.0f; for example, a weight of null
                // sets the single slider to 0.0.
                updateLiveDataRegistration(3, viewModelWeightLiveData);
                // null safe value read for defaults
                viewModelWeight = ViewDataBinding.safeUnbox(viewModelWeightLiveData != null ? viewModelWeightLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x3020L) != 0L) {
                LiveData<List<Float>> viewModelImperialRangeLiveData;
                if (viewModel != null) {
                    viewModelImperialRangeLiveData = viewModel.getImperialRangeLiveData();
                } else {
                    viewModelImperialRangeLiveData = null;
                }
                updateLiveDataRegistration(5, viewModelImperialRangeLiveData);
                if (viewModelImperialRangeLiveData != null) {
                    viewModelImperialRangeValues = viewModelImperialRangeLiveData.getValue();
                } else {
                    viewModelImperialRangeValues = null;
                }
            } else {
                viewModelImperialRangeValues = null;
            }
            // The units choice depends on bits 0x400, 0x1000 and 0x2000. usesMetricUnits() is a
            // plain call, so a change in it shows only after one of those bits is set. The outcome
            // is added to the local copy as 0x8000 or 0x4000; these bits never reach mDirtyFlags.
            long usesMetricFlags = dirtyFlags & 0x3400L;
            if (usesMetricFlags != 0L) {
                if (viewModel != null) {
                    viewModelUsesMetricUnits = viewModel.usesMetricUnits();
                } else {
                    viewModelUsesMetricUnits = false;
                }
                if (usesMetricFlags != 0L) {
                    if (viewModelUsesMetricUnits) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            } else {
                // False is harmless here, since weightText is only used when usesMetricFlags is
                // nonzero.
                viewModelUsesMetricUnits = false;
            }
            if ((dirtyFlags & 0x3040L) != 0L) {
                LiveData<Boolean> viewModelFeatureEnabledLiveData;
                if (viewModel != null) {
                    viewModelFeatureEnabledLiveData = viewModel.getFeatureEnabled();
                } else {
                    viewModelFeatureEnabledLiveData = null;
                }
                updateLiveDataRegistration(6, viewModelFeatureEnabledLiveData);
                if (viewModelFeatureEnabledLiveData != null) {
                    viewModelFeatureEnabled = viewModelFeatureEnabledLiveData.getValue();
                } else {
                    viewModelFeatureEnabled = null;
                }
            } else {
                viewModelFeatureEnabled = null;
            }
            if ((dirtyFlags & 0x3100L) != 0L) {
                LiveData<List<Float>> viewModelMetricRange;
                if (viewModel != null) {
                    viewModelMetricRange = viewModel.getMetricRange();
                } else {
                    viewModelMetricRange = null;
                }
                updateLiveDataRegistration(8, viewModelMetricRange);
                if (viewModelMetricRange != null) {
                    viewModelMetricRangeValues = viewModelMetricRange.getValue();
                } else {
                    viewModelMetricRangeValues = null;
                }
            } else {
                viewModelMetricRangeValues = null;
            }
            if ((dirtyFlags & 0x3200L) != 0L) {
                LiveData<String> viewModelLabel;
                if (viewModel != null) {
                    viewModelLabel = viewModel.getValidationState();
                } else {
                    viewModelLabel = null;
                }
                updateLiveDataRegistration(9, viewModelLabel);
                if (viewModelLabel != null) {
                    viewModelLabelValue = viewModelLabel.getValue();
                } else {
                    viewModelLabelValue = null;
                }
            } else {
                viewModelLabelValue = null;
            }
        } else {
            viewModelHeightSetting = null;
            viewModelNotificationSetting = null;
            viewModelLocationSetting = null;
            viewModelSwitchSetting = null;
            viewModelMetricRangeValues = null;
            viewModelRangeValues = null;
            viewModelRangeLabelValue = null;
            viewModelFeatureEnabled = null;
            premiumBadgeValueText = null;
            viewModelLabelValue = null;
            viewModelImperialRangeValues = null;
            viewModelMaxLimit = 0.0F;
            viewModelDisplayHeight = 0;
            viewModelImperialMax = 0.0F;
            viewModelMinHeight = 0.0F;
            viewModelImperialMin = 0.0F;
            viewModelUsesMetricUnits = false;
            viewModelMaxHeight = 0.0F;
            viewModelMinLimit = 0.0F;
            viewModelWeight = 0.0F;
        }
        String imperialWeightText;
        String metricWeightText;
        // Entered only when the units step added 0x4000 or 0x8000, which means 0x3400 matched. The
        // weight label LiveData is registered on slot 10 here, outside the outer block.
        if ((dirtyFlags & 0xc000L) != 0L) {
            LiveData<Integer> viewModelWeightLabel;
            if (viewModel != null) {
                viewModelWeightLabel = viewModel.getWeightLabel();
            } else {
                viewModelWeightLabel = null;
            }
            updateLiveDataRegistration(10, viewModelWeightLabel);
            Integer viewModelWeightLabelValue;
            if (viewModelWeightLabel != null) {
                viewModelWeightLabelValue = viewModelWeightLabel.getValue();
            } else {
                viewModelWeightLabelValue = null;
            }
            if ((dirtyFlags & 0x4000L) != 0L) {
                // Only the chosen format is resolved. Example: metric units with a label of 70 set
                // 0x8000, so metricWeightText comes from weight_metric_format with 70 and
                // imperialWeightText stays null. A null label value is passed to the format as
                // null.
                imperialWeightText = mboundView4.getResources().getString(R.string.weight_imperial_format, viewModelWeightLabelValue);
            } else {
                imperialWeightText = null;
            }
            metricWeightText = (dirtyFlags & 0x8000L) != 0L ? mboundView4.getResources().getString(R.string.weight_metric_format, viewModelWeightLabelValue) : null;
        } else {
            metricWeightText = null;
            imperialWeightText = null;
        }
        // dirtyFlags may now hold 0x4000 or 0x8000, but the 0x3400 mask ignores those bits, so the
        // result matches the earlier check.
        long usesMetricFlags = dirtyFlags & 0x3400L;
        // read viewModel.usesMetricUnits() ? @string/weight_metric_format : @string/weight_imperial_format
        String weightText = usesMetricFlags != 0L ? viewModelUsesMetricUnits ? metricWeightText : imperialWeightText : null;
        // Runs only on a pass after invalidateAll: it sets the static texts and attaches the four
        // inverse listeners, which stay attached across later passes.
        if ((dirtyFlags & 0x2000L) != 0L) {
            this.premiumBadgeTitle.setText(getRoot().getResources().getString(R.string.title_premium_package));
            TextViewBindingAdapter.setText(this.headerText, this.headerText.getResources().getString(R.string.get_premium_title));
            ViewBindingKt.setRangeSliderListener(this.firstRangeSlider, rangeSliderListener);
            ViewBindingKt.setRangeSliderListener(this.secondRangeSlider, secondRangeListener);
            ViewBindingKt.setSliderListener(this.singleSlider, singleSliderListener);
            ViewBindingKt.setRangeSliderListener(this.thirdRangeSlider, thirdRangeListener);
        }
        // Slider bounds are set here, before the setValues calls further down, so after a view
        // model change each slider has its new range before it gets its new values. The int
        // display height widens to float for setValueTo.
        if ((dirtyFlags & 0x3000L) != 0L) {
            this.firstRangeSlider.setValueFrom(viewModelImperialMin);
            this.firstRangeSlider.setValueTo(viewModelImperialMax);
            this.mboundView101.setItem(viewModelNotificationSetting);
            this.mboundView61.setItem(viewModelSwitchSetting);
            this.mboundView20.setStateHandler(viewModelHeightSetting);
            this.secondRangeSlider.setValueFrom(viewModelMinHeight);
            this.secondRangeSlider.setValueTo(viewModelMaxHeight);
            this.singleSlider.setValueTo(viewModelDisplayHeight);
            this.viewOne.setStateHandler(viewModelLocationSetting);
            this.thirdRangeSlider.setValueFrom(viewModelMinLimit);
            this.thirdRangeSlider.setValueTo(viewModelMaxLimit);
        }
        if ((dirtyFlags & 0x3020L) != 0L) {
            this.firstRangeSlider.setValues(viewModelImperialRangeValues);
        }
        // Mask 0x2800 matches when the actions change or on a full pass; a view model change alone
        // leaves the listeners as they are.
        if ((dirtyFlags & 0x2800L) != 0L) {
            this.mboundView101.setListener(actions);
            this.mboundView61.setListener(actions);
            this.mboundView20.setActionHandler(actions);
            this.viewOne.setActionHandler(actions);
        }
        if ((dirtyFlags & 0x3200L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView12, viewModelLabelValue);
        }
        if ((dirtyFlags & 0x3001L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView14, premiumBadgeValueText);
        }
        if ((dirtyFlags & 0x3040L) != 0L) {
            // The Boolean is null when the LiveData or its value is missing, and it is passed on
            // unchanged.
            ViewBindingAdapters.setFeatureEnabled(this.mboundView61.getRoot(), viewModelFeatureEnabled);
        }
        // The weight text is written only when the units were worked out in this pass, so a pass
        // for another bit leaves the current text alone.
        if (usesMetricFlags != 0L) {
            TextViewBindingAdapter.setText(this.mboundView4, weightText);
        }
        if ((dirtyFlags & 0x3004L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView8, viewModelRangeLabelValue);
        }
        if ((dirtyFlags & 0x3002L) != 0L) {
            this.secondRangeSlider.setValues(viewModelRangeValues);
        }
        if ((dirtyFlags & 0x3008L) != 0L) {
            this.singleSlider.setValue(viewModelWeight);
        }
        if ((dirtyFlags & 0x3100L) != 0L) {
            this.thirdRangeSlider.setValues(viewModelMetricRangeValues);
        }
        // Runs each included binding's pending work now, so the rows set above update in this pass
        // instead of waiting for their own scheduled rebind.
        executeBindingsOn(viewOne);
        executeBindingsOn(mboundView61);
        executeBindingsOn(mboundView20);
        executeBindingsOn(mboundView101);
        executeBindingsOn(premiumBadgeTitle);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in any of the five includes also counts, so a caller waiting on this
        // binding also waits for the rows.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (viewOne.hasPendingBindings()) {
            return true;
        }
        if (mboundView61.hasPendingBindings()) {
            return true;
        }
        if (mboundView20.hasPendingBindings()) {
            return true;
        }
        if (mboundView101.hasPendingBindings()) {
            return true;
        }
        if (premiumBadgeTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2000 instead of ORing it. Every mask in executeBindings includes
                // 0x2000 or is reached through 0x3400, so this one bit rereads everything. Each
                // include is invalidated too, so its own views refresh.
                mDirtyFlags = 0x2000L;
        }
        viewOne.invalidateAll();
        mboundView61.invalidateAll();
        mboundView20.invalidateAll();
        mboundView101.invalidateAll();
        premiumBadgeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and slot n sets bit 1 <<
        // n. The slots are 0 getPendingRange, 1 getRangeLiveData, 2 getRangeLabel, 3
        // getWeightLiveData, 5 getImperialRangeLiveData, 6 getFeatureEnabled, 8 getMetricRange, 9
        // getValidationState and 10 getWeightLabel. Slots 4 and 7 receive include bindings.
        switch (localFieldId) {
            // Only the slot decides which bit is set; no handler reads the object itself. Slots
            // above 10 fall to default and return false, so they cause no rebind.
            case 0 :
                return onSliderRangeChanged((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onSliderValuesChanged((MutableLiveData<List<Float>>) object, fieldId);
            case 2 :
                return onSelectedValueChanged((LiveData<String>) object, fieldId);
            case 3 :
                return onTitleChanged((MutableLiveData<Float>) object, fieldId);
            case 4 :
                return onPremiumBadgeChanged((TextValueBinding) object, fieldId);
            case 5 :
                return onVisibleChanged((MutableLiveData<List<Float>>) object, fieldId);
            case 6 :
                return onSubtitleChanged((MutableLiveData<Boolean>) object, fieldId);
            case 7 :
                return onItemOneChanged((ProfileInfoBinding) object, fieldId);
            case 8 :
                return onFooterChanged((MutableLiveData<List<Float>>) object, fieldId);
            case 9 :
                return onLabelChanged((MutableLiveData<String>) object, fieldId);
            case 10 :
                return onCountChanged((LiveData<Integer>) object, fieldId);
            default :
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // LiveData observers need a lifecycle owner to receive updates, so the owner is also
        // passed to all five includes, which observe their own data.
        super.setLifecycleOwner(lifecycleOwner);
        viewOne.setLifecycleOwner(lifecycleOwner);
        mboundView61.setLifecycleOwner(lifecycleOwner);
        mboundView20.setLifecycleOwner(lifecycleOwner);
        mboundView101.setLifecycleOwner(lifecycleOwner);
        premiumBadgeTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 39 selects the actions and id 40 the view model; any other id returns false without
        // changing state.
        if (39 == variableId) {
            setActions((SettingsSwitchListener) variable);
        }
        else {
            if (40 != variableId) {
                return false;
            }
            setViewModel((PreferencesViewModel) variable);
        }
        return true;
    }

    public void setActions(@Nullable SettingsSwitchListener Actions) {
        this.mActions = Actions;
        synchronized(this) {
            // 0x800 on its own selects only the 0x2800 block, so setting the actions does not
            // reread the view model.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setViewModel(@Nullable PreferencesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1000 is in every view-model mask, so a new view model rereads all values,
            // re-registers each LiveData slot and works out the units and weight text again. It
            // does not re-attach the action listeners.
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    private PremiumSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of observable slots, 0 to 10, handled in onFieldChange.
        super(bindingComponent, root, 11
            , (TextValueBinding) bindings[22]
            , (ImageView) bindings[24]
            , (TextView) bindings[7]
            , (TextView) bindings[23]
            , (ImageView) bindings[25]
            , (RangeSlider) bindings[13]
            , (TextView) bindings[26]
            , (RangeSlider) bindings[9]
            , (FrameLayout) bindings[6]
            , (Slider) bindings[5]
            , (ProfileInfoBinding) bindings[18]
            , (FrameLayout) bindings[10]
            , (ImageView) bindings[27]
            , (RangeSlider) bindings[15]
            , (TextView) bindings[28]
            );
        // setContainedBinding ties each include to this binding, so a rebind the include requests
        // goes through this one.
        setContainedBinding(this.premiumBadgeTitle);
        this.headerText.setTag(null);
        this.firstRangeSlider.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView101 = (ToggleRowBinding) bindings[21];
        setContainedBinding(this.mboundView101);
        this.mboundView11 = (LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        Object rowView17 = bindings[17];
        this.mboundView111 = rowView17 != null ? new SettingsRowBinding(bindingComponent, (View) rowView17) : null;
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        Object rowView16 = bindings[16];
        this.mboundView31 = rowView16 != null ? new SettingsRowBinding(bindingComponent, (View) rowView16) : null;
        this.mboundView61 = (ToggleRowBinding) bindings[19];
        setContainedBinding(this.mboundView61);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView20 = (ProfileInfoBinding) bindings[20];
        setContainedBinding(this.mboundView20);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.secondRangeSlider.setTag(null);
        this.viewThree.setTag(null);
        this.singleSlider.setTag(null);
        setContainedBinding(this.viewOne);
        this.viewSeven.setTag(null);
        this.thirdRangeSlider.setTag(null);
        setRootTag(root);
        // Must stay last, because invalidateAll calls the include bindings assigned above. It
        // replaces the -1 set by the field initialiser with 0x2000 and schedules the first pass.
        invalidateAll();
    }
}
