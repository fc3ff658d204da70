package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.databinding.SettingsFragmentBinding
import com.toyota.one.R

/**
 * One row per setting; a tap opens that setting's screen.
 */
class SettingsFragment : HelperFragment() {
    private lateinit var binding: SettingsFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsFragmentBinding.inflate(inflater, container, false)
        // The binding keeps only the rows; their titles are looked up by id.
        setRowTitle(R.id.email_setting, R.string.settings_email)
        setRowTitle(R.id.language_setting, R.string.settings_language)
        setRowTitle(R.id.notifications_setting, R.string.settings_notifications)
        setRowTitle(R.id.password_setting, R.string.settings_password)
        // Rows in the binding's order: email, language, notifications, password.
        binding.rowOne.setOnClickListener { open(ActivityNavigator.Destination.EmailSetting) }
        binding.rowTwo.setOnClickListener { open(ActivityNavigator.Destination.LanguageSetting) }
        binding.rowThree.setOnClickListener { open(ActivityNavigator.Destination.NotificationSettings) }
        binding.rowFour.setOnClickListener { open(ActivityNavigator.Destination.PasswordSetting) }
        return binding.root
    }

    private fun setRowTitle(viewId: Int, textRes: Int) {
        binding.root.findViewById<TextView>(viewId)?.setText(textRes)
    }

    private fun open(destination: ActivityNavigator.Destination) {
        ActivityNavigator.openDestination(requireContext(), destination)
    }

    companion object {
        val fragmentTag: String = SettingsFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
