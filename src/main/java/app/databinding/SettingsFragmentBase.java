/*
 * Abstract data binding for a scrollable settings screen whose header and footer are nested
 * bindings of included layouts, a TextValueBinding and a SwitchRowBinding. It holds two nullable
 * variables, a switch listener and a profile view model, which subclasses store and pass to the
 * views.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.settings.ProfileViewModel2;
import app.options.SettingsSwitchListener;

public abstract class SettingsFragmentBase extends ViewDataBinding {

  @NonNull public final ScrollView scrollView;

  @NonNull public final TextValueBinding header;

  @NonNull public final SwitchRowBinding footer;

  @Nullable protected SettingsSwitchListener primaryViewModel;

  @Nullable protected ProfileViewModel2 secondaryViewModel;

  protected SettingsFragmentBase(Object contract, View abstractView, int variableIndex,
      ScrollView scrollView, TextValueBinding header, SwitchRowBinding footer) {
    super(contract, abstractView, variableIndex);
    this.scrollView = scrollView;
    this.header = header;
    this.footer = footer;
  }
}
