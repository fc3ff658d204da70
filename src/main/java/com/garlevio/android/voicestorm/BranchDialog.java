/*
 * Shows a frameless dialog with a title, a message and a column of buttons built at runtime, one
 * per branch. It reports the chosen branch id, or 0 when the dialog is dismissed without a choice.
 * The Builder collects the title, message and branches, flattens each branch into a Bundle and
 * stores everything in the fragment arguments; a Listener, if given, is kept only in a field.
 * onCreateView reads the arguments back to build the views. A button click sets branchReported,
 * dismisses the dialog, then notifies. Results go to the Listener when it is set, otherwise to the
 * Parcelable Callback from the arguments.
 */
package com.garlevio.android.voicestorm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.databinding.BranchDialogBinding;
import com.garlevio.android.voicestorm.util.Utilities;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

public class BranchDialog extends AppCompatDialogFragment implements DialogInterface.OnClickListener {
  public static final String FRAGMENT_TAG = BranchDialog.class.getName() + ".FRAGMENT_TAG";

  /**
   * These keys are shared by the top-level arguments and the per-branch Bundles. ICON_KEY,
   * TEXT_KEY and ID_KEY are used only inside a branch Bundle.
   */
  private static String TITLE_KEY = "KEY_TITLE";
  private static String MESSAGE_KEY = "KEY_MESSAGE";
  private static String MESSAGE_APPEARANCE_KEY = "KEY_MESSAGE_APPEARANCE";
  private static String ICON_KEY = "KEY_ICON";
  private static String TEXT_KEY = "KEY_TEXT";
  private static String ID_KEY = "KEY_ID";
  private static String CALLBACK_KEY = "KEY_CALLBACK";
  private static String BRANCHES_KEY = "KEY_BRANCHES";
  /**
   * Set by the Builder and not saved in the arguments, so after the fragment is recreated it is
   * null and results fall back to the callback.
   */
  private Listener listener;
  /**
   * Becomes true once a branch button is clicked, so onDismiss skips its cancel report.
   */
  private boolean branchReported;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A positive resource id wins over text, and text is stored only when it is non-empty. With
   * resId 0 and empty or null text, nothing is stored, so bindText later hides the view. For
   * example, resId 0 with text "Edit" stores the CharSequence.
   */
  private static void putResourceOrText(Bundle bundle, String key, int resId, CharSequence text) {
    if (resId > 0) {
      bundle.putInt(key, resId);
    } else if (!TextUtils.isEmpty(text)) {
      bundle.putCharSequence(key, text);
    }
  }

  private void setListener(Listener listener) {
    this.listener = listener;
  }

  /**
   * An Integer value is treated as a string resource id and a CharSequence as literal text. A
   * missing key or any other type hides the view with GONE.
   */
  private static void bindText(Bundle d, String key, TextView v) {
    final Object o = d.get(key);
    if (o instanceof Integer) {
      v.setText((Integer) o);
    } else if (o instanceof CharSequence) {
      v.setText((CharSequence) o);
    } else {
      v.setVisibility(View.GONE);
    }
  }

