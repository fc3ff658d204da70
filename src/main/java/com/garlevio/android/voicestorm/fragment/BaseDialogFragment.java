/*
 * Lets subclasses build their dialog in createDialog. The final onCreateDialog then adds
 * FLAG_SECURE to the dialog's window when the shared DsApiSettings instance asks for screenshot
 * protection.
 */
package com.garlevio.android.voicestorm.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garlevio.dsapi.rest.DsApiSettings;

public abstract class BaseDialogFragment extends DialogFragment {
  /**
   * Subclasses override this hook instead of onCreateDialog, which is final, so the protection
   * check always runs on the dialog they return.
   */
  protected Dialog createDialog(@Nullable Bundle savedInstanceState) {
    return super.onCreateDialog(savedInstanceState);
  }

  @NonNull
  @Override
  public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    Dialog dialog = createDialog(savedInstanceState);

    if (DsApiSettings.getInstance().isBackgroundScreenshotProtection() &&
        dialog.getWindow() != null) {
      dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    return dialog;
  }
}
