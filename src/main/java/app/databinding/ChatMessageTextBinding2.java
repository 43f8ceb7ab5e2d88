/*
 * Holds three text views of a chat text message layout and two bindable variables, a
 * ChatMessageView and a MessageActions presenter, for a concrete subclass to read when it binds.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.model.entity.view.ChatMessageView;

import chat.MessageActions;

public abstract class ChatMessageTextBinding2 extends ViewDataBinding {

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @Bindable
  protected ChatMessageView message;

  @Bindable
  protected MessageActions presenter;

  /**
   * Arguments map one to one onto the first, second and third text fields in that order.
   */
  protected ChatMessageTextBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstText, TextView secondText, TextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }
}