  /**
   * The listener takes precedence. The callback is used only when no listener is set and the
   * fragment is attached and has arguments.
   */
  protected void notifyResult(int option) {
    if (listener != null) {
      listener.onBranchSelected(option);
    } else {
      final FragmentActivity activity = getActivity();
      if (activity != null) {
        final Bundle args = getArguments();
        if (args != null) {
          final Callback callback = args.getParcelable(CALLBACK_KEY);
          if (callback != null) {
            callback.invoke(activity, option);
          }
        }
      }
    }
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    notifyResult(which);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle args = getArguments();
    if (args == null) {
      args = new Bundle();
    }

    // 8dp converted to pixels, used both as the button's vertical padding and as the icon padding.
    final int dp8 = Utilities.dpToPx(getContext(), 8);

    final BranchDialogBinding _b = BranchDialogBinding.inflate(inflater, container, false);
    // The title key fills subtitleText and the message key fills titleText.
    bindText(args, TITLE_KEY, _b.subtitleText);
    bindText(args, MESSAGE_KEY, _b.titleText);
    if (args.containsKey(MESSAGE_APPEARANCE_KEY)) {
      _b.titleText.setTextAppearance(args.getInt(MESSAGE_APPEARANCE_KEY));
    }
    // Each entry is expected to be a Bundle made by Branch.toBundle; other Parcelables are logged
    // and skipped. A branch Bundle without text gets no button. Buttons are added in array order,
    // top to bottom.
    final Parcelable[] branches = args.getParcelableArray(BRANCHES_KEY);
    if (branches != null) {
      for (Parcelable p : branches) {
        if (p instanceof Bundle) {
          final Bundle branch = (Bundle) p;
          // getInt yields 0 for a missing key, so a branch without an icon gets no drawable below,
          // and a branch without an id reports 0.
          final int iconRes = branch.getInt(ICON_KEY);
          final int id = branch.getInt(ID_KEY);
          if (branch.containsKey(TEXT_KEY)) {
            final Button b = new AppCompatButton(getContext(), null, 0);
            b.setTextAppearance(getContext(), R.style.BorderlessButtonStyle);
            b.setGravity(Gravity.CENTER_VERTICAL);
            b.setTextSize(18);
            b.setAllCaps(false);
            b.setPadding(0, dp8, 0, dp8);
            b.setFocusable(true);
            b.setFocusableInTouchMode(false);
            b.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_view_in_focus));
            bindText(branch, TEXT_KEY, b);
            if (iconRes != 0) {
              //noinspection ResourceType
              b.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
              b.setCompoundDrawablePadding(dp8);
            }
            // The branch id is carried on the view tag and unboxed again in the click handler.
            b.setTag(id);
            b.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                final int option = (int) v.getTag();
                // Marked first, so the onDismiss that dismiss triggers reports no 0 before this
                // branch id: the receiver sees only the chosen id.
                branchReported = true;
                dismiss();
                notifyResult(option);
              }
            });
            _b.layout.addView(b);
          }
        } else {
          Log.w("BranchDialog", "onCreateView: Parcelable not a Bundle: " + p);
        }
      }
    }
    final View view = _b.getRoot();
    view.setMinimumWidth(Utilities.getDialogWidth(getActivity()));
    return view;
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    Log.d("BranchDialog", "onDismiss: dialog: " + dialog + ", " + this);
    super.onDismiss(dialog);
    // Reported only when no branch was picked, so 0 means cancelled to receivers.
    if (!branchReported) {
      notifyResult(0);
    }
  }

  public interface Listener {
    void onBranchSelected(int branch);
  }

  public static class Builder {

    @StringRes
    private int titleRes;
    private CharSequence title;
    @StringRes
    private int messageRes;
    private CharSequence message;
    @StyleRes
    private int messageAppearance;
    private List<Branch> branches;
    private Callback callback;
    private Listener listener;

    private void addBranch(Branch branch) {
      if (branches == null) {
        branches = new ArrayList<>();
      }
      branches.add(branch);
    }

    public Builder addBranchRes(@StringRes int textRes, int id) {
      addBranch(new Branch(0, textRes, id));
      return this;
    }

    public Builder addBranchIconRes(@DrawableRes int iconRes, @StringRes int textRes, int id) {
      addBranch(new Branch(iconRes, textRes, id));
      return this;
    }

    public Builder addBranchIconText(@DrawableRes int iconRes, CharSequence text, int id) {
      addBranch(new Branch(iconRes, text, id));
      return this;
    }

    public Builder addBranchText(CharSequence text, int id) {
      addBranch(new Branch(0, text, id));
      return this;
    }

    /**
     * Branches are turned into a Bundle array so they can be stored as Parcelables, and list order
     * becomes button order. The callback is stored even when it is null.
     */
    protected Bundle buildArguments() {
      final Bundle args = new Bundle();
      putResourceOrText(args, TITLE_KEY, titleRes, title);
      putResourceOrText(args, MESSAGE_KEY, messageRes, message);
      if (messageAppearance > 0) {
        args.putInt(MESSAGE_APPEARANCE_KEY, messageAppearance);
      }
      if (branches != null) {
        final Bundle[] array = new Bundle[branches.size()];
        for (int i = 0; i < branches.size(); i++) {
          array[i] = branches.get(i).toBundle();
        }
        args.putParcelableArray(BRANCHES_KEY, array);
      }
      args.putParcelable(CALLBACK_KEY, callback);
      return args;
    }

    /**
     * The listener is set on the instance after the arguments, because it is not part of the
     * Bundle.
     */
    public BranchDialog build() {
      final BranchDialog dialog = createDialog();
      dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog);
      dialog.setArguments(buildArguments());
      dialog.setListener(listener);
      return dialog;
    }

    protected BranchDialog createDialog() {
      return new BranchDialog();
    }

    public Builder setCallback(Callback callback) {
      this.callback = callback;
      return this;
    }

    public Builder setListener(Listener listener) {
      this.listener = listener;
      return this;
    }

    public Builder setTitleRes(@StringRes int titleRes) {
      this.titleRes = titleRes;
      return this;
    }

    public Builder setTitle(CharSequence title) {
      this.title = title;
      return this;
    }

    /**
     * Builds the dialog and shows it under FRAGMENT_TAG.
     */
    public BranchDialog show(FragmentManager fm) {
      final BranchDialog dialog = build();
      dialog.show(fm, FRAGMENT_TAG);
      return dialog;
    }

    /**
     * One button entry: an icon resource (0 for none), a text resource or literal text, and the id
     * reported when it is clicked.
     */
    private static class Branch {
      @DrawableRes
      int iconRes;
      @StringRes
      int textRes;
      CharSequence text;
      int id;

      public Branch(@DrawableRes int iconRes, @StringRes int textRes, int id) {
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.id = id;
      }

      /**
       * The icon is stored only when it is positive. Text follows putResourceOrText, so an entry
       * with textRes 0 and no text yields a Bundle without TEXT_KEY, and therefore no button.
       */
      protected Bundle toBundle() {
        final Bundle b = new Bundle();
        if (iconRes > 0) {
          b.putInt(ICON_KEY, iconRes);
        }
        putResourceOrText(b, TEXT_KEY, textRes, text);
        b.putInt(ID_KEY, id);
        return b;
      }

      /**
       * Leaves textRes at 0, so toBundle falls back to the given text.
       */
      public Branch(@DrawableRes int iconRes, CharSequence text, int id) {
        this.iconRes = iconRes;
        this.text = text;
        this.id = id;
      }
    }
  }
}
