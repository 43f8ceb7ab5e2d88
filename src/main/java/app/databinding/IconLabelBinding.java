/*
 * Abstract binding that holds an icon view and a text label for one layout, leaving it to a
 * subclass to apply the selected flag and the title through the two setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconLabelBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView label;
    protected boolean selected;
    protected String title;

    protected IconLabelBinding(final Object o, final View view, final int n,
            final ImageView icon, final TextView label) {
        super(o, view, n);
        this.icon = icon;
        this.label = label;
    }

    public abstract void setSelected(final boolean p0);

    public abstract void setTitle(final String p0);
}
