/*
 * Keeps everything the dialog needs in its argument bundle, under keys prefixed with the class
 * name, so a recreated fragment rebuilds the same dialog. Static helpers build, configure and show
 * it under one fixed tag, which dismissDialog looks up. createDialog reads the bundle to build
 * either an indeterminate spinner or a titled alert. onClick copies the bundle, adds the button
 * and delivers it to the first receiver found.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.fragment.BaseDialogFragment;
import com.toyota.one.R;

/**
 * Message, question or progress dialog. The button pressed goes back, with the dialog's arguments
 * and BUTTON_WHICH_KEY, to a {@link Callback}, to the fragment named by withFragmentCallback, or
 * else to the activity when it is a {@link DialogCallback}.
 */
public class GenericDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {

    /**
     * The fixed tag every dialog here is shown under; with several shown, dismissDialog finds only
     * one.
     */
    public static final String FRAGMENT_TAG_KEY = GenericDialogFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Carries the DialogInterface button constant, such as BUTTON_POSITIVE or BUTTON_NEGATIVE, in
     * the bundle sent on.
     */
    public static final String BUTTON_WHICH_KEY = GenericDialogFragment.class.getName() + ".BUTTON_WHICH";

    private static final String TITLE_KEY = GenericDialogFragment.class.getName() + ".TITLE";
    private static final String MESSAGE_KEY = GenericDialogFragment.class.getName() + ".MESSAGE";
    private static final String DETAIL_KEY = GenericDialogFragment.class.getName() + ".DETAIL";
    private static final String PROGRESS_KEY = GenericDialogFragment.class.getName() + ".PROGRESS";
    private static final String POSITIVE_KEY = GenericDialogFragment.class.getName() + ".POSITIVE";
    private static final String NEGATIVE_KEY = GenericDialogFragment.class.getName() + ".NEGATIVE";
    /**
     * Holds a Parcelable Callback, so the receiver survives recreation along with the other
     * arguments.
     */
    private static final String CALLBACK_KEY = GenericDialogFragment.class.getName() + ".CALLBACK";
    /**
     * Holds a fragment tag rather than a reference, so the receiver is found again after
     * recreation.
     */
    private static final String TARGET_TAG_KEY = GenericDialogFragment.class.getName() + ".TARGET_TAG";
    private static final String CANCEL_ON_TOUCH_KEY = GenericDialogFragment.class.getName() + ".CANCEL_ON_TOUCH";

    /**
     * Receives the dialog's arguments with BUTTON_WHICH_KEY set to the button pressed.
     */
    public interface DialogCallback {
        void onDialogButtonPressed(Bundle args);
    }

    /**
     * Set directly or from the arguments in onCreate; a value set directly wins over the stored
     * one.
     */
    protected String positiveButtonText;
    protected String negativeButtonText;

    /**
     * The empty constructor lets the framework recreate the fragment, whose state then comes back
     * from the arguments.
     */
    public GenericDialogFragment() {
    }

    public static GenericDialogFragment newInstance(@Nullable String title, @Nullable String message,
                                                    @Nullable String detail) {
        GenericDialogFragment fragment = new GenericDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MESSAGE_KEY, message);
        args.putString(DETAIL_KEY, detail);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a message with an OK button.
     */
    public static GenericDialogFragment showSimpleDialog(Activity activity, @Nullable String message, boolean cancelable) {
        // With cancelable false, neither back nor an outside touch closes the dialog; only its
        // button does.
        GenericDialogFragment fragment = newInstance(null, message, null);
        fragment.setCancelable(cancelable);
        return show(activity, fragment);
    }

    /**
     * Shows a message with an OK button; the button goes to the callback.
     */
    public static GenericDialogFragment showDialogWithCallback(Activity activity, @Nullable String message,
                                                               @Nullable String detail, boolean cancelable,
                                                               @Nullable Callback callback) {
        GenericDialogFragment fragment = newInstance(null, message, detail);
        fragment.setCancelable(cancelable);
        fragment.setCallback(callback);
        return show(activity, fragment);
    }

    /**
     * Shows a spinner with the message; it is not kept across a configuration change.
     */
    public static GenericDialogFragment showNonRetainedDialog(Activity activity, @Nullable String message, boolean cancelable) {
        GenericDialogFragment fragment = newInstance(null, message, null);
        // getArguments is not null here, because newInstance has just set the arguments.
        fragment.getArguments().putBoolean(PROGRESS_KEY, true);
        fragment.setCancelable(cancelable);
        fragment.setRetainInstance(false);
        return show(activity, fragment);
    }

