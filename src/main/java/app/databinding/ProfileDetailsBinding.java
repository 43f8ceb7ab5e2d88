/*
 * Abstract binding base for a detail row with title, subtitle and time texts, an avatar, status
 * and action icons, and a constraint Barrier, all stored as public final fields. An OptionItem and
 * a SettingsItemListener are held for a subclass to bind through the two abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.options.OptionItem;
import app.options.SettingsItemListener;

public abstract class ProfileDetailsBinding extends ViewDataBinding {

    protected OptionItem mPrimaryItem;

    protected SettingsItemListener mSecondaryItem;

    public final TextView titleView;

    public final Barrier barrier;

    public final ShapeableImageView avatarView;

    public final ImageView statusIcon;

    public final ImageView actionIcon;

    public final TextView subtitleView;

    public final TextView timeView;

    protected ProfileDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleView, Barrier barrier, ShapeableImageView avatarView, ImageView statusIcon,
            ImageView actionIcon, TextView subtitleView, TextView timeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.barrier = barrier;
        this.avatarView = avatarView;
        this.statusIcon = statusIcon;
        this.actionIcon = actionIcon;
        this.subtitleView = subtitleView;
        this.timeView = timeView;
    }

    /**
     * The secondary slot holds the listener and the primary slot holds the item, so each type must
     * go to its matching setter.
     */
    public abstract void setSecondaryItem(SettingsItemListener secondaryItem);

    public abstract void setPrimaryItem(OptionItem primaryItem);

}
