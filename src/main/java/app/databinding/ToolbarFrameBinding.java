/*
 * Exposes a frame container and a toolbar from a settings page layout. A SettingsView as pageState
 * and a SettingsViewModel as pageAction are held for a concrete subclass to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import app.settings.SettingsView;
import app.settings.SettingsViewModel;

public abstract class ToolbarFrameBinding extends ViewDataBinding {

    // views
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final MaterialToolbar toolbar;
    // variables
    @Bindable
    protected SettingsView pageState;
    @Bindable
    protected SettingsViewModel pageAction;

    /**
     * Both views are stored once in final fields.
     */
    protected ToolbarFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,FrameLayout container, MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.toolbar = toolbar;
    }
}
