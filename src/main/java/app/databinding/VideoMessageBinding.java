/*
 * Binds one chat video message item whose message is set as variable 16 and whose click handler is
 * variable 19. The message's receipt-date LiveData is observed in slot 0, and both the setters and
 * that LiveData mark bits in dirtyFlags for executeBindings. executeBindings reloads the thumbnail
 * only when the message changes, but re-checks the receipt date whenever its LiveData changes as
 * well.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.model.entity.view.NonDisappearingVideoMessage;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import chat.MessageActions;

/**
 * Binds a ChatMessageView: the video thumbnail goes into avatar, and the text shows only once a
 * receipt date exists. Root clicks go to MessageActions.onVideoClick.
 */
public class VideoMessageBinding extends ChatMessageBinding4 implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The FrameLayout has only an id and fills slot 3; the root, image and text are tagged in
        // slots 0 to 2.
        viewIdMap.put(R.id.L, 3);
    }

    @NonNull
    private final LinearLayout rootLayout;

    @Nullable
    private final View.OnClickListener clickListener;

    /**
     * Bits are 0x1 receipt date changed, 0x2 message set, 0x4 actions set and 0x8 full rebind.
     */
    private long dirtyFlags = -1L;

    public VideoMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View viewRoot) {
        this(bindingComponent, viewRoot, mapBindings(bindingComponent, viewRoot, 4, includedLayouts, viewIdMap));
    }

    private VideoMessageBinding(DataBindingComponent bindingComponent,  View viewRoot,  Object[] args) {
        // One observed local field: the receipt-date LiveData in slot 0.
        super(bindingComponent, viewRoot, 1
                , (FrameLayout) args[3]
                , (ShapeableImageView) args[1]
                , (TextView) args[2]
        );
        this.avatar.setTag(null);
        this.rootLayout = (LinearLayout) args[0];
        this.rootLayout.setTag(null);
        this.text.setTag(null);
        setRootTag(viewRoot);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is 0x8, which is in masks 0xb, 0xa and 0x8, so every view rebinds.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int index,  Object variable) {
        boolean matched = true;
        // Any id other than 16 or 19 returns false, so the caller knows the variable was not
        // handled.
        if (16 == index) setMessage((ChatMessageView) variable);
        else if (19 == index) setMessageActions((MessageActions) variable);
        else matched = false;
        return matched;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTimestampChanged((MutableLiveData<java.lang.Long>) object, fieldId);
        }
        return false;
    }

    private boolean onTimestampChanged(MutableLiveData<java.lang.Long> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setMessage(@Nullable ChatMessageView message) {
        this.mMessage = message;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setMessageActions(@Nullable MessageActions messageActions) {
        this.mMessageViewModel = messageActions;
        synchronized (this) {
            // 0x4 is in no mask; the actions object is read only when the item is clicked.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChatMessageView message = this.mMessage;
        LiveData timestampLiveDataState = null;
        NonDisappearingVideoMessage messageMessage = null;
        Long timestampValue = null;
        java.lang.String messageMessageThumbnailUrl = null;
        boolean timestampLongNull = false;
        // Example: a receipt-date update sets only 0x1, so 0x1 & 0xb refreshes the text
        // visibility, while 0x1 & 0xa is zero and the thumbnail is not reloaded.
        long flag = dirtyFlags & 0xbL;
        if (flag != 0) {
            if (message != null) {
                // read message.getReceiptDate()
                timestampLiveDataState = message.getReceiptDate();
            }
            // Registering on each new message moves the observer to that message's LiveData; with
            // no message, null drops any earlier observer.
            updateLiveDataRegistration(0, timestampLiveDataState);
            if (timestampLiveDataState != null) {
                // read message.getReceiptDate().getValue()
                timestampValue = (java.lang.Long) timestampLiveDataState.getValue();
            }
            // True when the receipt date holds any value; a missing message, LiveData or value
            // gives false.
            timestampLongNull = (timestampValue) != (null);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            if (message != null) {
                // read message.getMessage()
                messageMessage = ((NonDisappearingVideoMessage) (message.getMessage()));
            }
            if (messageMessage != null) {
                // read message.getMessage().getThumbnailUrl()
                messageMessageThumbnailUrl = messageMessage.getThumbnailUrl();
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Only the URL is supplied, and the remaining arguments are null or 0; a missing
            // message passes a null URL.
            ViewBindingKt.setImageUrl(this.avatar, messageMessageThumbnailUrl, null, 0, null, null);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            ViewBindingAdapters.setVisible(this.text, timestampLongNull);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // message
        ChatMessageView message = this.mMessage;
        // messageViewModel
        MessageActions messageViewModel = this.mMessageViewModel;
        // messageViewModel != null
        boolean messageViewModelJavaLangObjectNull = false;

        messageViewModelJavaLangObjectNull = (messageViewModel) != (null);
        if (messageViewModelJavaLangObjectNull) {
            // The current message is passed as it is, null included, and nothing happens when no
            // actions object is set.
            messageViewModel.onVideoClick(message);
        }
    }
}