    /**
     * Dismisses the dialog shown under FRAGMENT_TAG_KEY, if any.
     */
    public static void dismissDialog(@Nullable FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_KEY);
        // Any DialogFragment under that tag is dismissed, not only this class. State loss is
        // allowed, so this also works after onSaveInstanceState.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    private static GenericDialogFragment show(Activity activity, GenericDialogFragment fragment) {
        // Nothing is shown for a non-fragment or finishing activity, or once state is saved, since
        // a commit then would throw. The unshown fragment is still returned.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            if (!fm.isStateSaved()) {
                fragment.show(fm, FRAGMENT_TAG_KEY);
            }
        }
        return fragment;
    }

    /**
     * Creates and attaches an empty bundle on first use, so the setters work on a fragment built
     * without newInstance.
     */
    private Bundle ensureArguments() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        return args;
    }

    public void setMessage(@Nullable String message) {
        ensureArguments().putString(MESSAGE_KEY, message);
    }

    public void setPositiveButtonText(@Nullable String text) {
        // Kept in the field for this instance and in the arguments for a recreated one.
        positiveButtonText = text;
        ensureArguments().putString(POSITIVE_KEY, text);
    }

    public void setNegativeButtonText(@Nullable String text) {
        negativeButtonText = text;
        ensureArguments().putString(NEGATIVE_KEY, text);
    }

    public void setCancelableOnTouch(boolean cancelableOnTouch) {
        ensureArguments().putBoolean(CANCEL_ON_TOUCH_KEY, cancelableOnTouch);
    }

    public void setCallback(@Nullable Callback callback) {
        ensureArguments().putParcelable(CALLBACK_KEY, callback);
    }

    /**
     * Sends the button pressed to that fragment, found again by its tag, which must be the
     * callback given.
     */
    public void withFragmentCallback(Fragment fragment, DialogCallback callback) {
        // Only the tag is stored. When a button is pressed, the fragment is looked up by that tag
        // in this dialog's parent fragment manager, and a fragment without a tag stores null,
        // which onClick treats as no target.
        ensureArguments().putString(TARGET_TAG_KEY, fragment.getTag());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = ensureArguments();
        // Fills only fields not already set, so a value set directly before creation wins.
        if (positiveButtonText == null) {
            positiveButtonText = args.getString(POSITIVE_KEY);
        }
        if (negativeButtonText == null) {
            negativeButtonText = args.getString(NEGATIVE_KEY);
        }
    }

    /**
     * Builds the dialog: a spinner for a progress dialog, otherwise the title, message and
     * buttons.
     */
    @NonNull
    @Override
    public Dialog createDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = ensureArguments();
        String message = args.getString(MESSAGE_KEY);
        String detail = args.getString(DETAIL_KEY);
        // A progress dialog ignores the title, the detail and the button texts.
        if (args.getBoolean(PROGRESS_KEY)) {
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            // An absent message falls back to the loading string, while an empty one is shown as
            // empty.
            progressDialog.setMessage(message != null ? message : getString(R.string.progress_bar_loading));
            // Outside touches cancel the spinner only when asked; the default here is false, not
            // the cancelable flag the alert uses.
            progressDialog.setCanceledOnTouchOutside(args.getBoolean(CANCEL_ON_TOUCH_KEY, false));
            return progressDialog;
        }
        CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(getActivity());
        String title = args.getString(TITLE_KEY);
        if (!TextUtils.isEmpty(title)) {
            builder.applyTitleText(title);
        }
        // Example: message A and detail B give A, a blank line, then B. With only one of them,
        // that one is shown alone.
        String text = TextUtils.isEmpty(detail) ? message
                : (TextUtils.isEmpty(message) ? detail : message + "\n\n" + detail);
        if (!TextUtils.isEmpty(text)) {
            builder.applyMessage(text);
        }
        // The positive button is always present and falls back to R.string.ok; the negative one
        // appears only when it has text.
        builder.applyPositiveButton(TextUtils.isEmpty(positiveButtonText) ? getString(R.string.ok) : positiveButtonText, this);
        if (!TextUtils.isEmpty(negativeButtonText)) {
            builder.applyNegativeButton(negativeButtonText, this);
        }
        Dialog dialog = builder.create();
        // Unless set explicitly, outside touches cancel the alert exactly when the fragment is
        // cancelable.
        dialog.setCanceledOnTouchOutside(args.getBoolean(CANCEL_ON_TOUCH_KEY, isCancelable()));
        return dialog;
    }

    /**
     * Sends the dialog's arguments, with the button pressed, on.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A copy, so the button added for this press does not stay in the fragment's own
        // arguments.
        Bundle result = new Bundle(ensureArguments());
        result.putInt(BUTTON_WHICH_KEY, which);
        Activity activity = getActivity();

        // A Callback takes priority and gets the bundle after any stored arguments. Once one is
        // set, the other receivers are never tried, even if it finds no target.
        Callback callback = result.getParcelable(CALLBACK_KEY);
        if (callback != null) {
            callback.invoke(activity, result);
            return;
        }
        String targetTag = result.getString(TARGET_TAG_KEY);
        // Looked up in the parent manager, so the target must be registered there. A tag that
        // finds nothing, or finds a fragment that is not a DialogCallback, falls through to the
        // activity.
        if (targetTag != null && getParentFragmentManager() != null) {
            Fragment target = getParentFragmentManager().findFragmentByTag(targetTag);
            if (target instanceof DialogCallback) {
                ((DialogCallback) target).onDialogButtonPressed(result);
                return;
            }
        }
        // The last resort; with no receiver at all, the press goes nowhere.
        if (activity instanceof DialogCallback) {
            ((DialogCallback) activity).onDialogButtonPressed(result);
        }
    }
}
