/*
 * Binds a message row whose look depends on the attached snap photo: while the snap has no viewed
 * date, the sender text, its color and style, and the avatar icon and tint take their unviewed
 * variants and the row is clickable; otherwise they take the viewed variants and the row is not
 * clickable. Setting the message or handler, or a change in the observed receipt-date LiveData,
 * sets a dirty bit and requests a rebind; executeBindings then clears the bits and updates only
 * the views those bits cover. The time text's visibility follows whether the receipt date has a
 * value. A click forwards the current message to the handler's onPhotoClick.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.model.entity.view.SnapPhotoMessage;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import chat.MessageActions;

public class ChatMessageTextBindingImpl extends ChatMessageTextBinding implements ClickHandler.ClickCallback {
  private static final IncludedLayouts includes = null;

  /**
   * With no id-located views, every view in the four-slot bindings array is found through its
   * layout tag.
   */
  private static final SparseIntArray viewIds = null;
  // views
  private final LinearLayout rootLayout;
  private final ImageView avatarImage;
  // listeners
  private final android.view.View.OnClickListener clickListener;

  public ChatMessageTextBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
  }
  private ChatMessageTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed local field, id 0, which holds the message's receipt-date LiveData registered
    // in executeBindings.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.avatarImage = (android.widget.ImageView) bindings[1];
    this.avatarImage.setTag(null);
    this.senderText.setTag(null);
    this.timeText.setTag(null);
    setRootTag(root);
    clickListener = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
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

  public void setMessage(ChatMessageView Message) {
    this.mMessage = Message;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }
  public void setHandler(MessageActions Handler) {
    this.mHandler = Handler;
    synchronized(this) {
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
  /**
   * Only fieldId 0 sets the receipt-date bit; returning true makes the base class schedule a
   * rebind, and any other id is ignored.
   */
  private boolean onChangeMessageReceiptDate(MutableLiveData<java.lang.Long> MessageReceiptDate, int fieldId) {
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ChatMessageView message = mMessage;
    Drawable snapIcon = null;
    Object snapViewedDate = null;
    boolean snapNotViewed = false;
    boolean hasReceiptDate = false;
    String senderTextValue = null;
    int snapIconTint = 0;
    int senderTextColor = 0;
    String senderTextStyle = null;

    // Mask 0xb covers receipt date, message and full rebind. Example: a receipt-date change alone
    // (0x1) enters here and recomputes hasReceiptDate, but it fails the 0xa check below, so the
    // snap styling stays as it was.
    if ((dirtyFlags & 0xbL) != 0) {
        LiveData receiptDate = null;

                if (message != null) {
                    // read message.receiptDate
                    receiptDate = message.getReceiptDate();
                }
        // Registering again on each pass moves observation to the new message's LiveData, or drops
        // it when the message is null.
        updateLiveDataRegistration(0, receiptDate);


                // read message.receiptDate.getValue() != null
                hasReceiptDate = (receiptDate != null ? (Long) receiptDate.getValue() : null) != null;

        // Only a message change or a full rebind (mask 0xa) recomputes the snap styling; a handler
        // change alone (0x4) updates no view, because onClick reads mHandler when the click
        // happens.
        long snapFlags = dirtyFlags & 0xaL;
        if (snapFlags != 0) {
                SnapPhotoMessage snapMessage = null;

                if (message != null) {
                    // read (message.message) as SnapPhotoMessage
                    snapMessage = (SnapPhotoMessage) message.getMessage();
                }


                if (snapMessage != null) {
                    // read (message.message).snapViewedDate
                    snapViewedDate = snapMessage.getSnapViewedDate();
                }


                // A null message or a null snap message also leaves snapViewedDate null, so those
                // cases take the unviewed styling.
                if (snapViewedDate == null) {
                    snapNotViewed = true;
                }
                // records which branch of the snap-viewed condition was taken
                if (snapFlags != 0) {
                    dirtyFlags |= snapNotViewed ? 0x2aa0L : 0x1550L;
                }

                senderTextStyle = snapNotViewed ? "bold" : "bold_italic";
                senderTextColor = getColorFromResource(senderText, snapNotViewed ? R.color.h0 : R.color.P);
                senderTextValue = senderText.getResources().getString(snapNotViewed ? R.string.n4 : R.string.o4);
                snapIconTint = getColorFromResource(avatarImage, snapNotViewed ? R.color.h0 : R.color.P);
                snapIcon = snapNotViewed ? AppCompatResources.getDrawable(avatarImage.getContext(), R.drawable.q2)
                        : AppCompatResources.getDrawable(avatarImage.getContext(), R.drawable.s2);
        }
    }
    if ((dirtyFlags & 0xaL) != 0) {
      // The listener is always attached, but the root is clickable only while the snap is
      // unviewed, so taps on viewed snaps are ignored.
      ViewBindingAdapter.setOnClick(this.rootLayout, clickListener, snapNotViewed);
      ImageViewBindingAdapter.setImageDrawable(this.avatarImage, snapIcon);
      ViewBindingKt.setColorFilterRes(this.avatarImage, snapIconTint);
      ViewBindingKt.setTypefaceStyle(this.senderText, senderTextStyle);
      this.senderText.setTextColor(senderTextColor);
      TextViewBindingAdapter.setText(this.senderText, senderTextValue);
    }
    if ((dirtyFlags & 0xbL) != 0) {
      // hasReceiptDate is false when the message, its LiveData or the LiveData's value is null.
      ViewBindingAdapters.goneIfFalse(this.timeText, hasReceiptDate);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void onClick(int sourceId , android.view.View callbackArg_0) {
    // The message may be null and is passed on as is; only a missing handler suppresses the call.
    ChatMessageView message = mMessage;
    MessageActions handler = mHandler;
    boolean triggerEvent = (handler != null);
    if (triggerEvent) {
      handler.onPhotoClick(message);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): message.receiptDate
      flag 1 (0x2L): message
      flag 2 (0x4L): handler
      flag 3 (0x8L): full rebind
    flag mapping end*/
}
