/*
 * Shows a dialog built from a custom layout, with a title, an optional message, an image and two
 * buttons. Button taps go to an optional listener, and then the dialog dismisses itself. Values
 * given to newInstance and the button-text setters are stored in the fragment arguments and read
 * back in onCreate, so they are rebuilt when the fragment is recreated. onCreateDialog inflates
 * and fills the view, and onCreateView hands back that same view.
 */
package com.garlevio.android.voicestorm.customviews;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class PopupDialogFragment extends DialogFragment {
    /**
     * Public tag for the fragment, and also the prefix of several argument keys below.
     */
    public static final String fragmentTag = PopupDialogFragment.class.getName() + ".FRAGMENT_TAG";
    private final static String TITLE_ARGUMENT = "com.garlevio.android.voicestorm.Title";
    private final static String MESSAGE_ARGUMENT = "com.garlevio.android.voicestorm.Message";
    private static final String IMAGE_URL_ARGUMENT = "com.garlevio.android.voicestorm.ImageUrl";
    private static final String BUTTON_WHICH_ARGUMENT = fragmentTag + ".BUTTON_WHICH";
    private static final String positiveButtonKey = fragmentTag + ".POS_BUTTON_STR";
    private static final String negativeButtonKey = fragmentTag + ".NEG_BUTTON_STR";
    private static final String cancelableKey = fragmentTag + ".CANCELABLE";
    private static final String cancelableOnTouchKey = fragmentTag + ".CANCELABLE_ON_TOUCH";
    private View dialogView;
    private String title, message;
    @DrawableRes
    private int imageRes;
    /**
     * Held only in a field and not in the arguments, so a recreated fragment starts without a
     * listener.
     */
    protected ButtonClickListener listener;
    protected String positiveButtonText;
    protected String negativeButtonText;
    protected boolean cancelable = true;
    /**
     * The listener is optional; the dialog dismisses either way, after the callback.
     */
    private void onPositiveClicked(View button) {
        if (listener != null) {
            listener.onPositiveButtonClick();
        }
        dismiss();
    }

    private void onNegativeClicked(View button) {
        if (listener != null)
            listener.onNegativeButtonClick();
        dismiss();
    }

    public static PopupDialogFragment newInstance(@NonNull String title, String message, @DrawableRes int imageResource) {
        PopupDialogFragment dialogFragment = new PopupDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_ARGUMENT, title);
        // A null message leaves the key absent, so onCreate reads null and onCreateDialog hides
        // the message view.
        if (message != null) {
            bundle.putString(MESSAGE_ARGUMENT, message);
        }
        // Negative values mean no image and are not stored.
        if (imageResource > -1) {
            bundle.putInt(IMAGE_URL_ARGUMENT, imageResource);
        }
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }
    private void putArgument(String key, String value) {
        // Reuses the existing arguments so the title and other values written by newInstance are
        // kept.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putString(key, value);
        setArguments(args);
    }

    public PopupDialogFragment setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
        // Chained setter that stores the text in the field and in the arguments, so it survives
        // recreation.
        putArgument(negativeButtonKey, negativeButtonText);
        return this;
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public PopupDialogFragment setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        putArgument(positiveButtonKey, positiveButtonText);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Overwrites the fields with the argument values, including the button texts from the
        // setters.
        if (bundle != null) {
            title = bundle.getString(TITLE_ARGUMENT);
            message = bundle.getString(MESSAGE_ARGUMENT);
            imageRes = bundle.getInt(IMAGE_URL_ARGUMENT);
            positiveButtonText = bundle.getString(positiveButtonKey);
            negativeButtonText = bundle.getString(negativeButtonKey);
            cancelable = bundle.getBoolean(cancelableKey);
            bundle.getBoolean(cancelableOnTouchKey);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DsTextView titleView;
        final DsTextView messageView;
        final ImageView imageView;
        final DsButton positiveButton;
        final DsButton negativeButton;
        dialogView = View.inflate(getActivity(), R.layout.custom_dialog_view, null);
        titleView = dialogView.findViewById(R.id.custom_dialog_title_view);
        messageView = dialogView.findViewById(R.id.custom_dialog_message_view);
        imageView = dialogView.findViewById(R.id.custom_dialog_image_view);
        positiveButton = dialogView.findViewById(R.id.custom_dialog_positive_button);
        negativeButton = dialogView.findViewById(R.id.custom_dialog_negative_button);
        positiveButton.setOnClickListener(this::onPositiveClicked);
        negativeButton.setOnClickListener(this::onNegativeClicked);
        titleView.setText(title);
        // A null or empty message hides the message view.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // The stored drawable resource is loaded into the image view through Glide.
        Glide.with(getActivity()).load(imageRes).into(imageView);

        positiveButton.setText(positiveButtonText);
        negativeButton.setText(negativeButtonText);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(dialogView);
        // Cancelling by back follows the cancelable field, but tapping outside always cancels.
        builder.setCancelable(cancelable);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Returns the view already inflated by onCreateDialog.
        return dialogView;
    }

    /**
     * Callbacks for the two buttons; each call is followed by dismissal.
     */
    public interface ButtonClickListener {
        @CallbackKeep
        void onPositiveButtonClick();

        @CallbackKeep
        void onNegativeButtonClick();
    }
}
