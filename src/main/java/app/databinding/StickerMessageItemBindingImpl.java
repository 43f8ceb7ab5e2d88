/*
 * Binds a sticker chat row to a ChatMessageView and a MessageActions handler. The message's
 * receipt-date LiveData is observed under slot 0. Its changes, a new message or a full
 * invalidation set dirty bits, which executeBindings turns into an image resource on avatar and
 * the visibility of name. A click on the root row goes to onClick, which passes the current
 * message to the handler.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.model2.StickerType;

public class StickerMessageItemBindingImpl extends ChatAvatarBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no id map, mapBindings fills all three slots from binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mRootClickListener;
    // pending dirty flags; all set until the first rebind
    private long mDirtyFlags = -1L;

    public StickerMessageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private StickerMessageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One LiveData slot is observed: the message's receipt date.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.avatar.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // listeners
        mRootClickListener = new ClickHandler(this, 1);
        // runs a final binding pass
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside 0xb, 0xa and 0x8 alike, so a full invalidation runs every block
                // of executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than 16 and 19 return false; a value of the wrong type for either id fails its
        // cast.
        if (16 == variableId) {
            setChatMessage((com.mirelix.lavendr.model.entity.view.ChatMessageView) variable);
        }
        else if (19 == variableId) {
            setMessageHandler((chat.MessageActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChatMessage(@Nullable com.mirelix.lavendr.model.entity.view.ChatMessageView Message) {
        this.message = Message;
        synchronized(this) {
            // Bit 0x2 falls in both 0xb and 0xa, so a new message re-registers the receipt-date
            // observer and recomputes both the image and the visibility of name.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setMessageHandler(@Nullable chat.MessageActions ViewState) {
        this.viewState = ViewState;
        synchronized(this) {
            // Bit 0x4 is in no mask, so a handler change schedules a pass that updates no view.
            // The handler is read only when a click arrives.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMessageReceiptDate((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageReceiptDate(androidx.lifecycle.MutableLiveData<java.lang.Long> MessageReceiptDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int stickerTypeResId = 0;
        boolean messageReceiptDateJavaLangObjectNull = false;
        java.lang.Long messageReceiptDateValue = null;
        com.mirelix.lavendr.model.entity.view.ChatMessageView message = StickerMessageItemBindingImpl.this.message;
        LiveData<java.lang.Long> messageReceiptDate = null;
        com.mirelix.lavendr.model.entity.view.StickerMessage messageMessageStickerTypeStickerType = null;
        StickerType messageMessageStickerType = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: a receipt-date change alone gives 0x1, which passes 0xb but fails the nested
        // 0xa test. Only the visibility of name is updated, and the image update further down is
        // skipped as well.
        if ((dirtyFlags & 0xbL) != 0) {



                if (message != null) {
                    // read message.receiptDate
                    messageReceiptDate = message.getReceiptDate();
                }
            // This runs even when message is null, so a null message unregisters the observer left
            // on the previous message's receipt date.
            updateLiveDataRegistration(0, messageReceiptDate);


                if (messageReceiptDate != null) {
                    // read message.receiptDate.getValue()
                    messageReceiptDateValue = messageReceiptDate.getValue();
                }


                // read message.receiptDate.getValue() != null
                messageReceiptDateJavaLangObjectNull = (messageReceiptDateValue) != (null);

                if ((dirtyFlags & 0xaL) != 0) {


                        // The payload is cast to StickerMessage, so a ChatMessageView whose
                        // getMessage returns another type throws a ClassCastException here.
                        if (message != null) {
                            // read message.message
                            messageMessageStickerTypeStickerType = (com.mirelix.lavendr.model.entity.view.StickerMessage) message.getMessage();
                        }


                        if (messageMessageStickerTypeStickerType != null) {
                            // read message.message.stickerType
                            messageMessageStickerType = messageMessageStickerTypeStickerType.getStickerType();
                        }


                        // A null anywhere along message, payload or sticker type leaves
                        // stickerTypeResId at 0, and that 0 is passed to setImageRes as is.
                        if (messageMessageStickerType != null) {
                            // read message.message.stickerType.resId
                            stickerTypeResId = messageMessageStickerType.getResId();
                        }
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            ViewBindingKt.setImageRes(this.avatar, stickerTypeResId);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView0.setOnClickListener(mRootClickListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // name is shown only while the receipt-date value is non-null. A null message or
            // LiveData counts as a null value.
            ViewBindingAdapters.setVisible(this.name, messageReceiptDateJavaLangObjectNull);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // message
        com.mirelix.lavendr.model.entity.view.ChatMessageView message = StickerMessageItemBindingImpl.this.message;
        // viewState != null
        boolean viewStateJavaLangObjectNull = false;
        // viewState
        chat.MessageActions viewState = StickerMessageItemBindingImpl.this.viewState;



        // Only the handler is checked, so the handler can receive a null message.
        viewStateJavaLangObjectNull = (viewState) != (null);
        if (viewStateJavaLangObjectNull) {


            // viewState.onMessageClick(message)
            viewState.onMessageClick(message);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): message.receiptDate
        flag 1 (0x2L): message
        flag 2 (0x4L): viewState
        flag 3 (0x8L): null
    flag mapping end*/
}
