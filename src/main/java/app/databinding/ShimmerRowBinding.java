/*
 * Abstract binding for a row with a shimmer container, three images and a label. It exposes the
 * views and four variables: enabled, title, click action and expanded. Each variable has an
 * abstract setter, so code holding this type can update it while the subclass decides which views
 * to refresh. The fields are protected so the subclass can read them when it rebinds.
 */
package app.databinding;

import kotlin.jvm.functions.Function0;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;


import com.facebook.shimmer.ShimmerFrameLayout;

@SuppressWarnings("unchecked")
public abstract class ShimmerRowBinding extends ViewDataBinding {

    public final ImageView badgeView;

    public final ImageView iconView;

    public final ImageView statusView;

    public final ShimmerFrameLayout shimmerView;

    public final TextView labelView;

    protected Boolean enabled;

    protected String title;

    protected Function0 clickAction;

    protected Boolean expanded;

    protected ShimmerRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView badgeView, ImageView iconView, ImageView statusView,
        ShimmerFrameLayout shimmerView, TextView labelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeView = badgeView;
        this.iconView = iconView;
        this.statusView = statusView;
        this.shimmerView = shimmerView;
        this.labelView = labelView;
    }

    public abstract void setEnabled(Boolean enabled);

    public abstract void setTitle(String title);

    public abstract void setClickAction(Function0 clickAction);

    public abstract void setExpanded(Boolean expanded);

}
