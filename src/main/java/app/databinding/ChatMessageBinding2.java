/*
 * Binds one chat message row. setMessage and setHandler store their values, set a dirty bit and
 * request a rebind. executeBindings later reads those bits and pushes the message text, sent date
 * and two LiveData-driven visibilities into the views. Two LiveData objects taken from the message
 * are observed through slots 0 and 1, and their changes come back through onFieldChange as bits,
 * so the next pass refreshes only the affected views. Clicks on the root and long clicks on the
 * inner layout go through the listener stubs, which read the current handler and message only when
 * the event fires.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import callback.LongClickCallback;
import chat.MessageActions;

public class ChatMessageBinding2 extends ChatMessageBinding implements LongClickCallback.LongClickHandler, ClickHandler.ClickCallback {

    /**
     * Both are null: there are no included layouts and no views mapped by id alone, so mapBindings
     * works from the layout's bound views only.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewIds;
    static {
        sIncludes = null;
        sViewIds = null;
    }
    /**
     * Slot 0 is the root layout, which receives the click listener; slot 2 is the inner layout,
     * which receives the long-click listener.
     */
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView2;
    /**
     * Stub listeners that forward to onLongClick and onClick on this object with source ids 2 and
     * 1. They are built once here and attached on the invalidate-all pass.
     */
    private final View.OnLongClickListener mCallback8;
    private final View.OnClickListener mCallback7;

    public ChatMessageBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns an array of 5 views indexed by binding
        // slot, which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewIds));
    }
    private ChatMessageBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots in the base binding, one for each local field id (0
        // and 1) used by updateLiveDataRegistration and onFieldChange; the TextViews in slots 3, 4
        // and 1 are handed to the parent.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tag after mapping frees the view tag that mapBindings used to find the
        // view.
        this.mboundView0.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.bodyText.setTag(null);
        this.nameText.setTag(null);
        this.timeText.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback8 = new LongClickCallback(this, 2);
        // The listeners are created before invalidateAll so that the pass it schedules can attach
        // them.
        mCallback7 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces, rather than ORs, the flags with the invalidate-all bit. Every
                // block in executeBindings tests a mask that includes 0x10, so this single bit
                // refreshes all views and also attaches the listeners.
                mDirtyFlags = 0x10L;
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
        // Id 16 goes to setMessage and 19 to setHandler; any other id returns false so the caller
        // knows this layout has no such variable. A value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (16 == variableId) {
            setMessage((com.mirelix.lavendr.model.entity.view.ChatMessageView) variable);
        }
        else if (19 == variableId) {
            setHandler((MessageActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable com.mirelix.lavendr.model.entity.view.ChatMessageView Message) {
        // Only bit 0x4 is set. executeBindings still re-reads both LiveData objects from the new
        // message because masks 0x15 and 0x16 include 0x4, and that also moves the observers off
        // the old message's LiveData.
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setHandler(@Nullable MessageActions Handler) {
        // Bit 0x8 feeds no block in executeBindings. The listener stubs read mMessageHandler when
        // an event fires, so a new handler takes effect on the next click without any view update.
        this.mMessageHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the slots given to updateLiveDataRegistration: 0 is the LiveData
        // from getShowSentDate and 1 the one from getReceiptDate. A true result makes the base
        // binding request a rebind.
        switch (localFieldId) {
            case 0 :
                return onStatusChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onTimestampChanged((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
        }
        return false;
    }
    private boolean onStatusChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelStatus, int fieldId) {
        // A LiveData change is reported with fieldId 0. Any emission therefore sets bit 0x1, which
        // reaches only the 0x15 blocks: the read of that LiveData and the timeText visibility.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTimestampChanged(androidx.lifecycle.MutableLiveData<java.lang.Long> ViewModelTimestamp, int fieldId) {
        // Sets bit 0x2, which reaches only the 0x16 blocks: the receipt-date read and the nameText
        // visibility.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so bits set by a setter or LiveData
            // during this pass survive for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelStatusBoolean = null;
        androidx.lifecycle.LiveData<java.lang.Long> viewModelTimestamp = null;
        java.lang.String viewModelMessageGetText = null;
        java.lang.Boolean viewModelStatusBooleanGetValue = null;
        boolean viewModelTimestampNull = false;
        com.mirelix.lavendr.model.entity.view.ChatMessageView viewModel = mMessage;
        com.mirelix.lavendr.model.entity.view.TextMessage viewModelMessage = null;
        java.util.Date viewModelMessageSentDate = null;
        java.lang.Long viewModelTimestampGetValue = null;

        // 0x17 covers bits 0x1, 0x2, 0x4 and 0x10, so the handler bit 0x8 alone skips all reads.
        // For example, after setMessage dirtyFlags is 0x4, which matches 0x15, 0x16 and 0x14, so
        // all three groups of values are read again.
        if ((dirtyFlags & 0x17L) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getStatus()
                        viewModelStatusBoolean = viewModel.getShowSentDate();
                    }
                    // This is called even when the value is null, so a null message detaches slot
                    // 0 from the previous LiveData; a non-null value starts observing it.
                    updateLiveDataRegistration(0, viewModelStatusBoolean);


                    if (viewModelStatusBoolean != null) {
                        // read viewModel.getStatus().getValue()
                        viewModelStatusBooleanGetValue = viewModelStatusBoolean.getValue();
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getTimestamp()
                        viewModelTimestamp = viewModel.getReceiptDate();
                    }
                    updateLiveDataRegistration(1, viewModelTimestamp);


                    if (viewModelTimestamp != null) {
                        // read viewModel.getTimestamp().getValue()
                        viewModelTimestampGetValue = viewModelTimestamp.getValue();
                    }


                    // True when there is no message, no LiveData, or the LiveData has no value
                    // yet; in all three cases nameText is hidden below.
                    viewModelTimestampNull = (viewModelTimestampGetValue) == (null);
            }
            if ((dirtyFlags & 0x14L) != 0) {

                    // getMessage's result is cast to TextMessage. Both the text and the sent date
                    // come from it, and both stay null when the message is absent.
                    if (viewModel != null) {
                        // read viewModel.getMessage()
                        viewModelMessage = ((com.mirelix.lavendr.model.entity.view.TextMessage) viewModel.getMessage());
                    }


                    if (viewModelMessage != null) {
                        // read viewModel.message.getText()
                        viewModelMessageGetText = viewModelMessage.getText();
                        // read viewModel.message.getSentDate()
                        viewModelMessageSentDate = viewModelMessage.getSentDate();
                    }
            }
        }

        // Listeners are attached only on the invalidate-all pass, because the stub objects never
        // change after construction.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView0.setOnClickListener(mCallback7);
            this.mboundView2.setOnLongClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // Both adapters receive null when the message or its TextMessage is null.
            ViewBindingKt.setLinkifiedText(this.bodyText, viewModelMessageGetText);
            ViewBindingKt.setRelativeDate(this.timeText, viewModelMessageSentDate);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // shown only while a timestamp is set
            ViewBindingAdapters.setVisible(this.nameText, !viewModelTimestampNull);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The Boolean is passed as is, so it is null until the LiveData holds a value, and
            // also when there is no message.
            ViewBindingAdapters.setVisible(this.timeText, viewModelStatusBooleanGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final boolean onLongClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // message
        com.mirelix.lavendr.model.entity.view.ChatMessageView message = mMessage;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        MessageActions handler = mMessageHandler;
        // handler.onTextLongClick(message)
        boolean handlerCanEditMessage = false;



        // Returning false, either because there is no handler or because onTextLongClick refuses, leaves
        // the long click unconsumed. The message may be null and is passed on as is.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handlerCanEditMessage = handler.onTextLongClick(message);
        }
        return handlerCanEditMessage;
    }
    /**
     * The source id is ignored because only the root layout uses this stub. With no handler the
     * click is dropped, and a null message is passed on unchanged.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // message
        com.mirelix.lavendr.model.entity.view.ChatMessageView message = mMessage;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        MessageActions handler = mMessageHandler;





        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onMessageClick(message);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message.status
        flag 1 (0x2L): message.timestamp
        flag 2 (0x4L): message
        flag 3 (0x8L): handler
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
