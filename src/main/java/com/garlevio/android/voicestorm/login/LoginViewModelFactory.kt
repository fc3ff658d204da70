/*
 * Builds LoginViewModel and LoginWebViewModel for a ViewModelProvider, passing the stored app,
 * extras and repositories, which default to the shared singletons. Classes are matched with
 * isAssignableFrom in order, so a requested supertype of LoginViewModel gets a LoginViewModel. Any
 * other class throws IllegalArgumentException.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garlevio.android.voicestorm.VoiceStormApp

class LoginViewModelFactory(
    private val app: VoiceStormApp,
    private val extras: Bundle,
    private val communityRepository: LoginRepository = LoginRepository.INSTANCE,
    private val loginRepository: LoginRepository2 = LoginRepository2.getInstance()
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        when {
            modelClass.isAssignableFrom(LoginViewModel::class.java) ->
                LoginViewModel(app, extras, communityRepository, loginRepository)
            modelClass.isAssignableFrom(LoginWebViewModel::class.java) ->
                LoginWebViewModel(app)
            else ->
                throw IllegalArgumentException("Unknown ViewModel class")
        } as T
}
