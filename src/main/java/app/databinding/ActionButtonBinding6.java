/*
 * Abstract data-binding base that exposes a button, an image and two text views from the
 * R.layout.S1 layout as public final fields, and keeps a nullable click-listener variable for a
 * subclass to bind. The static inflate methods create the concrete binding through the
 * data-binding runtime.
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

import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;

public abstract class ActionButtonBinding6 extends ViewDataBinding {
    // views
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    // variables
    @Nullable
    protected View.OnClickListener mClickListener;

    protected ActionButtonBinding6(Object component, View root, int localFieldCount, MaterialButton button, ImageView imageView, TextView textView, TextView textView1) {
        super(component, root, localFieldCount);
        this.button = button;
        this.image = imageView;
        this.primaryText = textView;
        this.secondaryText = textView1;
    }

    @NonNull
    public static ActionButtonBinding6 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionButtonBinding6 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The parent is null and attachToParent is false, so the caller must add the returned root
        // view to a hierarchy itself. The cast holds only if the layout is bound to a subclass of
        // this type.
        return (ActionButtonBinding6) ViewDataBinding.inflateInternal(inflater, R.layout.S1, null, false, component);
    }

}
