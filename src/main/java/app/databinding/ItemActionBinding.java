package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base exposing an icon, an action button, a label and a description. It holds a nullable
 * Function0 action state for subclasses.
 */
public abstract class ItemActionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final com.google.android.material.button.MaterialButton actionButton;
    @NonNull
    public final android.widget.TextView label;
    @NonNull
    public final android.widget.TextView description;
    @Nullable
    protected kotlin.jvm.functions.Function0 mActionState;

    /**
     * All four view references are final and set once. The local field count goes unchanged to
     * ViewDataBinding.
     */
    protected ItemActionBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.ImageView icon
        , com.google.android.material.button.MaterialButton actionButton
        , android.widget.TextView label
        , android.widget.TextView description
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.actionButton = actionButton;
        this.label = label;
        this.description = description;
    }
}
