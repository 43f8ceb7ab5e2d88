/*
 * Abstract binding base for a chat screen: the constructor passes component, root and local field
 * count to ViewDataBinding and stores sixteen views as public final fields. Those are three
 * ComposeViews, a FrameLayout, three LinearLayouts, seven ImageViews, a RecyclerView and a
 * TextView. The screen's ChatViewModel and a ChatScreen handler sit in protected fields for
 * subclasses to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import chat.ChatScreen;
import com.mirelix.lavendr.ui.chat.ChatViewModel;

public abstract class ChatScreenBinding extends ViewDataBinding {

    protected ChatViewModel mViewModel;

    protected ChatScreen mChatHandler;

    public final ComposeView headerCompose;

    public final FrameLayout contentFrame;

    public final ComposeView footerCompose;

    public final LinearLayout actionsLayout;

    public final ImageView avatarImage;

    public final ImageView attachImage;

    public final ImageView cameraImage;

    public final ImageView micImage;

    public final ImageView emojiImage;

    public final ImageView sendImage;

    public final ImageView stickerImage;

    public final LinearLayout inputLayout;

    public final ComposeView bannerCompose;

    public final RecyclerView messageList;

    public final LinearLayout bottomLayout;

    public final TextView emptyText;

    /**
     * Arguments are matched by position only. Seven of them are ImageView and three are
     * ComposeView, so passing two of the same type in swapped order still compiles and silently
     * stores the wrong view, for example the send icon in micImage.
     */
    protected ChatScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ComposeView headerCompose, FrameLayout contentFrame, ComposeView footerCompose,
            LinearLayout actionsLayout, ImageView avatarImage, ImageView attachImage, ImageView cameraImage,
            ImageView micImage, ImageView emojiImage, ImageView sendImage, ImageView stickerImage,
            LinearLayout inputLayout, ComposeView bannerCompose, RecyclerView messageList,
            LinearLayout bottomLayout, TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerCompose = headerCompose;
        this.contentFrame = contentFrame;
        this.footerCompose = footerCompose;
        this.actionsLayout = actionsLayout;
        this.avatarImage = avatarImage;
        this.attachImage = attachImage;
        this.cameraImage = cameraImage;
        this.micImage = micImage;
        this.emojiImage = emojiImage;
        this.sendImage = sendImage;
        this.stickerImage = stickerImage;
        this.inputLayout = inputLayout;
        this.bannerCompose = bannerCompose;
        this.messageList = messageList;
        this.bottomLayout = bottomLayout;
        this.emptyText = emptyText;
    }

}
