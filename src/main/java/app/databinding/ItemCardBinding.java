/*
 * Abstract binding for a notification card holding a title, a subtitle, an avatar and their
 * LinearLayout container, with an InAppNotification as its bindable viewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.notifications.InAppNotification;

public abstract class ItemCardBinding extends ViewDataBinding {
    // views
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ShapeableImageView avatarImage;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final LinearLayout container;
    // variables
    @Bindable
    protected InAppNotification viewModel;

    /**
     * Views arrive by position: the title text, then the avatar, then the subtitle, then the
     * container.
     */
    protected ItemCardBinding(Object bindingComponent, View root, int localFieldCount, TextView textView,
                              ShapeableImageView shapeableImageView, TextView textView2, LinearLayout linearLayout) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = textView;
        this.avatarImage = shapeableImageView;
        this.subtitleText = textView2;
        this.container = linearLayout;
    }

    /**
     * Left abstract so each concrete subclass stores the notification and schedules its own
     * rebind. The annotation allows null.
     */
    public abstract void setViewModel(
            @Nullable InAppNotification ViewModel);

}
