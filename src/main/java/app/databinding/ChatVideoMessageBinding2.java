/*
 * Binds one video snap message row: the thumbnail drawable and tint and the name text's style,
 * color and string switch on whether the snap's viewed date is null, the time text shows only
 * while the message's receiptDate LiveData holds a value, and a tap on the row calls the handler's
 * onVideoClick. setMessage and setHandler store into fields held by the base class, mark a dirty
 * bit and request a rebind, while an observed change of receiptDate marks its own bit through
 * onFieldChange. executeBindings takes and clears the dirty bits under the object lock, then
 * recomputes and applies only the groups those bits select.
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.model.entity.view.SnapVideoMessage;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import chat.MessageActions;

/**
 * Binds a video snap message row with a thumbnail, name text and time text. Dirty bits: 0x1 is the
 * receiptDate LiveData, 0x2 the message, 0x4 the handler and 0x8 a full invalidation.
 */
public class ChatVideoMessageBinding2 extends ChatMessageTextBinding3 implements ClickHandler.ClickCallback {
    /**
     * No included layouts and no id-only views, so mapBindings fills its array only from the
     * tagged views of this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * A single ClickHandler with source id 1; it calls back into onClick, which reads the message
     * and handler at click time, so the listener need not be replaced when they change.
     */
    private final View.OnClickListener clickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x8 before
     * the first bind.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout root;
    private final ImageView thumbnailView;

