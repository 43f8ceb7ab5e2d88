/*
 * Shows a photo chat message: the image view gets the message's photo url, and the text view is
 * visible only while the message's receipt-date LiveData holds a value. That LiveData is observed
 * in slot 0, so each emission sets dirty bit 0x1 and triggers a rebind that re-reads it.
 * setMessage sets 0x2, setListener 0x4 and invalidateAll 0x8. executeBindings tests these bits
 * against masks so each view is touched only when one of its inputs changed, while the listener is
 * read only at click time.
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
import com.mirelix.lavendr.model.entity.view.NonDisappearingPhotoMessage;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import chat.MessageActions;

/**
 * Binds a photo chat item. Clicking the root reports the bound message to the listener through
 * onPhotoClick.
 */
public class ChatPhotoItemBinding extends ChatMessageBinding8 implements ClickHandler.ClickCallback {

    @Nullable
    private static final IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The view with this id fills slot 3, found by id; slots 0 to 2 are tagged views.
        sViewsWithIds.put(R.id.K, 3);
    }

    // views
    @NonNull
    private final LinearLayout mRootLayout;
    @Nullable
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags = -1L;

    public ChatPhotoItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
    }
    private ChatPhotoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observer slots; slot 0 holds the receipt-date LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[3]
                , (ShapeableImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.avatar.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // Sets only bit 0x8, which every mask in executeBindings includes, so the first pass binds
        // the image, the click listener and the text visibility.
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
        boolean callingMessageReceiptDateGetValueJavaLangObjectNull = false;
        String callingMessageMessageUrl = null;
        // Mask 0xb covers a receipt-date emission (0x1), a new message (0x2) and a full rebind
        // (0x8). For example, an emission alone gives 0x1 & 0xb != 0 but 0x1 & 0xa == 0, so
        // visibility is updated and the image is not reloaded.
        if ((dirtyFlags & 0xbL) != 0) {

                    // read callingMessage.receiptDate
                    final LiveData callingMessageReceiptDate = (callingMessage != null) ? callingMessage.getReceiptDate() : null;
                    // Registering on every pass moves the observer to the new message's LiveData
                    // after setMessage; with a null message, null is passed and the previous
                    // LiveData stops being observed.
                    updateLiveDataRegistration(0, callingMessageReceiptDate);
                    // read callingMessage.receiptDate.getValue()
                    final Long callingMessageReceiptDateGetValue = (callingMessageReceiptDate != null) ? (Long) callingMessageReceiptDate.getValue() : null;
                    // read callingMessage.receiptDate.getValue() != null
                    callingMessageReceiptDateGetValueJavaLangObjectNull = (callingMessageReceiptDateGetValue) != (null);

            // Only a new message or a full rebind re-reads the url; the cast below requires the
            // message body to be a NonDisappearingPhotoMessage, and any other type throws
            // ClassCastException.
            if ((dirtyFlags & 0xaL) != 0) {

                    // read callingMessage.message
                    final NonDisappearingPhotoMessage callingMessageMessage = (callingMessage != null) ? (NonDisappearingPhotoMessage) callingMessage.getMessage() : null;

                    // read callingMessage.message.url
                    callingMessageMessageUrl = (callingMessageMessage != null) ? callingMessageMessage.getUrl() : null;
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // A null message or null body passes a null url.
            ViewBindingKt.setImageUrl(this.avatar, callingMessageMessageUrl, null, 0, null, null);
        }
        // The click listener is attached only on a full rebind; a new listener (bit 0x4) needs
        // none, since onClick reads mMessageActions at click time.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mRootLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // A null message gives a null LiveData, so the flag stays false.
            ViewBindingAdapters.setVisible(this.messageText, callingMessageReceiptDateGetValueJavaLangObjectNull);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // callingListener != null
        boolean callingListenerJavaLangObjectNull = false;
        // listener object
        MessageActions callingListener = this.mMessageActions;
        // callingMessage
        ChatMessageView callingMessage = this.mMessage;

        // With no listener the click is dropped; the message is passed as is, even when null.
        callingListenerJavaLangObjectNull = (callingListener) != (null);
        if (callingListenerJavaLangObjectNull) {
            callingListener.onPhotoClick(callingMessage);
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
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the receipt-date LiveData, so this cast requires getReceiptDate to
                // return a MutableLiveData.
                return onChangeMessageLiveData((MutableLiveData<Long>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageLiveData(MutableLiveData<Long> MessageLiveData, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the LiveData value change; setting 0x1 and returning true schedules a
            // rebind that re-reads the value.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setListener(@Nullable MessageActions Listener) {
        this.mMessageActions = Listener;
        synchronized(this) {
            // Bit 0x4 is in no executeBindings mask, so a listener change causes a pass that
            // updates no view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
}
