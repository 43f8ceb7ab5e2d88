/*
 * Shows a two-button confirmation dialog built from a shared standard layout, with a light or dark
 * theme chosen by the constructor flag. The constructor binds the title, description and button
 * views, and the setters then fill in their text. Each button dismisses the dialog and then tells
 * the registered DialogListener to confirm or cancel.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bugsee.library.R;
import com.bugsee.library.util.StringUtils;

public class ConfirmationDialog extends Dialog {
    private TextView titleView;
    private TextView descriptionView;

    protected TextView positiveButton;

    protected TextView negativeButton;

    private DialogListener listener;

    public ConfirmationDialog(Context context, boolean dark) {
        super(context, dark ? R.style.BugseeConfirmationDialogDark : R.style.BugseeConfirmationDialogLight);

        setContentView(R.layout.bugsee_standard_dialog);

        bindViews();
    }

    protected void bindViews() {
        titleView = (TextView)findViewById(R.id.title);
        descriptionView = (TextView)findViewById(R.id.description);
        positiveButton = (TextView)findViewById(R.id.positiveButton);
        // positiveButton must exist in the layout. negativeButton is optional and gets its
        // listener only when it is found.
        positiveButton.setOnClickListener(positiveClick);
        negativeButton = (TextView)findViewById(R.id.negativeButton);
        if (negativeButton != null)
        {
            negativeButton.setOnClickListener(negativeClick);
        }
    }

    public void setDescription(String description)
    {
        descriptionView.setText(description);
    }

    public void setListener(DialogListener listener)
    {
        this.listener = listener;
    }

    public void setNegativeText(final String value) {
        // Button labels are shown upper-cased through StringUtils, using the dialog's context.
        negativeButton.setText(StringUtils.toUpperCase(getContext(), value));
    }

    public void setPositiveText(final String value) {
        positiveButton.setText(StringUtils.toUpperCase(getContext(), value));
    }

    public void setTitleText(final String title)
    {
        titleView.setText(title);
    }

    private View.OnClickListener negativeClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Dismisses first, then notifies if a listener is set. A dialog closed another way,
            // such as the back key or an outside touch, reports nothing to the listener.
            dismiss();
            if (listener != null)
            {
                listener.onCancel();
            }
        }
    };

    private View.OnClickListener positiveClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            dismiss();
            if (listener != null)
            {
                listener.onConfirm();
            }
        }
    };

    @Override
    public void setTitle(int resId)
    {
        // Sends title resources to the layout's own title view instead of the window title.
        this.titleView.setText(resId);
    }
}