    public ChatVideoMessageBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns a four-slot array: index 0 the root layout, 1 the thumbnail, 2 and 3
        // the text views the private constructor hands to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ChatVideoMessageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observable slot, slot 0, for message.receiptDate.
        super(bindingComponent, root, 1
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.root = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find this view; the same is done for all four bound
        // views.
        this.root.setTag(null);
        this.thumbnailView = (ImageView) bindings[1];
        this.thumbnailView.setTag(null);
        this.nameText.setTag(null);
        this.timeText.setTag(null);
        // Links this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        // Forces the first executeBindings to take every branch, since 0x8 is part of each mask it
        // tests.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed: a full invalidation makes every group recompute, so
                // older bits add nothing.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one from a receiptDate change, means a bind is still pending;
            // there are no nested bindings to ask.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16 and 19 are the variable ids for message and handler; any other id returns false, and
        // a value of the wrong type fails the cast with ClassCastException.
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
            // Bit 0x2 makes the next executeBindings reload receiptDate and rebuild the snap
            // styling; requestRebind only schedules that pass, no view is touched here.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setHandler(@Nullable MessageActions Handler) {
        // No mask in executeBindings tests 0x4, so a new handler updates no view; onClick reads
        // this field when the row is tapped.
        this.viewModel = Handler;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, registered by executeBindings for
                // message.receiptDate; any other slot returns false so no rebind is requested.
                return onChangeReceiptDate((MutableLiveData<Long>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeReceiptDate(MutableLiveData<Long> ChatMessageViewReceiptDate, int fieldId) {
        // Only a whole-value change (fieldId 0) of receiptDate counts.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock: a change arriving while binding sets fresh bits for
            // the next pass instead of being wiped by this one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChatMessageView message = this.message;
        int thumbnailViewColor = 0;
        Drawable viewViewViewDrawable = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxMessageReceiptDate = false;
        java.lang.Long messageReceiptDateGetValue = null;
        LiveData<Long> messageReceiptDate = null;
        int nameTextColor = 0;
        java.lang.String nameTextTypefaceStyle = null;
        java.lang.Object messagegetMessageAsSnapVideoMessageGetSnapViewedDate = null;
        java.lang.String nameTextGetResourcesGetString = null;
        SnapVideoMessage messagegetMessageAsSnapVideoMessage = null;

        // 0xb is receiptDate, message and full invalidation together. A change to receiptDate alone
        // only updates the time text's visibility.
        if ((dirtyFlags & 0xbL) != 0) {
                // Example: after setMessage the flags hold 0x2, which passes both this mask and
                // the inner 0xa mask, so receiptDate is re-registered and the snap styling is
                // rebuilt as well.
                if (message != null) {
                    // read message.receiptDate
                    messageReceiptDate = message.getReceiptDate();
                }
                // This is called with null too, which drops the observer on a previous message's
                // receiptDate.
                updateLiveDataRegistration(0, messageReceiptDate);

                if (messageReceiptDate != null) {
                    messageReceiptDateGetValue = messageReceiptDate.getValue();
                }
                // read message.receiptDate.getValue() != null
                androidxDatabindingViewDataBindingSafeUnboxMessageReceiptDate = (messageReceiptDateGetValue) != (null);

                // 0xa leaves out 0x1, so changes to receiptDate alone skip the snap styling.
                if ((dirtyFlags & 0xaL) != 0) {
                        // getMessage must return a SnapVideoMessage or null; any other type throws
                        // ClassCastException, and null leaves the viewed date null so the row is
                        // styled as not yet viewed.
                        if (message != null) {
                            // read message.message
                            messagegetMessageAsSnapVideoMessage = (SnapVideoMessage) message.getMessage();
                        }

                        if (messagegetMessageAsSnapVideoMessage != null) {
                            // read ((SnapVideoMessage) message.message).getSnapViewedDate()
                            messagegetMessageAsSnapVideoMessageGetSnapViewedDate = messagegetMessageAsSnapVideoMessage.getSnapViewedDate();
                        }

                        // not yet viewed when the viewed date is null
                        boolean messagegetMessageAsSnapVideoMessageGetSnapViewedDateJavaLangObjectnull = (messagegetMessageAsSnapVideoMessageGetSnapViewedDate) == (null);
                    if((dirtyFlags & 0xaL) != 0) {
                        if(messagegetMessageAsSnapVideoMessageGetSnapViewedDateJavaLangObjectnull) {
                                dirtyFlags |= 10912L;
                        }
                        else {
                                dirtyFlags |= 5456L;
                        }
                    }

                        // Each choice takes its first option when the viewed date is null: bold,
                        // R.color.h0, R.string.q4, R.drawable.q2; otherwise bold_italic,
                        // R.color.P, R.string.r4, R.drawable.s2.
                        nameTextTypefaceStyle = messagegetMessageAsSnapVideoMessageGetSnapViewedDateJavaLangObjectnull ? "bold" : "bold_italic";
                        // getColorFromResource resolves the color id against the view it is given;
                        // the same color pair serves the name text and the thumbnail tint.
                        nameTextColor = getColorFromResource(this.nameText, messagegetMessageAsSnapVideoMessageGetSnapViewedDateJavaLangObjectnull ? R.color.h0 : R.color.P);
                        nameTextGetResourcesGetString = ((messagegetMessageAsSnapVideoMessageGetSnapViewedDateJavaLangObjectnull) ? (nameText.getResources().getString(R.string.q4)) : (nameText.getResources().getString(R.string.r4)));
                        thumbnailViewColor = getColorFromResource(this.thumbnailView, messagegetMessageAsSnapVideoMessageGetSnapViewedDateJavaLangObjectnull ? R.color.h0 : R.color.P);
                        viewViewViewDrawable = AppCompatResources.getDrawable(thumbnailView.getContext(), messagegetMessageAsSnapVideoMessageGetSnapViewedDateJavaLangObjectnull ? R.drawable.q2 : R.drawable.s2);
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only on full invalidation; the one listener object stays valid because it
            // reads message and handler at click time.
            this.root.setOnClickListener(clickListener);
        }
        // Also runs on full invalidation, since 0xa contains 0x8; the values come from the branch
        // above, which ran under the same mask.
        if ((dirtyFlags & 0xaL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.thumbnailView, viewViewViewDrawable);
            ViewBindingKt.setColorFilterRes(this.thumbnailView, thumbnailViewColor);
            ViewBindingKt.setTypefaceStyle(this.nameText, nameTextTypefaceStyle);
            this.nameText.setTextColor(nameTextColor);
            TextViewBindingAdapter.setText(this.nameText, nameTextGetResourcesGetString);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // With no message, or no receiptDate value, the time text is hidden.
            ViewBindingAdapters.setVisible(this.timeText, androidxDatabindingViewDataBindingSafeUnboxMessageReceiptDate);
        }
    }
    // callbacks
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        ChatMessageView Message = this.message;
        MessageActions viewModel = this.viewModel;
        // With no handler the tap is ignored; the message is passed on even when null.
        if (viewModel != null) {
            viewModel.onVideoClick(Message);
        }
    }
}
