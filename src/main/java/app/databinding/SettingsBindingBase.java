package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.settings.PreferencesViewModel;
import app.options.SettingsSwitchListener;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;

/**
 * Base of the search preferences screen (fragment_search_preferences): the premium title, the age,
 * height and distance sliders and the setting rows.
 */
public abstract class SettingsBindingBase extends ViewDataBinding {
    // views
    @NonNull
    public final TextValueBinding premiumBadgeTitle;
    @NonNull
    public final ImageView leadingIcon;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final TextView headerDivider;
    @NonNull
    public final ImageView titleText;
    @NonNull
    public final RangeSlider firstRangeSlider;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final RangeSlider secondRangeSlider;
    @NonNull
    public final FrameLayout viewThree;
    @NonNull
    public final Slider singleSlider;
    @NonNull
    public final ProfileInfoBinding viewOne;
    @NonNull
    public final FrameLayout viewSeven;
    @NonNull
    public final ImageView toggleSwitch;
    @NonNull
    public final RangeSlider thirdRangeSlider;
    @NonNull
    public final TextView trailingIcon;
    // variables
    @Bindable
    protected SettingsSwitchListener mActions;
    @Bindable
    protected PreferencesViewModel mViewModel;

    protected SettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            TextValueBinding premiumBadgeTitle, ImageView leadingIcon, TextView headerText,
            TextView headerDivider, ImageView titleText, RangeSlider firstRangeSlider,
            TextView subtitleText, RangeSlider secondRangeSlider, FrameLayout viewThree,
            Slider singleSlider, ProfileInfoBinding viewOne, FrameLayout viewSeven,
            ImageView toggleSwitch, RangeSlider thirdRangeSlider, TextView trailingIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.premiumBadgeTitle = premiumBadgeTitle;
        this.leadingIcon = leadingIcon;
        this.headerText = headerText;
        this.headerDivider = headerDivider;
        this.titleText = titleText;
        this.firstRangeSlider = firstRangeSlider;
        this.subtitleText = subtitleText;
        this.secondRangeSlider = secondRangeSlider;
        this.viewThree = viewThree;
        this.singleSlider = singleSlider;
        this.viewOne = viewOne;
        this.viewSeven = viewSeven;
        this.toggleSwitch = toggleSwitch;
        this.thirdRangeSlider = thirdRangeSlider;
        this.trailingIcon = trailingIcon;
    }

    public abstract void setActions(@Nullable SettingsSwitchListener actions);

    public abstract void setViewModel(@Nullable PreferencesViewModel viewModel);
}
