/*
 * Declares one bindable input, a FingerprintViewModel, and five final view references: title,
 * subtitle and count texts, an avatar image and a frame container. A subclass finds the views and
 * passes them to the constructor, which stores each one once.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.FingerprintViewModel;

public abstract class ProfileHeaderBinding3 extends ViewDataBinding {
    // variables
    @Bindable
    protected FingerprintViewModel headerState;

    // views
    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final FrameLayout headerContainer;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView countText;

    /**
     * Parameter order fixes which view lands in which field, so subclasses must pass the views in
     * this order; _localFieldCount goes straight to ViewDataBinding.
     */
    protected ProfileHeaderBinding3(Object _bindingComponent, View _root, int _localFieldCount,
                                    TextView titleText, ImageView avatarImage,
                                    FrameLayout headerContainer, TextView subtitleText,
                                    TextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.headerContainer = headerContainer;
        this.subtitleText = subtitleText;
        this.countText = countText;
    }
}
