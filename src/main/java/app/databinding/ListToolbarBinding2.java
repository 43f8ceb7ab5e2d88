/*
 * Exposes the container, button, toolbar and title of a toolbar-topped list layout. A
 * FailureListener as listState and a FeelingsViewModel as listCallbacks are held for a concrete
 * subclass to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import app.core2.FailureListener;
import app.viewmodel.FeelingsViewModel;

public abstract class ListToolbarBinding2 extends ViewDataBinding {

    // views
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final com.google.android.material.button.MaterialButton button;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final TextView title;
    // variables
    @Bindable
    protected FailureListener listState;
    @Bindable
    protected FeelingsViewModel listCallbacks;

    /**
     * Each view is assigned once. The fields are final and annotated non-null, so callers must not
     * pass null.
     */
    protected ListToolbarBinding2(Object _bindingComponent, View _root, int _localFieldCount,LinearLayout container, com.google.android.material.button.MaterialButton button, MaterialToolbar toolbar, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.button = button;
        this.toolbar = toolbar;
        this.title = title;
    }
}
