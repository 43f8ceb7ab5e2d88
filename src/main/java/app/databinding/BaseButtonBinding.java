package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.ui.verification.PhotoHeaderViewModel;

/**
 * Base of the verification "done" step (layout_verification_done): a button, an image and two
 * texts; the button calls the step's action.
 */
public abstract class BaseButtonBinding extends ViewDataBinding {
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
    @Bindable
    protected PhotoHeaderViewModel action;

    protected BaseButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton button, ImageView image, TextView primaryText, TextView secondaryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.image = image;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public abstract void setAction(@Nullable PhotoHeaderViewModel action);
}
