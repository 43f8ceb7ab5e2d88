/*
 * Binds a voice chat message to a row with the other user's avatar, a sent date, a playback seek
 * bar and a duration label, and routes avatar and body taps to an actions object. The message and
 * actions setters set bits 0x20 and 0x40. Five LiveData values inside the message are observed
 * under local ids 0 to 4, and each change sets its own bit through onFieldChange. executeBindings
 * clears the bits and redisplays only values whose bit, the message bit or the initial bit 0x80 is
 * set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.lifecycle.LiveData;

import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.VoiceDetail;
import com.mirelix.lavendr.model.entity.view.VoiceMessage;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.binding.SeekBarBindingKt;
import callback.ClickHandler;

public class VoiceMessageBinding extends ChatAudioBinding implements ClickHandler.ClickCallback {

  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  private final android.widget.LinearLayout rootLayout;
  private final View.OnClickListener mCallback1;
  private final View.OnClickListener mCallback2;

  public VoiceMessageBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private VoiceMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 5 is the number of observed LiveData fields, matching local ids 0 to 4 in
    // updateLiveDataRegistration and onFieldChange.
    super(bindingComponent, root, 5
        , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.appcompat.widget.AppCompatSeekBar) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (com.mirelix.lavendr.view.DurationTextView) bindings[5]
        );
    this.avatarImage.setTag(null);
    // super.rootLayout is the superclass's field and gets the body-click listener below; it is
    // separate from this class's rootLayout, which holds slot 0.
    super.rootLayout.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.progressBar.setTag(null);
    this.timeText.setTag(null);
    this.durationText.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ClickHandler(this, 1);
    // Source ids 1 and 2 are the cases onClick switches on: 1 for the avatar, 2 for the message
    // body.
    mCallback2 = new ClickHandler(this, 2);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.mirelix.lavendr.model.entity.view.ChatMessageView messageView = mMessage;
    java.util.Date receiptDate = null;
    java.lang.Long durationValue = null;
    java.lang.String userPhotoUrl = null;
    int progressValueInt = 0;
    java.lang.Boolean playerTimerIsVisible = null;
    boolean isPlayingValue = false;
    int progressMaxInt = 0;

    // 0xbf is every bit except 0x40, so a call to setAudioModel alone reads nothing and changes no
    // view here; that value is used only when a tap arrives.
    if ((dirtyFlags & 0xbfL) != 0) {

      // 0xa0 is the message bit plus the initial bind, so the photo URL and sent date are reread
      // only when the message object itself is replaced.
      if ((dirtyFlags & 0xa0L) != 0 && messageView != null) {
        // read message.getPhotoUrl()
        userPhotoUrl = messageView.getOtherUserPhotoUrl();
      }
      if ((dirtyFlags & 0xa2L) != 0) {
        LiveData timeVisibleLive = null;
        if (messageView != null) {
          // read message.getTimeVisible()
          timeVisibleLive = messageView.getShowSentDate();
        }
        // Registering under id 1 moves the observer to the current LiveData, or drops it when
        // null, so a replaced message's LiveData stops marking this binding dirty.
        updateLiveDataRegistration(1, timeVisibleLive);

        if (timeVisibleLive != null) {
          // read message.getTimeVisible().getValue()
          playerTimerIsVisible = (java.lang.Boolean) timeVisibleLive.getValue();
        }
      }
      // 0xbd leaves out 0x2, so a change in time visibility alone does not reread the voice
      // detail.
      if ((dirtyFlags & 0xbdL) != 0) {
        VoiceMessage voiceMessage = null;
        VoiceDetail voiceDetail = null;

        if (messageView != null) {
          // read message.getMessage()
          voiceMessage = (VoiceMessage) messageView.getMessage();
        }
        if ((dirtyFlags & 0xa0L) != 0 && voiceMessage != null) {
          // read message.getMessage().getDate()
          receiptDate = voiceMessage.getSentDate();
        }
        if (voiceMessage != null) {
          // read message.getMessage().getDetail()
          voiceDetail = voiceMessage.getVoice();
        }
        // Each LiveData block is guarded by its own bit plus 0xa0. When playback state changes,
        // onChangePlayingLive sets 0x8; 0x8 & 0xa8 is nonzero, so playing is reread. 0x8 & 0xa4
        // and 0x8 & 0xb0 are zero, so max and progress are not pushed again.
        if ((dirtyFlags & 0xa1L) != 0) {
          LiveData durationLive = null;
          if (voiceDetail != null) {
            // read message.getMessage().getDetail().getDuration()
            durationLive = voiceDetail.getProgressTitle();
          }
          // Duration stays boxed and may be null; setDuration receives it as is.
          updateLiveDataRegistration(0, durationLive);

          if (durationLive != null) {
            durationValue = (java.lang.Long) durationLive.getValue();
          }
        }
        if ((dirtyFlags & 0xa4L) != 0) {
          LiveData maxLive = null;
          if (voiceDetail != null) {
            // read message.getMessage().getDetail().getMax()
            maxLive = voiceDetail.getLength();
          }
          updateLiveDataRegistration(2, maxLive);
          // safeUnbox turns a missing LiveData or a null value into 0, so the seek bar max is
          // never null.
          progressMaxInt = androidx.databinding.ViewDataBinding.safeUnbox(maxLive != null ? (java.lang.Integer) maxLive.getValue() : null);
        }
        if ((dirtyFlags & 0xa8L) != 0) {
          LiveData playingLive = null;
          if (voiceDetail != null) {
            // read message.getMessage().getDetail().getPlaying()
            playingLive = voiceDetail.getPlaying();
          }
          updateLiveDataRegistration(3, playingLive);
          // A missing playing value unboxes to false.
          isPlayingValue = androidx.databinding.ViewDataBinding.safeUnbox(playingLive != null ? (java.lang.Boolean) playingLive.getValue() : null);
        }
        if ((dirtyFlags & 0xb0L) != 0) {
          LiveData progressLive = null;
          if (voiceDetail != null) {
            // read message.getMessage().getDetail().getProgress()
            progressLive = voiceDetail.getProgress();
          }
          updateLiveDataRegistration(4, progressLive);
          progressValueInt = androidx.databinding.ViewDataBinding.safeUnbox(progressLive != null ? (java.lang.Integer) progressLive.getValue() : null);
        }
      }
    }
    // On the initial bind only, both click listeners are attached and the seek bar is disabled, so
    // the user cannot drag it; it moves only through bound progress values.
    if ((dirtyFlags & 0x80L) != 0) {

      this.avatarImage.setOnClickListener(mCallback1);
      super.rootLayout.setOnClickListener(mCallback2);
      this.progressBar.setEnabled(false);
    }
    if ((dirtyFlags & 0xa0L) != 0) {
        // The placeholder drawable is looked up from the avatar's context each time the message
        // changes.
        ViewBindingKt.setImageUrl(this.avatarImage, userPhotoUrl, AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.avatar_placeholder), 0, null, null);
        // app:setRelativeDate(timeText, message.getMessage().getDate())
        ViewBindingKt.setRelativeDate(this.timeText, receiptDate);
    }
    if ((dirtyFlags & 0xa4L) != 0) {

        this.progressBar.setMax(progressMaxInt);
    }
    if ((dirtyFlags & 0xb0L) != 0) {

        SeekBarBindingAdapter.setProgress(this.progressBar, progressValueInt);
    }
    if ((dirtyFlags & 0xa8L) != 0) {

        SeekBarBindingKt.setSeekBarThumbSecondary(this.progressBar, isPlayingValue);
    }
    if ((dirtyFlags & 0xa2L) != 0) {

        // playerTimerIsVisible stays null when there is no LiveData or no value, and it is passed
        // boxed to setVisible.
        ViewBindingAdapters.setVisible(this.timeText, playerTimerIsVisible);
    }
    if ((dirtyFlags & 0xa1L) != 0) {

        this.durationText.setDuration(durationValue);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void onClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // message
    com.mirelix.lavendr.model.entity.view.ChatMessageView message = mMessage;
    // audioModel
    chat.MessageActions audioModel = mAudioModel;
    // audioModel != null
    boolean audioModelJavaLangObjectNull = false;
    switch(sourceId) {
      case 2: {
        // audioModel
        // message
        // audioModel.onVoiceClick(message)

        audioModelJavaLangObjectNull = (audioModel) != (null);
        // The body tap needs only the actions object; a null message is still passed on.
        if (audioModelJavaLangObjectNull) {



          audioModel.onVoiceClick(message);
        }
        break;
      }
      case 1: {
        // audioModel
        // message

        // audioModel != null
        audioModelJavaLangObjectNull = (audioModel) != (null);
        // audioModel && message
        boolean audioModelMessageJavaLangObjectNull = false;
        // The avatar tap needs both objects to be non-null, because it reads the other user's id
        // from the message.
        audioModelMessageJavaLangObjectNull = (audioModelJavaLangObjectNull) && ((message) != (null));
        if (audioModelMessageJavaLangObjectNull) {


          // message.getUser()
          audioModel.onAvatarClick(message.getOtherUserId());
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
      // Replaces all bits with 0x80, which is part of every mask in executeBindings, so the next
      // pass does a full bind and attaches the listeners.
      mDirtyFlags = 0x80L;
    }
    requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      if (16 == variableId) {
        setMessage((com.mirelix.lavendr.model.entity.view.ChatMessageView) variable);
      }
      else if (19 == variableId) {
        setAudioModel((chat.MessageActions) variable);
      }
      else {
        variableSet = false;
          }
      return variableSet;
  }

  public void setMessage(com.mirelix.lavendr.model.entity.view.ChatMessageView Message) {
    this.mMessage = Message;
    synchronized(this) {
      // 0x20 lies in every data mask, so a new message redoes all displayed values and all five
      // LiveData registrations.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }
  public void setAudioModel(chat.MessageActions AudioModel) {
    this.mAudioModel = AudioModel;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id given to updateLiveDataRegistration: 0 duration, 1 time visibility, 2
    // max, 3 playing, 4 progress. Each handler sets the matching bit 0x1, 0x2, 0x4, 0x8 or 0x10.
    switch (localFieldId) {
      case 0 :
        return onChangeDurationLive((androidx.lifecycle.LiveData<java.lang.Long>) object, fieldId);
      case 1 :
        return onChangeMutableLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeMaxLive((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
      case 3 :
        return onChangePlayingLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 4 :
        return onChangePositionLive((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMaxLive(androidx.lifecycle.LiveData<java.lang.Integer> LiveDataObj, int fieldId) {
    // Only fieldId 0, the LiveData value itself, marks the binding dirty; returning true tells the
    // caller a rebind is needed.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePlayingLive(androidx.lifecycle.LiveData<java.lang.Boolean> LiveDataObj, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePositionLive(androidx.lifecycle.LiveData<java.lang.Integer> LiveDataObj, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeDurationLive(androidx.lifecycle.LiveData<java.lang.Long> LiveDataObj, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMutableLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MutableDataObj, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): message.getMessage().getDetail().getDuration()
      flag 1 (0x2L): message.getTimeVisible()
      flag 2 (0x4L): message.getMessage().getDetail().getMax()
      flag 3 (0x8L): message.getMessage().getDetail().getPlaying()
      flag 4 (0x10L): message.getMessage().getDetail().getProgress()
      flag 5 (0x20L): message
      flag 6 (0x40L): audioModel
      flag 7 (0x80L): null
    flag mapping end*/
}
