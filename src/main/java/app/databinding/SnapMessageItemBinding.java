/*
 * Binds a snap message list item: the avatar from the other user's photo URL, the video image
 * drawable, and the name text's style, color and string, all chosen by whether the snap's viewed
 * date is null. Two ClickHandler ids feed onClick: 2 on the avatar calls onAvatarClick with the
 * other user's id, and 1 on the container calls onVideoClick, the container being clickable only
 * while the snap is unviewed. No LiveData is observed; setMessage and setHandler mark bits 0x1 and
 * 0x2, invalidateAll sets 0x4, and executeBindings rebuilds every view when the message or
 * full-invalidation bit is set.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.model.entity.view.SnapVideoMessage;

import app.binding.ViewBindingKt;
import callback.ClickHandler;
import chat.MessageActions;

public class SnapMessageItemBinding extends ChatAvatarBinding2 implements ClickHandler.ClickCallback {
    /**
     * No included layouts and no id-only views, so all four bindings come from tagged views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Source id 2, attached to the avatar on full invalidation.
     */
    private final View.OnClickListener clickListener;
    /**
     * Source id 1, handed to the container together with its clickable state on each message pass.
     */
    private final View.OnClickListener secondaryClickListener;
    private long dirtyFlags = -1L;
    private final LinearLayout container;
    private final ImageView imageView;

    public SnapMessageItemBinding(DataBindingComponent bindingComponent, View root) {
        // The four slots are read by the private constructor: 0 container, 1 avatar, 2 image, 3
        // name text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SnapMessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, matching onFieldChange, which reports no change.
        super(bindingComponent, root, 0
                , (ShapeableImageView) bindings[1]
                , (TextView) bindings[3]
        );
        this.avatar.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.imageView = (ImageView) bindings[2];
        this.imageView.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 2);
        this.secondaryClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough for a full pass: it is part of the 0x5 mask and the
                // avatar-listener check.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16 sets the message and 19 the handler; other ids return false, and a mistyped value
        // fails its cast.
        if (16 == variableId) {
            setMessage((ChatMessageView) variable);
        }
        else if (19 == variableId) {
            setHandler((MessageActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable ChatMessageView Message) {
        this.message = Message;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setHandler(@Nullable MessageActions Handler) {
        this.viewModel = Handler;
        synchronized(this) {
            // No mask in executeBindings tests 0x2, so setting only the handler changes no view;
            // both click paths read this field at click time.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so every field change is declined and causes no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so bits set during this pass wait for the next
            // one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChatMessageView message = this.message;
        int nameTextColorRes = 0;
        java.lang.String nameTextTypefaceStyle = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxMessageGetMessageAsSnapVideoMessageGetSnapViewedDateJavaLangObjectnull = false;
        Drawable viewViewViewDrawable = null;
        java.lang.Object messageGetMessageAsSnapVideoMessageGetSnapViewedDate = null;
        java.lang.String nameTextGetResourcesGetString = null;
        java.lang.String messageGetOtherUserPhotoUrl = null;
        SnapVideoMessage messageGetMessageAsSnapVideoMessage = null;

        if ((dirtyFlags & 0x5L) != 0) {

            // The payload is cast to SnapVideoMessage; another type throws ClassCastException, and
            // a null message or payload styles the item as not yet viewed.
            if (message != null) {
                // read message.otherUserPhotoUrl
                messageGetOtherUserPhotoUrl = message.getOtherUserPhotoUrl();
                // read message.message
                messageGetMessageAsSnapVideoMessage = (SnapVideoMessage) message.getMessage();
            }

            if (messageGetMessageAsSnapVideoMessage != null) {
                // read ((SnapVideoMessage) message.message).getSnapViewedDate()
                messageGetMessageAsSnapVideoMessageGetSnapViewedDate = messageGetMessageAsSnapVideoMessage.getSnapViewedDate();
            }

            // not yet viewed when the viewed date is null
            androidxDatabindingViewDataBindingSafeUnboxMessageGetMessageAsSnapVideoMessageGetSnapViewedDateJavaLangObjectnull = (messageGetMessageAsSnapVideoMessageGetSnapViewedDate) == (null);
            // Only the viewed branch, 680 or 0x2a8, carries bit 0x8, which below selects
            // R.color.S; the unviewed 1360, 0x550, lacks it.
            if((dirtyFlags & 0x5L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxMessageGetMessageAsSnapVideoMessageGetSnapViewedDateJavaLangObjectnull) {
                        dirtyFlags |= 1360L;
                }
                else {
                        dirtyFlags |= 680L;
                }
            }

                // A null viewed date gives bold with R.string.q4 and R.drawable.r2; a viewed snap
                // gives bold_italic with R.string.r4 and R.drawable.s2.
                nameTextTypefaceStyle = androidxDatabindingViewDataBindingSafeUnboxMessageGetMessageAsSnapVideoMessageGetSnapViewedDateJavaLangObjectnull ? "bold" : "bold_italic";
                nameTextGetResourcesGetString = ((androidxDatabindingViewDataBindingSafeUnboxMessageGetMessageAsSnapVideoMessageGetSnapViewedDateJavaLangObjectnull) ? (nameText.getResources().getString(R.string.q4)) : (nameText.getResources().getString(R.string.r4)));
                viewViewViewDrawable = AppCompatResources.getDrawable(imageView.getContext(), androidxDatabindingViewDataBindingSafeUnboxMessageGetMessageAsSnapVideoMessageGetSnapViewedDateJavaLangObjectnull ? R.drawable.r2 : R.drawable.s2);
        }

        // color resource used once the snap has been viewed
        int colorBackground = (dirtyFlags & 0x8L) != 0 ? R.color.S : 0;
        // Example: a viewed snap set 0x8 through 680, so colorBackground is R.color.S and is
        // copied here; an unviewed snap leaves nameTextColorRes at 0, which setTextColorRes then
        // receives.
        if ((dirtyFlags & 0x5L) != 0 && !androidxDatabindingViewDataBindingSafeUnboxMessageGetMessageAsSnapVideoMessageGetSnapViewedDateJavaLangObjectnull) {
                nameTextColorRes = colorBackground;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Set only on full invalidation; the listener reads message and handler when tapped.
            this.avatar.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Passes the photo URL, null when there is no message, and the R.drawable.o3 drawable
            // to setImageUrl.
            ViewBindingKt.setImageUrl(this.avatar, messageGetOtherUserPhotoUrl, AppCompatResources.getDrawable(this.avatar.getContext(), R.drawable.o3), 0, null, null);
            // The listener is set on each pass, but the container is made clickable only while the
            // viewed date is null, so a viewed snap's row does not respond to taps.
            ViewBindingAdapter.setOnClick(this.container, secondaryClickListener, androidxDatabindingViewDataBindingSafeUnboxMessageGetMessageAsSnapVideoMessageGetSnapViewedDateJavaLangObjectnull);
            ImageViewBindingAdapter.setImageDrawable(this.imageView, viewViewViewDrawable);
            ViewBindingKt.setTypefaceStyle(this.nameText, nameTextTypefaceStyle);
            ViewBindingKt.setTextColorRes(this.nameText, nameTextColorRes);
            TextViewBindingAdapter.setText(this.nameText, nameTextGetResourcesGetString);
        }
    }
    // callbacks
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
        case 2: {
            // localize variables for thread safety
            ChatMessageView Message = this.message;
            MessageActions viewModel = this.viewModel;
            // Both handler and message must be present; otherwise the avatar tap is dropped.
            if (viewModel != null && Message != null) {
                // viewModel.onAvatarClick(Message.otherUserId)
                viewModel.onAvatarClick(Message.getOtherUserId());
            }
            break;
        }
        case 1: {
            // localize variables for thread safety
            ChatMessageView Message = this.message;
            MessageActions viewModel = this.viewModel;
            // Unlike the avatar path, the message may be null here and is passed as it is.
            if (viewModel != null) {
                viewModel.onVideoClick(Message);
            }
            break;
        }
        }
    }
}
