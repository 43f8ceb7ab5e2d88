/*
 * Holds a row's title, artist and duration text views, a cover image and an icon image. The song,
 * a boxed playing flag and a no-argument Kotlin callback are kept as protected variables, and
 * every subclass must implement setSong, setPlaying and setListener. Because mPlaying is a Boolean
 * object, it can be null as well as true or false.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.entity.SpotifySong;

public abstract class SpotifySongBinding extends ViewDataBinding {
  public final TextView titleText;

  public final ShapeableImageView coverImage;

  public final TextView artistText;

  public final ImageView iconImage;

  public final TextView durationText;

  protected SpotifySong mSong;

  protected Boolean mPlaying;

  protected kotlin.jvm.functions.Function0 mListener;

  protected SpotifySongBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ShapeableImageView coverImage, TextView artistText, ImageView iconImage,
      TextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.coverImage = coverImage;
    this.artistText = artistText;
    this.iconImage = iconImage;
    this.durationText = durationText;
  }

  public abstract void setSong(SpotifySong song);

  public abstract void setPlaying(Boolean playing);

  public abstract void setListener(kotlin.jvm.functions.Function0 listener);
}
