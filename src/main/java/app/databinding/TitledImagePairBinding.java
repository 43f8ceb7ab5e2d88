/*
 * Declares a row with a title, two images and a subtitle, plus a SettingsItemListener and an
 * OptionItem as bindable variables. Subclasses implement setHandler and setState;
 * DetailStatusBinding does so by storing the value and marking it dirty.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.options.OptionItem;
import app.options.SettingsItemListener;

public abstract class TitledImagePairBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final TextView subtitle;
    // variables
    @Bindable
    protected SettingsItemListener handler;
    @Bindable
    protected OptionItem state;

    /**
     * Views are kept in final fields, so subclasses reach them as titleView, leftImage, rightImage
     * and subtitle after this call.
     */
    protected TitledImagePairBinding(Object _bindingComponent, View _root, int _localFieldCount,TextView titleView, ImageView leftImage, ImageView rightImage, TextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.subtitle = subtitle;
    }

    public abstract void setHandler(@Nullable SettingsItemListener handler);

    public abstract void setState(@Nullable OptionItem state);
}
