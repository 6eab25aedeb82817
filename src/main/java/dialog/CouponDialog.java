/*
 * A title-less dialog built from one layout. Each setter fills a view and makes it visible, and
 * the button helpers wrap the caller's listener so the dialog can close itself before that
 * listener runs. The views are looked up once in the constructor, so their ids must exist in
 * dialog_coupon.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import res.LayoutIds;
import res.ResId;

/**
 * The app's message dialog: title, message (with a description, an icon or a progress bar) and up
 * to two buttons. Parts that are not set stay hidden.
 */
public class CouponDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView descriptionView;
    private final ImageView iconView;
    private final ProgressBar progressBar;
    private final Button positiveButton;
    private final Button negativeButton;
    /**
     * Read when a button is clicked, so changing it after the buttons are bound still takes
     * effect. It is false by default.
     */
    private boolean autoDismiss;

    public CouponDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.dialog_coupon);
        titleView = findViewById(ResId.dialog_title);
        messageView = findViewById(ResId.dialog_message);
        descriptionView = findViewById(ResId.dialog_description);
        iconView = findViewById(ResId.dialog_icon);
        progressBar = findViewById(ResId.dialog_progress);
        positiveButton = findViewById(ResId.dialog_positive);
        negativeButton = findViewById(ResId.dialog_negative);
    }

    @Override
    public void setTitle(CharSequence title) {
        showText(titleView, title);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and routes it through the CharSequence overload, so both
        // forms fill and show the title view.
        setTitle(getContext().getString(titleId));
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(positiveButton, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(negativeButton, text, listener);
    }

    public void setPositiveButtonRes(int textId, View.OnClickListener listener) {
        setPositiveButton(getContext().getString(textId), listener);
    }

    public void setNegativeButtonRes(int textId, View.OnClickListener listener) {
        setNegativeButton(getContext().getString(textId), listener);
    }

    /** textSize in pixels. */
    public void setMessage(String message, float textSize) {
        showText(messageView, message);
        // COMPLEX_UNIT_PX treats the number as raw pixels, so 42f is 42 pixels on every screen and
        // is not scaled by density.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setConfirmMessage(String message, float textSize) {
        setMessage(message, textSize);
    }

    public void setMessageWithDescription(String message, String description, float textSize) {
        setMessage(message, textSize);
        // Also fills and shows the description view. Its text size is left as the layout sets it.
        showText(descriptionView, description);
    }

    /** The int is the message's gravity: its callers pass Gravity.CENTER or Gravity.LEFT. */
    public void setMessageWithIcon(String message, float textSize, int gravity) {
        setMessage(message, textSize);
        // The gravity applies only to the message view; for example, Gravity.CENTER centres each
        // line of the message text.
        messageView.setGravity(gravity);
    }

    public void setProgressMessage(String message) {
        showText(messageView, message);
        // Unlike setMessage, this sets no text size. The progress bar is made visible alongside
        // the message.
        progressBar.setVisibility(View.VISIBLE);
    }

    /** With true, a button closes the dialog before its listener runs. */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    private void bindButton(Button button, String text, final View.OnClickListener listener) {
        showText(button, text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the listener, so the dialog is already told to close even
                // if the listener throws.
                if (autoDismiss) {
                    dismiss();
                }
                // A null listener is allowed. With autoDismiss on, that gives a button that only
                // closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    private static void showText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }
}
