/*
 * Base binding for a header with title, subtitle and caption text views laid out against a
 * guideline. It holds a level, a count item and a no-argument Kotlin function. It declares an
 * abstract setter for each of the three, which a concrete subclass must implement.
 */
package app.databinding;

import kotlin.jvm.functions.Function0;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import app.presence.CountItem;

public abstract class HeaderBinding extends androidx.databinding.ViewDataBinding {
    public final TextView titleText;
    public final Guideline guideline;
    public final TextView subtitleText;
    public final TextView captionText;
  protected int mLevel;
  protected CountItem mProfile;
  protected Function0 mHeader;

  protected HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, Guideline guideline, TextView subtitleText, TextView captionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.guideline = guideline;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
  }

  /**
   * Abstract, so each concrete header binding decides how a new level reaches the views.
   */
  public abstract void setLevel(int level);

  public abstract void setProfile(CountItem profile);

  public abstract void setHeader(Function0 header);
}
