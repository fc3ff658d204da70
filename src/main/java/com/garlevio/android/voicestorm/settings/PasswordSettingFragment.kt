/*
 * Changes the signed-in user's password from three fields. Done checks that all are filled and the
 * two new entries match, then sends the change with NetworkManager. On success it stores the
 * returned token and expiry in DsApiCurrentUser before closing with RESULT_OK. The error block and
 * the progress bar are the only state between the request and its answer. Both are updated on the
 * main thread, and only while the view exists.
 */
package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.databinding.PasswordSettingBinding
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.NetworkManager
import com.garlevio.dsapi.rest.isSuccessful
import com.garlevio.dsapi.v1.endpoints.LoginApi
import com.toyota.one.R

/**
 * The current password, the new one and its confirmation; Done sends the change.
 */
class PasswordSettingFragment : HelperFragment() {
    private lateinit var binding: PasswordSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the Done item to be added.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PasswordSettingBinding.inflate(inflater, container, false)
        // The binding keeps no labels; they are looked up by id.
        setLabel(R.id.current_pwd_label, R.string.password_setting_current_label)
        setLabel(R.id.new_pwd_label, R.string.password_setting_new_label)
        setLabel(R.id.verify_pwd_label, R.string.password_setting_verify_label)
        // The binding's button names stand for the clear buttons of the three fields
        // (current_pwd_clear, new_pwd_clear, verify_pwd_clear).
        binding.saveButton.setOnClickListener { binding.currentPasswordInput.setText("") }
        binding.changeButton.setOnClickListener { binding.newPasswordInput.setText("") }
        binding.cancelButton.setOnClickListener { binding.confirmPasswordInput.setText("") }
        // Starts with the error block hidden; null hides both container and text.
        showError(null)
        binding.progressBar.visibility = View.GONE
        return binding.root
    }

    private fun setLabel(viewId: Int, textRes: Int) {
        // A label id missing from the layout is skipped instead of throwing.
        binding.root.findViewById<TextView>(viewId)?.setText(textRes)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_done, menu)
        helperActivity?.refreshMenuTint()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            changePassword()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Null text becomes empty, and empty fields fail the required check.
     */
    private fun textOf(input: EditText): String = input.text?.toString().orEmpty()

    private fun changePassword() {
        val currentPassword = textOf(binding.currentPasswordInput)
        val newPassword = textOf(binding.newPasswordInput)
        val confirmPassword = textOf(binding.confirmPasswordInput)
        // Nothing is trimmed, so a field of spaces counts as filled and is sent as typed.
        if (currentPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
            showError(getString(R.string.password_setting_error_required))
            return
        }
        // Checked only after all three are filled, so an empty confirmation reports "required",
        // not "mismatch".
        if (newPassword != confirmPassword) {
            showError(getString(R.string.password_setting_error_mismatch))
            return
        }
        showError(null)
        // Shown until the answer arrives.
        binding.progressBar.visibility = View.VISIBLE
        NetworkManager.enqueue(LoginApi.changePassword(currentPassword, newPassword)) {
            val success = response.isSuccessful()
            val login = response.result
            // The token is stored only for a success that carries one; otherwise the existing
            // token stays.
            if (success && login?.token != null) {
                // The server answers with a fresh session token.
                DsApiCurrentUser.getInstance().setAccessToken(login.token)
                DsApiCurrentUser.getInstance().setTokenExpiry(login.expiration)
            }
            val error = response.error
            // With no activity the answer is dropped. With no view the stale binding isn't
            // touched, and the screen stays open.
            activity?.runOnUiThread {
                if (view == null) return@runOnUiThread
                binding.progressBar.visibility = View.GONE
                if (success) {
                    Toast.makeText(requireContext(), R.string.password_setting_success, Toast.LENGTH_LONG).show()
                    // RESULT_OK tells the caller the change went through before the activity
                    // closes.
                    requireActivity().setResult(Activity.RESULT_OK)
                    requireActivity().finish()
                } else {
                    // Uses the server error when there is one, and the default message otherwise;
                    // the fields keep their text.
                    showError(ErrorMessages.getErrorMessage(requireContext(), R.string.password_setting_error_default, error))
                }
            }
        }
    }

    private fun showError(message: String?) {
        binding.errorText.text = message
        val visibility = if (message == null) View.GONE else View.VISIBLE
        binding.errorContainer.visibility = visibility
        binding.errorText.visibility = visibility
    }

    companion object {
        /**
         * The class name plus a suffix, used by PasswordSettingActivity when adding this fragment.
         */
        val fragmentTag: String = PasswordSettingFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
