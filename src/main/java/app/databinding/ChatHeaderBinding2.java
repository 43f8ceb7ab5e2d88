/*
 * Shows a chat header's date as relative text in a single TextView. setHeader stores the
 * ChatHeaderView and sets a dirty bit. executeBindings then reads the header's date and passes it
 * to ViewBindingKt.setRelativeDate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBindingKt;

import com.mirelix.lavendr.model.entity.view.ChatHeaderView;

import java.util.Date;

public class ChatHeaderBinding2 extends ChatHeaderBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 0x1 marks a new header and 0x2 a full invalidation. The constructor's invalidateAll
     * resets the starting all-ones value to 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView dateView;

    public ChatHeaderBinding2(@Nullable DataBindingComponent component, @NonNull View root) {
        // There are two slots: 0 is the root layout and 1 the date view. No view is bound by id
        // alone.
        this(component, root, mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }

    private ChatHeaderBinding2(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dateView = (TextView) bindings[1];
        this.dateView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 16 is the only variable id accepted here. Any other id returns false and changes
        // nothing.
        if (16 == variableId) {
            setHeader((ChatHeaderView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeader(@Nullable ChatHeaderView Header) {

        this.header = Header;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            // header != null
            boolean headerJavaLangObjectNull = false;
            // header
            ChatHeaderView header = ChatHeaderBinding2.this.header;
            // header.headerDate
            Date headerHeaderDate = null;
            // header != null ? header.headerDate : null
            boolean headerDateValue = false;

        // A null header still reaches the bind step. headerHeaderDate keeps its null start value,
        // and setRelativeDate is called with null.
        headerJavaLangObjectNull = (header) != (null);
        if(headerJavaLangObjectNull) {
            headerDateValue = true;
        }
        else {
            headerDateValue = false;
        }
        // Both bits fall inside mask 0x3, so setHeader and invalidateAll both re-read the date.
        // For example, flags 0x1 give 0x1 & 0x3 = 0x1 and take this path.
        if ((dirtyFlags & 0x3L) != 0) {
                if (headerDateValue) {
                    headerHeaderDate = header.getHeaderDate();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingKt.setRelativeDate(this.dateView, headerHeaderDate);
        }
    }
}
