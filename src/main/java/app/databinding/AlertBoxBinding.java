package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the settings alert box (layout_settings_alert_box): an icon and a title text.
 */
public abstract class AlertBoxBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView titleText;
    // variables
    @Bindable
    protected String title;

    protected AlertBoxBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView image, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.titleText = titleText;
    }

    public abstract void setTitle(@Nullable String title);
}
