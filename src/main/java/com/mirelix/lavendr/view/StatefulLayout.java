/*
 * A FrameLayout that shows either its first child as content or one of up to six optional state
 * views, and hides the rest. The constructor reads layout ids and an initial state from XML
 * attributes. onFinishInflate then inflates and adds the state views and applies the initial
 * state. setState switches visibility and notifies the listener. The current state survives
 * instance-state saving because its code is stored in a Bundle that also wraps the superclass
 * state.
 */
package com.mirelix.lavendr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mirelix.lavendr.R;

public class StatefulLayout extends FrameLayout {

    private LayoutState initialState = LayoutState.CONTENT;
    /**
     * This stays null until setState first runs, and saveState writes nothing while it is null.
     */
    private LayoutState state;

    private OnStateChangeListener stateChangeListener;

    private View contentView;
    private View progressView;
    private View offlineView;
    private View emptyView;
    private View errorView;
    private View unmatchedView;
    private View doneView;

    /**
     * -1 means no layout was given, and initViews then creates no view for that state.
     */
    private int progressLayoutId = -1;
    private int offlineLayoutId = -1;
    private int emptyLayoutId = -1;
    private int errorLayoutId = -1;
    private int unmatchedLayoutId = -1;
    private int doneLayoutId = -1;

    public enum LayoutState {
        CONTENT(0), PROGRESS(1), OFFLINE(2), EMPTY(3), ERROR(4), UNMATCHED(5), DONE(6);

        private final int code;

        LayoutState(int code) {
            this.code = code;
        }

        /**
         * A code is the constant's position in values(), so codes must match the declaration
         * order. A code outside 0..6 throws ArrayIndexOutOfBoundsException.
         */
        public static LayoutState fromCode(int code) {
            return LayoutState.values()[code];
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Called on every setState, including the initial one from initViews and one from
     * restoreState, even when the state has not changed.
     */
    public interface OnStateChangeListener {
        void onStateChanged(View view, LayoutState state);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The numeric indexes below are positions in R.styleable.StatefulLayout and must follow
        // that array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatefulLayout);

        // Without this attribute, initialState stays CONTENT, so the content is shown and every
        // state view is hidden.
        if (typedArray.hasValue(5)) {
            initialState = LayoutState.fromCode(typedArray.getInt(5, LayoutState.CONTENT.getCode()));
        }

        if (typedArray.hasValue(4)) {
            // The -1 default keeps the no-layout marker when the attribute cannot be resolved to a
            // resource.
            progressLayoutId = typedArray.getResourceId(4, -1);
        }

        if (typedArray.hasValue(3)) {
            offlineLayoutId = typedArray.getResourceId(3, -1);
        }

        if (typedArray.hasValue(1)) {
            emptyLayoutId = typedArray.getResourceId(1, -1);
        }

        if (typedArray.hasValue(2)) {
            errorLayoutId = typedArray.getResourceId(2, -1);
        }

        if (typedArray.hasValue(6)) {
            unmatchedLayoutId = typedArray.getResourceId(6, -1);
        }

        if (typedArray.hasValue(0)) {
            doneLayoutId = typedArray.getResourceId(0, -1);
        }

        typedArray.recycle();
    }

    private void initViews() {
        // A set contentView means the views were already built, so this blocks a second inflation.
        // In the layout editor no state views are added.
        if (contentView != null || isInEditMode()) return;

        // The content must be the first child in XML. State views are appended after it, so they
        // draw above it.
        contentView = getChildAt(0);

        if (progressLayoutId != -1) {
            // Inflating with attachToRoot false lets this layout supply the layout params, and the
            // explicit addView then attaches the view.
            progressView = LayoutInflater.from(getContext()).inflate(progressLayoutId, this, false);
            addView(progressView);
        }

        if (offlineLayoutId != -1) {
            offlineView = LayoutInflater.from(getContext()).inflate(offlineLayoutId, this, false);
            addView(offlineView);
        }

        if (emptyLayoutId != -1) {
            emptyView = LayoutInflater.from(getContext()).inflate(emptyLayoutId, this, false);
            addView(emptyView);
        }

        if (errorLayoutId != -1) {
            errorView = LayoutInflater.from(getContext()).inflate(errorLayoutId, this, false);
            addView(errorView);
        }

        if (unmatchedLayoutId != -1) {
            unmatchedView = LayoutInflater.from(getContext()).inflate(unmatchedLayoutId, this, false);
            addView(unmatchedView);
        }

        if (doneLayoutId != -1) {
            doneView = LayoutInflater.from(getContext()).inflate(doneLayoutId, this, false);
            addView(doneView);
        }

        // This runs after every state view exists so that each one gets its visibility.
        setState(initialState);
    }

    /**
     * Returns the restored state, or null when the bundle is null or has no stored state.
     */
    public LayoutState restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("stateful_layout_state")) {
            LayoutState layoutState = LayoutState.fromCode(savedInstanceState.getInt("stateful_layout_state"));
            setState(layoutState);
            return layoutState;
        }
        return null;
    }

    public void saveState(Bundle outState) {
        if (state != null) {
            outState.putInt("stateful_layout_state", state.getCode());
        }
    }

    public LayoutState getState() {
        return state;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The Bundle is the one built by onSaveInstanceState. Our state is restored first, and
        // then the nested superclass state replaces the parameter and goes to super.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            restoreState(bundle);
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        saveState(bundle);
        return bundle;
    }

    public void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * A null state matches no branch, so every view is hidden and the listener receives null.
     */
    public void setState(LayoutState state) {
        this.state = state;

        if (contentView != null) contentView.setVisibility(state == LayoutState.CONTENT ? VISIBLE : GONE);
        if (progressView != null) progressView.setVisibility(state == LayoutState.PROGRESS ? VISIBLE : GONE);
        if (offlineView != null) offlineView.setVisibility(state == LayoutState.OFFLINE ? VISIBLE : GONE);
        if (emptyView != null) emptyView.setVisibility(state == LayoutState.EMPTY ? VISIBLE : GONE);
        if (errorView != null) errorView.setVisibility(state == LayoutState.ERROR ? VISIBLE : GONE);
        if (unmatchedView != null) unmatchedView.setVisibility(state == LayoutState.UNMATCHED ? VISIBLE : GONE);
        if (doneView != null) doneView.setVisibility(state == LayoutState.DONE ? VISIBLE : GONE);

        if (stateChangeListener != null) stateChangeListener.onStateChanged(this, state);
    }
}
