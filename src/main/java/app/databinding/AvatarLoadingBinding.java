/*
 * Abstract binding for an avatar with a progress bar and a text label. It exposes the three views
 * and an avatar handler variable that a subclass binds; the constructor only stores the views
 * passed in.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import chat.ChatMediaUpload;
import com.google.android.material.imageview.ShapeableImageView;

@SuppressWarnings("unchecked")
public abstract class AvatarLoadingBinding extends ViewDataBinding {

    public final ShapeableImageView avatar;

    public final ProgressBar progress;

    public final TextView label;

    protected ChatMediaUpload avatarHandler;

    protected AvatarLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ShapeableImageView avatar, ProgressBar progress, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.progress = progress;
        this.label = label;
    }

}
