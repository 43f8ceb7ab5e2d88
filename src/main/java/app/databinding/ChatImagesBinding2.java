/*
 * Abstract binding for a chat message showing two shaped images inside a FrameLayout. A chat
 * message and a MessageActions object are its bindable inputs, and a concrete subclass applies
 * them to the views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;

import chat.MessageActions;

public abstract class ChatImagesBinding2 extends ViewDataBinding {
    // views
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ShapeableImageView leftImage;
    @NonNull
    public final ShapeableImageView rightImage;
    // variables
    @Bindable
    protected ChatMessageView message;
    @Bindable
    protected MessageActions viewModel;

    /**
     * The two ShapeableImageView arguments are assigned by position, first to leftImage and second
     * to rightImage. A subclass that swapped them would still compile but mirror the images.
     */
    protected ChatImagesBinding2(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout, ShapeableImageView shapeableImageView, ShapeableImageView shapeableImageView1) {
        super(bindingComponent, root, localFieldCount);
        this.container = frameLayout;
        this.leftImage = shapeableImageView;
        this.rightImage = shapeableImageView1;
    }

}
