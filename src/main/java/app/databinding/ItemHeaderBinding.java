package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.callback2.PhotoHandler;
import app.likes.LikesItem;

/**
 * Base for a list header with a divider, a title and an icon.
 */
public abstract class ItemHeaderBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected LikesItem itemState;
    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    @Bindable
    protected Boolean visible;
    @Bindable
    protected PhotoHandler headerState;

    // views
    @NonNull
    public final View divider;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    protected ItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                View divider, TextView titleText, ImageView iconImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.titleText = titleText;
        this.iconImage = iconImage;
    }
}
