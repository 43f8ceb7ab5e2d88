package app.binding;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.callback2.TransitionConfig;

/**
 * Binding adapters the generated binding classes call for visibility and simple view state. A null
 * value counts as false (or 0).
 */
public final class ViewBindingAdapters {

    private ViewBindingAdapters() {
    }

    private static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }

    /** Visible when true, else gone. */
    public static void setVisible(View view, Boolean visible) {
        view.setVisibility(isTrue(visible) ? View.VISIBLE : View.GONE);
    }

    public static void setVisibility(View view, Boolean visible) {
        setVisible(view, visible);
    }

    public static void setViewVisible(View view, Boolean visible) {
        setVisible(view, visible);
    }

    public static void setShown(View view, Boolean shown) {
        setVisible(view, shown);
    }

    public static void goneIfFalse(View view, Boolean visible) {
        setVisible(view, visible);
    }

    public static void setSentDateVisibility(View view, Boolean visible) {
        setVisible(view, visible);
    }

    /** Gone when true, else visible. */
    public static void setGone(View view, Boolean gone) {
        view.setVisibility(isTrue(gone) ? View.GONE : View.VISIBLE);
    }

    /** Invisible (keeping its space) when true, else visible. */
    public static void setHidden(View view, Boolean hidden) {
        view.setVisibility(isTrue(hidden) ? View.INVISIBLE : View.VISIBLE);
    }

    public static void setFeatureEnabled(View view, Boolean enabled) {
        view.setEnabled(isTrue(enabled));
    }

    public static void setCurrentItem(ViewPager pager, Integer item) {
        pager.setCurrentItem(item == null ? 0 : item);
    }

    /** The keyboard's action key on the field goes to the listener. */
    public static void setEditorActionListener(TextView view, TextView.OnEditorActionListener listener) {
        view.setOnEditorActionListener(listener);
    }

    /**
     * A tap on the pager's left half steps back a page and one on its right half steps forward;
     * swipes still reach the pager. A null config removes the tap steps.
     */
    public static void setPageTransition(ViewPager pager, TransitionConfig config) {
        if (config == null) {
            pager.setOnTouchListener(null);
            return;
        }
        GestureDetector detector = new GestureDetector(pager.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                if (event.getX() < pager.getWidth() / 2f) {
                    config.previous();
                } else {
                    config.next();
                }
                return true;
            }
        });
        pager.setOnTouchListener((view, event) -> {
            detector.onTouchEvent(event);
            return false;
        });
    }
}
