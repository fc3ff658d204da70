/*
 * Lets subclasses build their bottom-sheet dialog in createBottomSheetDialog. The final
 * onCreateDialog then adds FLAG_SECURE to the dialog's window when the shared DsApiSettings
 * instance asks for screenshot protection.
 */
package com.garlevio.android.voicestorm.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.dsapi.rest.DsApiSettings;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
  /**
   * The default hook returns the stock bottom-sheet dialog, and subclasses override it to supply
   * their own.
   */
  protected Dialog createBottomSheetDialog(@Nullable Bundle savedInstanceState) {
    return super.onCreateDialog(savedInstanceState);
  }

  @NonNull
  @Override
  public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    Dialog dialog = createBottomSheetDialog(savedInstanceState);

    // Skips the flag, rather than failing, when the setting is off or the dialog has no window.
    if (DsApiSettings.getInstance().isBackgroundScreenshotProtection() &&
        dialog.getWindow() != null) {
      dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    return dialog;
  }
}
