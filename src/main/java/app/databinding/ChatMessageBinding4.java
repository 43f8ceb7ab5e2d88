/*
 * Gives typed access to a text message row with its frame container, avatar image and message
 * text, plus nullable fields for the message and its actions of the same types ChatImagesBinding
 * uses.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ChatMessageBinding4 extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView avatar;
    @NonNull
    public final android.widget.TextView text;
    @Nullable
    protected com.mirelix.lavendr.model.entity.view.ChatMessageView mMessage;
    @Nullable
    protected chat.MessageActions mMessageViewModel;

    /**
     * No variable is set here; mMessage and mMessageViewModel stay null until assigned.
     */
    protected ChatMessageBinding4(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.FrameLayout container
        , com.google.android.material.imageview.ShapeableImageView avatar
        , android.widget.TextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.avatar = avatar;
        this.text = text;
    }

}
