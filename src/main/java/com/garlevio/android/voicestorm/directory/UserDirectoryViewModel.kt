/*
 * Runs directory searches as background jobs and hands their outcome to the fragment through two
 * LiveData objects, one for result pages and one for errors. search queues a SearchTask that keeps
 * a reference to this ViewModel. When the task finishes, it posts either the response's result or
 * its error.
 */
package com.garlevio.android.voicestorm.directory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.NetworkTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.rest.DsApiFacade
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiDirectoryUser
import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers
import com.garlevio.dsapi.v1.type.DsApiEnums.UserDirectorySearchType
import com.garlevio.dsapi.v1.type.DsApiImageInfo

class UserDirectoryViewModel : ViewModel() {
	private val usersLiveData = MutableLiveData<DsApiDirectoryUsers>()
	private val errorLiveData = MutableLiveData<DsApiError?>()
	/**
	 * Returns null for a null user and an empty map for a user with no profile pictures, so
	 * callers can tell the two cases apart.
	 */
	fun getProfilePictures(user: DsApiDirectoryUser?): Map<String, DsApiImageInfo>? {
		return if (user != null) {
			if (user.profilePictureImages != null) user.profilePictureImages else emptyMap()
		} else null
	}

	fun getErrorLiveData(): MutableLiveData<DsApiError?> {
		return errorLiveData
	}

	fun getUsersLiveData(): MutableLiveData<DsApiDirectoryUsers> {
		return usersLiveData
	}

	/**
	 * Returns at once; the outcome arrives later on usersLiveData or errorLiveData.
	 */
	fun search(query: String?, searchType: UserDirectorySearchType?, offset: Int?, limit: Int?) {
		VoiceStormApp.getInstance().messagingService.addJobInBackground(SearchTask(query, searchType, offset, limit, this))
	}

	internal class SearchTask(
			private val query: String?, private val searchType: UserDirectorySearchType?, private val offset: Int?, private val limit: Int?,
			private val viewModel: UserDirectoryViewModel

	) : NetworkTask<DsApiDirectoryUsers>() {
		override fun fetchResponse(): DsApiResponse<DsApiDirectoryUsers> {
			// a null query means all
			val q = query ?: ""
			val response = DsApiFacade.searchDirectoryUsers(q, searchType, offset, limit)
			// The response is logged under a fixed tag before it is returned, whether or not it
			// succeeded.
			ApiUtils.logResponse("UserDirectoryTaskFragment", "search", response)
			return response
		}

		override fun onSuccess() {
			// postValue may be called from any thread and delivers the value to observers on the
			// main thread.
			viewModel.getUsersLiveData().postValue(response.result)
		}

		override fun onFailure() {
			viewModel.getErrorLiveData().postValue(response.error)
		}
	}
}
