/*
 * Abstract data-binding holder for the button item layout. It keeps typed references to an icon, a
 * title, a subtitle and an action button. Its static factories inflate R.layout.layout_button_item
 * and return the concrete binding that the runtime creates for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;

public abstract class ButtonItemBinding2 extends ViewDataBinding {
    // variables
    protected View.OnClickListener clickListener;

    protected ButtonItemBinding2(Object bindingComponent, View root, int localFieldCount, ImageView iconView, TextView titleView, TextView subtitleView, MaterialButton actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionButton = actionButton;
    }

    @NonNull
    public static ButtonItemBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Delegates using the default binding component, so callers without their own component
        // share the same inflation path.
        return ButtonItemBinding2.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ButtonItemBinding2 inflateWithComponent(@NonNull LayoutInflater inflater, @NonNull Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to a
        // container itself. The cast holds because this layout is bound to this class.
        return (ButtonItemBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.layout_button_item, null, false, bindingComponent);
    }

    // views
    public final MaterialButton actionButton;

    public final TextView subtitleView;

    public final TextView titleView;
    public final ImageView iconView;
}
