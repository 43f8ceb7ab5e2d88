/*
 * Base binding for a verification screen. It exposes three buttons, an avatar and a thumbnail
 * image, a toolbar, and title, subtitle, step and footer text views, all handed in through the
 * constructor. The photo header state and the profile verification view model sit in protected
 * fields for a subclass to read when it binds.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import app.ui.verification.PhotoHeaderViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.ui.verification.ProfileVerificationViewModel;

public abstract class VerificationBinding extends androidx.databinding.ViewDataBinding {
    public final MaterialButton firstButton;
    public final MaterialButton secondButton;
    public final MaterialButton thirdButton;
    public final ShapeableImageView avatarImage;
    public final ShapeableImageView thumbImage;
    public final MaterialToolbar toolbar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView stepText;
    public final TextView footerText;
  protected PhotoHeaderViewModel state;
  protected ProfileVerificationViewModel viewModel;

  protected VerificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton firstButton, MaterialButton secondButton, MaterialButton thirdButton,
      ShapeableImageView avatarImage, ShapeableImageView thumbImage, MaterialToolbar toolbar,
      TextView titleText, TextView subtitleText, TextView stepText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.avatarImage = avatarImage;
    this.thumbImage = thumbImage;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.stepText = stepText;
    this.footerText = footerText;
  }
}
