/*
 * Shows a single-button information dialog that reuses the standard layout, hides its title and
 * negative button, and narrows the side padding of its content. The positive button reports
 * onConfirm, and every other way the dialog closes reports onCancel through a dismiss listener.
 * The confirmed flag, set before dismiss(), tells that listener to skip onCancel for the positive
 * path, and the listener resets it for the next showing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.bugsee.library.R;
import com.bugsee.library.util.gui.ViewUtils;

public class InfoDialog extends Dialog
{
    private TextView         descriptionView;
    protected TextView       positiveButton;
    private DialogListener listener;
    /**
     * Set only by the positive click and cleared by the dismiss listener.
     */
    private boolean        confirmed;

    public InfoDialog(Context context) {
        super(context, R.style.BugseeConfirmationDialog);

        setContentView(R.layout.bugsee_standard_dialog);

        bindViews();
    }

    protected void bindViews()
    {
        descriptionView = (TextView)findViewById(R.id.description);
        positiveButton = (TextView)findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(positiveClick);
        // The label comes from a fixed string resource.
        positiveButton.setText(R.string.bugsee_info_dialog_positive_button);

        findViewById(R.id.negativeButton).setVisibility(View.GONE);
        findViewById(R.id.title).setVisibility(View.GONE);

        // Every dismissal except the positive button reports onCancel, including the back key and touches outside the dialog.
        setOnDismissListener(dismissListener);

        View contentContainer = findViewById(R.id.contentContainer);
        // 8 dp converted to pixels for the current display; top and bottom padding stay as the
        // layout defines them.
        int sidePadding = ViewUtils.dipsToPixels(getContext(), 8.0F);
        contentContainer.setPadding(
                sidePadding,
                contentContainer.getPaddingTop(),
                sidePadding,
                contentContainer.getPaddingBottom());
    }

    public void setDescription(int resourceId)
    {
        descriptionView.setText(resourceId);
    }

    public void setListener(DialogListener listener)
    {
        this.listener = listener;
    }

    private View.OnClickListener positiveClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // dismiss() also triggers the dismiss listener, which skips onCancel for a
            // positive click, so the listener receives only onConfirm here.
            confirmed = true;
            dismiss();
            if (listener != null)
            {
                listener.onConfirm();
            }
        }
    };

    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener()
    {
        @Override
        public void onDismiss(DialogInterface dialog)
        {
            // A positive click finds the flag set, clears it and returns without calling onCancel.
            // A back-key or outside-touch close finds it false and calls onCancel.
            if (confirmed)
            {
                confirmed = false;
                return;
            }
            if (listener != null)
            {
                listener.onCancel();
            }
        }
    };
}
