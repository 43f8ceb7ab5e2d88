/*
 * Abstract data-binding base for an audio chat message row. It keeps the avatar image, row layout,
 * seek bar, time text and duration text. Two bindable variables feed a concrete subclass: a
 * ChatMessageView and a MessageActions object.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.view.DurationTextView;

import chat.MessageActions;

public abstract class ChatAudioBinding extends ViewDataBinding {

@NonNull
  public final ShapeableImageView avatarImage;

@NonNull
  public final LinearLayout rootLayout;

@NonNull
  public final AppCompatSeekBar progressBar;

@NonNull
  public final TextView timeText;

@NonNull
  public final DurationTextView durationText;

@Bindable
  protected ChatMessageView mMessage;

/**
 * The name suggests an audio model, but the declared type is MessageActions.
 */
@Bindable
  protected MessageActions mAudioModel;

/**
 * The superclass is initialised before any view field is assigned. All five views arrive already
 * resolved from the inflated layout.
 */
protected ChatAudioBinding(Object _bindingComponent, View _root, int _localFieldCount,
  ShapeableImageView avatarImage, LinearLayout rootLayout, AppCompatSeekBar progressBar,
      TextView timeText, DurationTextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.timeText = timeText;
    this.durationText = durationText;
  }
}
