/*
 * Abstract binding base for a settings form with name and bio text inputs. It keeps a
 * SettingsViewModel in the view-model field and a ChangeEmailViewModel in the settings handler
 * field for a subclass to bind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.mirelix.lavendr.ui.myprofile.settings.ChangeEmailViewModel;

import app.settings.SettingsViewModel;

public abstract class SettingsFormBinding extends ViewDataBinding {

    protected SettingsViewModel mViewModel;

    protected ChangeEmailViewModel mSettingsHandler;

    public final TextInputEditText nameInput;

    public final TextInputEditText bioInput;

    protected SettingsFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextInputEditText nameInput, TextInputEditText bioInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameInput = nameInput;
        this.bioInput = bioInput;
    }

}
