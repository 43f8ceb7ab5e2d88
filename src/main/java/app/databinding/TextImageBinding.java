/*
 * Abstract data-binding base that only exposes a title text view, an image and a subtitle text
 * view, with no binding variables of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextImageBinding extends ViewDataBinding {
    // views
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView subtitleText;

    protected TextImageBinding(Object component, View root, int localFieldCount, TextView textView1, ImageView imageView, TextView textView) {
        super(component, root, localFieldCount);
        this.titleText = textView1;
        this.image = imageView;
        this.subtitleText = textView;
    }

}
