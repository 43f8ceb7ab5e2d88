/*
 * Base binding for an onboarding screen. It exposes the toolbar, logo, title, helper and error
 * texts, the text input with its layout, and the continue button as public final views, all handed
 * in through the constructor. The navigator state and the handler sit in protected fields for a
 * subclass to read when it binds.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.onboarding.OnboardingNavigator;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mirelix.lavendr.ui.onboarding.OnboardingHandler;

public abstract class OnboardingBinding extends androidx.databinding.ViewDataBinding {
    public final MaterialButton continueButton;
    public final TextView titleText;
    public final TextInputEditText inputField;
    public final ImageView logoImage;
    public final TextView helperText;
    public final TextInputLayout inputLayout;
    public final TextView errorText;
    public final MaterialToolbar toolbar;
  protected OnboardingNavigator mState;
  protected OnboardingHandler mHandler;

  protected OnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton continueButton, TextView titleText, TextInputEditText inputField,
      ImageView logoImage, TextView helperText, TextInputLayout inputLayout, TextView errorText,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.titleText = titleText;
    this.inputField = inputField;
    this.logoImage = logoImage;
    this.helperText = helperText;
    this.inputLayout = inputLayout;
    this.errorText = errorText;
    this.toolbar = toolbar;
  }
}
