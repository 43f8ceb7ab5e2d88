package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.premium.OfferEventHandler;
import app.premium.PremiumViewModel;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * Base of the special offer screen (activity_special_offer_premium): texts, image, dismiss button
 * and toolbar; the view model and event handler are set by the subclass.
 */
public abstract class OfferBindingBase extends ViewDataBinding {
    // views
    @NonNull
    public final TextView countText;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final MaterialButton dismissButton;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView bodyText;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final MaterialToolbar toolbar;
    // variables
    @Bindable
    protected PremiumViewModel viewModel;
    @Bindable
    protected OfferEventHandler eventHandler;

    protected OfferBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            TextView countText, ImageView imageView, MaterialButton dismissButton,
            ScrollView scrollView, View divider, TextView subtitleText, TextView bodyText,
            TextView labelText, TextView titleText, TextView footerText, MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countText = countText;
        this.imageView = imageView;
        this.dismissButton = dismissButton;
        this.scrollView = scrollView;
        this.divider = divider;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.labelText = labelText;
        this.titleText = titleText;
        this.footerText = footerText;
        this.toolbar = toolbar;
    }
}
