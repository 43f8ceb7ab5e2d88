/*
 * Abstract data-binding base exposing an icon and two text views from the R.layout.m0 layout, with
 * a nullable ActionSheetViewModel item that subclasses bind through setItem. The static inflate
 * methods build the binding through the data-binding runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.dialog2.ActionSheetViewModel;

import com.mirelix.lavendr.R;

public abstract class ItemCardBinding2 extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    // variables
    @Nullable
    protected ActionSheetViewModel mItem;

    protected ItemCardBinding2(Object component, View root, int localFieldCount, ImageView imageView, TextView textView1, TextView textView) {
        super(component, root, localFieldCount);
        this.icon = imageView;
        this.title = textView1;
        this.subtitle = textView;
    }

    @NonNull
    public static ItemCardBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCardBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The parent is null and attachToParent is false, so the caller must attach the returned
        // root to a hierarchy.
        return (ItemCardBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.m0, null, false, component);
    }

    /**
     * Each concrete subclass decides how the item is stored and whether setting it schedules a
     * rebind.
     */
    public abstract void setItem(@Nullable ActionSheetViewModel Item);
}
