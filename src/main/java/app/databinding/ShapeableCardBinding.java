/*
 * Exposes a card layout's title, subtitle, avatar, cover, icon, badge and action button views,
 * plus a PhotoHeaderViewModel variable. Concrete subclasses must implement setViewState.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.ui.verification.PhotoHeaderViewModel;

public abstract class ShapeableCardBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.google.android.material.button.MaterialButton actionButton;
    @NonNull
    public final ShapeableImageView avatarView;
    @NonNull
    public final ShapeableImageView coverView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;
    // variables
    @Bindable
    protected PhotoHeaderViewModel viewState;

    /**
     * Parameter order differs from field declaration order: titleView comes first and actionButton
     * sixth, so callers follow this list rather than the fields. Swapping the two
     * ShapeableImageViews or the two ImageViews would compile yet bind the wrong views.
     */
    protected ShapeableCardBinding(Object _bindingComponent, View _root, int _localFieldCount,TextView titleView, ShapeableImageView avatarView, ShapeableImageView coverView, ImageView iconView, ImageView badgeView, com.google.android.material.button.MaterialButton actionButton, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.avatarView = avatarView;
        this.coverView = coverView;
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.actionButton = actionButton;
        this.subtitleView = subtitleView;
    }

    public abstract void setViewState(@Nullable PhotoHeaderViewModel viewState);
}
