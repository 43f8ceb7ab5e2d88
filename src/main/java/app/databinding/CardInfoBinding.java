/*
 * Exposes the icon, title and subtitle views of a card layout and keeps two nullable variables, an
 * option item and a settings listener, whose abstract setters concrete subclasses implement to
 * store the value and refresh the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class CardInfoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView subtitle;
    @Nullable
    protected app.options.OptionItem mTitleModel;
    @Nullable
    protected app.options.SettingsItemListener mBodyModel;

    /**
     * The three views are final and set once here, while the two variables stay null until a
     * setter runs.
     */
    protected CardInfoBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.ImageView icon
        , android.widget.TextView title
        , android.widget.TextView subtitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    public abstract void setTitleModel(@Nullable app.options.OptionItem titleModel);
    public abstract void setBodyModel(@Nullable app.options.SettingsItemListener bodyModel);
}
