/*
 * Gives typed access to a chat message layout that holds two images inside a frame container, with
 * nullable fields for the message being shown and for the actions on it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ChatImagesBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView firstImage;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView secondImage;
    @Nullable
    protected com.mirelix.lavendr.model.entity.view.ChatMessageView mMessage;
    @Nullable
    protected chat.MessageActions mMessageViewModel;

    /**
     * The image views are stored in argument order, first then second, so a subclass must pass the
     * layout's views to these parameters in that order.
     */
    protected ChatImagesBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.FrameLayout container
        , com.google.android.material.imageview.ShapeableImageView firstImage
        , com.google.android.material.imageview.ShapeableImageView secondImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }
}
