/*
 * Shows an alert dialog whose title, message and button labels come from the fragment arguments.
 * Each label is stored either as a string resource id or as text. Button clicks and dismissal are
 * passed to a Parcelable Callback that is also kept in the arguments. The nested Builder fills the
 * arguments Bundle, dismisses any dialog already added under FRAGMENT_TAG, and then adds the new
 * fragment under that tag, so show leaves at most one such dialog in a fragment manager. All
 * settings live in the arguments, so they are rebuilt after the fragment is recreated.
 */
package com.garlevio.android.voicestorm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.fragment.BaseDialogFragment;

public class AlternativeDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {
  public static final String FRAGMENT_TAG = AlternativeDialogFragment.class.getName() + ".FRAGMENT_TAG";

  /**
   * Finds the dialog by the shared tag and dismisses it, allowing state loss so this works even
   * after the host state is saved. Does nothing when no fragment has the tag.
   */
  public static void dismissExisting(FragmentManager fm) {
    final DialogFragment dialogFragment = (AlternativeDialogFragment) fm.findFragmentByTag(FRAGMENT_TAG);
    if (dialogFragment != null) {
      dialogFragment.dismissAllowingStateLoss();
    }
  }

  @NonNull
  @Override
  public Dialog createDialog(final Bundle savedInstanceState) {
    final CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(getContext());
    final Bundle args = getArguments();
    // Each argument may be an Integer, read as a resource id, or a CharSequence, used as text. A
    // missing key or any other type leaves that part unset. For example, setTitleRes stores an
    // int, so the Integer branch applies.
    if (args != null) {
      {
        final Object titleObject = args.get("title");
        if (titleObject instanceof Integer) {
          builder.applyTitleRes((Integer) titleObject);
        } else if (titleObject instanceof CharSequence) {
          builder.applyTitleText((CharSequence) titleObject);
        }
      }

      {
        final Object messageObject = args.get("message");
        if (messageObject instanceof Integer) {
          builder.applyMessageRes((Integer) messageObject);
        } else if (messageObject instanceof CharSequence) {
          builder.applyMessage((CharSequence) messageObject);
        }
      }

      {
        final Object positiveButtonRes = args.get("positiveButton");
        if (positiveButtonRes instanceof Integer) {
          builder.applyPositiveButtonRes((Integer) positiveButtonRes, AlternativeDialogFragment.this);
        } else if (positiveButtonRes instanceof CharSequence) {
          builder.applyPositiveButton((CharSequence) positiveButtonRes, AlternativeDialogFragment.this);
        }
      }

      {
        final Object negativeButtonRes = args.get("negativeButton");
        if (negativeButtonRes instanceof Integer) {
          builder.applyNegativeButtonRes((Integer) negativeButtonRes, AlternativeDialogFragment.this);
        } else if (negativeButtonRes instanceof CharSequence) {
          builder.applyNegativeButton((CharSequence) negativeButtonRes, AlternativeDialogFragment.this);
        }
      }
    }
    builder.applyOnDismissListener(AlternativeDialogFragment.this);
    final AlertDialog dialog = builder.create();
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    // Buttons are recoloured once the dialog is shown, because AlertDialog only hands out its
    // button views after it has been created.
    dialog.setOnShowListener(di -> {
      final Button nagBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
      nagBtn.setTextColor(VoiceStormApp.getAccentColor());
      final Button cancelBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
      cancelBtn.setTextColor(VoiceStormApp.getAccentColor());
    });
    return dialog;
  }

  /**
   * Passes which to the Callback stored in the arguments, only while the fragment is attached to
   * an activity. With no activity, no arguments or no callback, nothing happens.
   */
  protected void notifyCallback(int which) {
    final FragmentActivity activity = getActivity();
    if (activity != null) {
      final Bundle args = getArguments();
      if (args != null) {
        final Callback callback = args.getParcelable("callback");
        if (callback != null) {
          callback.invoke(activity, which);
        }
      }
    }
  }

  /**
   * which is the DialogInterface constant for the clicked button, such as BUTTON_POSITIVE or
   * BUTTON_NEGATIVE.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    notifyCallback(which);
  }

  /**
   * Every dismissal reports 0 to the callback, including one from a button click or an outside
   * touch.
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    notifyCallback(0);
  }

  public static class Builder {
    private Bundle args = new Bundle();

    /**
     * The old dialog is dismissed before the new one is added under the same tag, so
     * findFragmentByTag later finds this one. commitAllowingStateLoss lets show run after state is
     * saved, but then the addition may not be restored.
     */
    public AlternativeDialogFragment show(FragmentManager fm) {
      dismissExisting(fm);
      final AlternativeDialogFragment dialog = createFragment();
      dialog.setArguments(args);
      final FragmentTransaction transaction = fm.beginTransaction();
      transaction.add(dialog, FRAGMENT_TAG);
      transaction.commitAllowingStateLoss();
      return dialog;
    }

    protected AlternativeDialogFragment createFragment() {
      return new AlternativeDialogFragment();
    }

    public Builder setCallback(Callback callback) {
      args.putParcelable("callback", callback);
      return this;
    }

    public Builder setMessageRes(int messageRes) {
      args.putInt("message", messageRes);
      return this;
    }

    public Builder setMessage(String message) {
      args.putString("message", message);
      return this;
    }

    public Builder setNegativeButtonRes(int message) {
      args.putInt("negativeButton", message);
      return this;
    }

    public Builder setPositiveButtonRes(int message) {
      args.putInt("positiveButton", message);
      return this;
    }

    public Builder setTitleRes(int titleRes) {
      args.putInt("title", titleRes);
      return this;
    }

    public Builder setTitle(String title) {
      args.putString("title", title);
      return this;
    }

    @Override
    public String toString() {
      return args.toString();
    }
  }
}
