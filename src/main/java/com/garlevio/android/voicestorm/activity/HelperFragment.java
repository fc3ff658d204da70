/*
 * Fragments built on this base reach their HelperActivity host through getHelperActivity, which
 * tolerates detachment, or getHostActivity, which throws when detached. API errors are forwarded
 * to the host's handleApiErrors, and the host's onBackPressed asks isBackHandled before going
 * back. Pause, resume and hide changes become onActivated and onDeactivated calls, each made only
 * while the fragment is resumed and shown.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.dsapi.rest.DsApiError;

/**
 * Base of the app's fragments, hosted by a {@link HelperActivity}: reaches the host, makes
 * callbacks that find this fragment again by its tag, hands API errors to the host's shared
 * handling, and tells when it comes to the front or leaves it.
 */
public class HelperFragment extends Fragment {

    /**
     * The hosting HelperActivity, or null when detached or hosted by another kind of activity.
     */
    @Nullable
    public HelperActivity getHelperActivity() {
        Activity activity = getActivity();
        return activity instanceof HelperActivity ? (HelperActivity) activity : null;
    }

    /**
     * The hosting HelperActivity; only for fragments known to be attached.
     */
    public HelperActivity getHostActivity() {
        // requireActivity throws IllegalStateException when detached, and the cast throws
        // ClassCastException under another kind of activity.
        return (HelperActivity) requireActivity();
    }

    /**
     * The host's screen frame (toolbar, subtitle, containers).
     */
    public HelperActivity.Binding getActivityBinding() {
        return getHostActivity().getBinding();
    }

    /**
     * The fragment's arguments, never null.
     */
    @NonNull
    public Bundle getArgs() {
        // A missing bundle is replaced by an empty one that is also stored, so values later put
        // into the returned bundle stay with the fragment.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        return args;
    }

    /**
     * The enum constant stored under the key: by name (as BundleBuilder.putEnum stores it) or as
     * the constant itself. Null when the bundle has none or the name is unknown.
     */
    @Nullable
    public static <E extends Enum<E>> E getEnumArgument(Class<E> enumClass, @Nullable Bundle args, String key) {
        if (args == null) {
            return null;
        }
        // get returns whatever was stored: a constant put directly matches at once, a String is
        // parsed as a name, and any other type gives null.
        Object value = args.get(key);
        if (enumClass.isInstance(value)) {
            return enumClass.cast(value);
        }
        return value instanceof String ? parseEnum(enumClass, (String) value) : null;
    }

    /**
     * The enum constant of that name, or null for a null or unknown name.
     */
    @Nullable
    public static <E extends Enum<E>> E parseEnum(Class<E> enumClass, @Nullable String name) {
        if (name == null) {
            return null;
        }
        try {
            // valueOf needs the exact, case-sensitive constant name, so "red" does not find RED
            // and yields null.
            return Enum.valueOf(enumClass, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A callback that calls the named method of this fragment, found again by its tag or id.
     */
    public FragmentCallback createCallback(String methodName) {
        return new FragmentCallback(methodName, this);
    }

    /**
     * Hands the error to the host's shared handling.
     *
     * @return true when it was taken care of; false also when the fragment has no host.
     */
    public boolean handleErrors(boolean showMessage, @Nullable String message, @Nullable Callback retry,
                                @Nullable DsApiError error) {
        HelperActivity activity = getHelperActivity();
        // With no HelperActivity host the error is reported as not handled, so the caller must
        // deal with it.
        return activity != null && activity.handleApiErrors(showMessage, message, retry, error);
    }

    /**
     * True while the fragment is added and shown, not hidden behind another tab's fragment.
     */
    public boolean isActive() {
        return isAdded() && !isHidden();
    }

    /**
     * Asked by the host when Back is pressed.
     *
     * @return true when the fragment has dealt with Back itself.
     */
    public boolean isBackHandled() {
        return false;
    }

    /**
     * A result that came back with RESULT_OK and data.
     *
     * @return true when the fragment has dealt with it.
     */
    protected boolean onActivityResultHandled(int requestCode, Intent data) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only an OK result with data is offered to onActivityResultHandled; cancelled results and
        // ones without data always go to the default handling.
        if (resultCode == Activity.RESULT_OK && data != null && onActivityResultHandled(requestCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called when the fragment stops being the one in front: paused or hidden.
     */
    protected void onActivated() {
    }

    /**
     * Called when the fragment becomes the one in front: resumed while shown, or shown again.
     */
    protected void onDeactivated() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment resuming with its activity stays silent; onHiddenChanged reports it
        // once it is shown.
        if (!isHidden()) {
            onDeactivated();
        }
    }

    @Override
    public void onPause() {
        // Called before super.onPause, so the subclass still sees a resumed fragment.
        if (!isHidden()) {
            onActivated();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide changes while not resumed are ignored because onResume and onPause already report
        // those points; this keeps the two callbacks paired.
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            onActivated();
        } else {
            onDeactivated();
        }
    }
}
