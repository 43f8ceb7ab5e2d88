/*
 * Holds the bindable inputs for a feed layout, a FeedView and a PhotoHandler, together with nine
 * final view references. Subclasses locate the views and pass them to the constructor, which
 * stores each one once; the fields are public, so callers reach the views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.FeedView;

import app.callback2.PhotoHandler;

public abstract class FeedItemBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected FeedView feed;
    @Bindable
    protected PhotoHandler feedState;

    // views
    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final ShapeableImageView photoImage;

    @NonNull
    public final ImageView likeIcon;

    @NonNull
    public final ImageView commentIcon;

    @NonNull
    public final ImageView shareIcon;

    @NonNull
    public final FrameLayout overlay;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView dateText;

    /**
     * Stores each view in its matching field in parameter order, so subclasses must pass them in
     * exactly this sequence; _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected FeedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView avatarView, ShapeableImageView photoImage, ImageView likeIcon,
                              ImageView commentIcon, ImageView shareIcon, FrameLayout overlay,
                              TextView nameText, TextView captionText, TextView dateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.photoImage = photoImage;
        this.likeIcon = likeIcon;
        this.commentIcon = commentIcon;
        this.shareIcon = shareIcon;
        this.overlay = overlay;
        this.nameText = nameText;
        this.captionText = captionText;
        this.dateText = dateText;
    }
}
