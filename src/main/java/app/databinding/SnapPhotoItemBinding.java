/*
 * Binds a snap photo chat message. The avatar shows the other user's photo, while the icon,
 * caption text, typeface and text color switch between two sets depending on whether the snap has
 * a viewed date. The root is clickable only while that date is null, and it reports the message
 * through onPhotoClick; the avatar reports the other user's id through onAvatarClick. Bits 0x1
 * (message), 0x2 (listener) and 0x4 (full rebind) mark what changed, and executeBindings adds bits
 * 0x8 to 0x400 to record which side of the viewed-date test was taken. Nothing is observed, so a
 * later viewed-date change shows only after setMessage or invalidateAll.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.mirelix.lavendr.model.entity.view.SnapPhotoMessage;

import app.binding.ViewBindingKt;
import callback.ClickHandler;
import chat.MessageActions;

public class SnapPhotoItemBinding extends ChatAvatarBinding5 implements ClickHandler.ClickCallback {

    @Nullable
    private static final IncludedLayouts sIncludedLayouts = null;
    /**
     * A null map means all four views are found by binding tag: 0 root, 1 avatar, 2 image, 3 text.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final LinearLayout mRootLayout;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;
    @NonNull
    private final ImageView mImageView;
    private long mDirtyFlags = -1L;

    public SnapPhotoItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
    }
    private SnapPhotoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 3 go to the superclass as its avatar and message text; the 0 means no
        // observer slots.
        super(bindingComponent, root, 0
                , (ShapeableImageView) bindings[1]
                , (TextView) bindings[3]
        );
        this.avatar.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mImageView = (ImageView) bindings[2];
        this.mImageView.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // Source id 1 is the root click and 2 the avatar click, as matched in onClick.
        mCallback2 = new ClickHandler(this, 2);
        // Sets only bit 0x4, which lies inside mask 0x5, so the first pass binds the images, the
        // text and both listeners.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final ChatMessageView callingMessage = this.mMessage;
        int callingMessageMessageSnapViewedDateBoldItalicBoldColorIntS = 0;
        String callingMessageMessageSnapViewedDateBoldItalicBoldStrings = null;
        Object callingMessageMessageSnapViewedDate = null;
        boolean callingMessageMessageSnapViewedDateJavaLangObjectNull;
        String callingMessageMessageSnapViewedDateText;
        String callingMessageOtherUserPhotoUrl;
        Drawable callingMessageMessageSnapViewedDateDrawable;
        // Mask 0x5 covers a new message (0x1) and a full rebind (0x4); a listener change alone
        // (0x2) recomputes nothing, since onClick reads the listener at click time.
        if ((dirtyFlags & 0x5L) != 0) {
            SnapPhotoMessage callingMessageMessage;
            if (callingMessage != null) {
                callingMessageOtherUserPhotoUrl = callingMessage.getOtherUserPhotoUrl();
                // The cast requires the wrapped message to be a SnapPhotoMessage; any other type
                // throws ClassCastException.
                callingMessageMessage = (SnapPhotoMessage) callingMessage.getMessage();
            } else {
                callingMessageMessage = null;
                callingMessageOtherUserPhotoUrl = null;
            }
            if (callingMessageMessage != null) {
                callingMessageMessageSnapViewedDate = callingMessageMessage.getSnapViewedDate();
            }
            // A null message or null body leaves the viewed date null, so it is treated as not
            // viewed.
            callingMessageMessageSnapViewedDateJavaLangObjectNull = callingMessageMessageSnapViewedDate == null;
            if ((dirtyFlags & 0x5L) != 0) {
                // mark the expressions that depend on the chosen branch
                dirtyFlags |= callingMessageMessageSnapViewedDateJavaLangObjectNull ? 0x550L : 0x2a8L;
            }
            // Not viewed gives "bold" and viewed gives "bold_italic"; the string goes to
            // setTypefaceStyle below.
            callingMessageMessageSnapViewedDateBoldItalicBoldStrings = callingMessageMessageSnapViewedDateJavaLangObjectNull ? "bold" : "bold_italic";
            callingMessageMessageSnapViewedDateText = this.messageText.getResources().getString(callingMessageMessageSnapViewedDateJavaLangObjectNull ? R.string.n4 : R.string.o4);
            callingMessageMessageSnapViewedDateDrawable = AppCompatResources.getDrawable(this.mImageView.getContext(), callingMessageMessageSnapViewedDateJavaLangObjectNull ? R.drawable.r2 : R.drawable.s2);
        } else {
            callingMessageMessageSnapViewedDateDrawable = null;
            callingMessageMessageSnapViewedDateText = null;
            callingMessageOtherUserPhotoUrl = null;
            callingMessageMessageSnapViewedDateJavaLangObjectNull = false;
        }
        // Bit 0x8 belongs to 0x2a8, which was set above only for a non-null viewed date. For a
        // viewed snap, 0x2a8 & 0x8 = 0x8, so the color is R.color.S; for an unviewed one, 0x550 &
        // 0x8 = 0, so it stays 0.
        final int callingMessageViewedColorRes = ((dirtyFlags & 0x8L) != 0) ? R.color.S : 0;
        if ((dirtyFlags & 0x5L) != 0 && !callingMessageMessageSnapViewedDateJavaLangObjectNull) {
            callingMessageMessageSnapViewedDateBoldItalicBoldColorIntS = callingMessageViewedColorRes;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.avatar.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBindingKt.setImageUrl(this.avatar, callingMessageOtherUserPhotoUrl, AppCompatResources.getDrawable(this.avatar.getContext(), R.drawable.o3), 0, null, null);
            // The third argument sets clickability, which is true only while the viewed date is
            // null, so a viewed snap's root stops responding to clicks.
            ViewBindingAdapter.setOnClick(this.mRootLayout, this.mCallback1, callingMessageMessageSnapViewedDateJavaLangObjectNull);
            ImageViewBindingAdapter.setImageDrawable(this.mImageView, callingMessageMessageSnapViewedDateDrawable);
            ViewBindingKt.setTypefaceStyle(this.messageText, callingMessageMessageSnapViewedDateBoldItalicBoldStrings);
            ViewBindingKt.setTextColorRes(this.messageText, callingMessageMessageSnapViewedDateBoldItalicBoldColorIntS);
            TextViewBindingAdapter.setText(this.messageText, callingMessageMessageSnapViewedDateText);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // callingMessage
        ChatMessageView callingMessage;
        // callingListener
        MessageActions callingListener;

        switch (sourceId) {
            case  1: {
                callingMessage = this.mMessage;
                callingListener = this.mMessageActions;
                if (callingListener != null) {
                    // The root path forwards the message even when it is null.
                    callingListener.onPhotoClick(callingMessage);
                }
                break;
            }
            case  2: {
                callingMessage = this.mMessage;
                callingListener = this.mMessageActions;
                // The avatar path needs a message to read the other user's id from, so it is
                // skipped when either the listener or the message is null.
                if (callingListener != null && callingMessage != null) {
                    callingListener.onAvatarClick(callingMessage.getOtherUserId());
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 16 is the message and 19 the listener; any other id returns false.
        if (16 == variableId) {
            setMessage((ChatMessageView) variable);
        }
        else if (19 == variableId) {
            setListener((MessageActions) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setMessage(@Nullable ChatMessageView Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setListener(@Nullable MessageActions Listener) {
        this.mMessageActions = Listener;
        synchronized(this) {
            // Bit 0x2 is in no executeBindings mask, so a new listener changes no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
}
