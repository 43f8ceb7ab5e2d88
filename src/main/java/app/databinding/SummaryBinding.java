/*
 * Abstract data-binding base for a settings row. It exposes subtitle, icon and title views, and
 * holds the listener and OptionItem model that subclasses bind through the two abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.options.OptionItem;
import app.options.SettingsItemListener;

public abstract class SummaryBinding extends ViewDataBinding {
    // views
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView titleText;
    // variables
    @Nullable
    protected SettingsItemListener mListener;
    @Nullable
    protected OptionItem mModel;

    protected SummaryBinding(Object component, View root, int localFieldCount, TextView textView1, ImageView imageView, TextView textView) {
        super(component, root, localFieldCount);
        this.subtitleText = textView1;
        this.icon = imageView;
        this.titleText = textView;
    }

    /**
     * CounterBinding implements this and setModel by storing the value, setting a dirty bit and
     * requesting a rebind.
     */
    public abstract void setListener(@Nullable SettingsItemListener Listener);

    public abstract void setModel(@Nullable OptionItem Model);
}
