package com.garlevio.android.voicestorm.feed

import androidx.lifecycle.ViewModel

import com.garlevio.android.voicestorm.NetworkTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.PostRepository
import com.garlevio.android.voicestorm.messaging.ImageLoaderHolder
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.rest.DsApiFacade
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory

import background.tasks.dispatch.core.RequestDispatcher

class CategoryFeedViewModel : ViewModel() {

    private var dispatcher: RequestDispatcher? = null

    init {
        // Requests go through the image loader's dispatcher, so category loads share its queue.
        dispatcher = ImageLoaderHolder.getInstance(VoiceStormApp.getInstance()).imageLoader
    }

    // Serves the cached categories unless a reload is due.
    fun loadCategories(userId: Long,
                       completion: (DsApiCategories) -> Unit,
                       failure: (DsApiError) -> Unit) {
        if (PostRepository.needsCategoriesReload()) {
            // If dispatcher is null, nothing is enqueued and neither completion nor failure is
            // ever called.
            dispatcher?.enqueue(CategoriesReloadRequest(userId, completion, failure))
        } else {
            completion(PostRepository.getCategories())
        }
    }

    /**
     * Passing null makes every later load a silent no-op that reports neither success nor failure.
     */
    fun setDispatcher(dispatcher: RequestDispatcher?) {
        this.dispatcher = dispatcher
    }

    fun loadCategoryChildren(userId: Long,
                             categoryId: Long,
                             completion: (DsApiCategories) -> Unit,
                             failure: (DsApiError) -> Unit) {
        dispatcher?.enqueue(CategoryChildrenRequest(userId, categoryId, completion, failure))
    }

    /**
     * The list is kept by reference, so changes made to it before the task fetches are sent with
     * the request.
     */
    fun loadCategoriesByIds(userId: Long,
                    categoryIds: MutableList<Long>,
                    completion: (DsApiCategories) -> Unit,
                    failure: (DsApiError) -> Unit) {
        dispatcher?.enqueue(CategoriesByIdsRequest(userId, categoryIds, completion, failure))
    }

    fun loadCategory(categoryId: Long, completion: (DsApiCategory) -> Unit, failure: (DsApiError) -> Unit) {
        dispatcher?.enqueue(CategoryByIdRequest(categoryId, completion, failure))
    }

    fun refreshCategory(categoryId: Long, completion: (DsApiCategory) -> Unit, failure: (DsApiError) -> Unit) {
        dispatcher?.enqueue(CategoryRefreshRequest(categoryId, completion, failure))
    }

    private class CategoriesReloadRequest(val userId: Long,
                                          val completion: (DsApiCategories) -> Unit,
                                          val failure: (DsApiError) -> Unit)
        : NetworkTask<DsApiCategories>() {

        override fun fetchResponse(): DsApiResponse<DsApiCategories> {
            return DsApiFacade.getUserCategories(userId)
        }

        override fun onFailure() {
            // Throws if a failure arrives without an error set on the response.
            failure(response.error!!)
        }

        override fun onSuccess() {
            // Stores the result before reading it back, so the caller gets what the repository
            // returns, not the raw response.
            PostRepository.setCategories(response.result)
            completion(PostRepository.getCategories())
        }

    }

    private class CategoryChildrenRequest(val userId: Long,
                                          val categoryId: Long,
                                          val completion: (DsApiCategories) -> Unit,
                                          val failure: (DsApiError) -> Unit)
        : NetworkTask<DsApiCategories>() {

        override fun fetchResponse(): DsApiResponse<DsApiCategories> {
            return DsApiFacade.getCategories(userId, categoryId)
        }

        override fun onFailure() {
            failure(response.error!!)
        }

        override fun onSuccess() {
            completion(this.result)
        }
    }

    private class CategoriesByIdsRequest(val userId: Long,
                                 val categoryIds: MutableList<Long>,
                                 val completion: (DsApiCategories) -> Unit,
                                 val failure: (DsApiError) -> Unit)
        : NetworkTask<DsApiCategories>() {

        override fun fetchResponse(): DsApiResponse<DsApiCategories> {
            return DsApiFacade.getUserCategoryList(userId, categoryIds)
        }

        override fun onFailure() {
            failure(response.error!!)
        }

        override fun onSuccess() {
            completion(this.result)
        }
    }

    private class CategoryByIdRequest(val categoryId: Long,
                                      val completion: (DsApiCategory) -> Unit,
                                      val failure: (DsApiError) -> Unit)
        : NetworkTask<DsApiCategory>() {

        override fun fetchResponse(): DsApiResponse<DsApiCategory> {
            return DsApiFacade.getCategory(categoryId)
        }

        override fun onFailure() {
            failure(response.error!!)
        }

        override fun onSuccess() {
            // Throws if a success response carries no result.
            completion(this.response.result!!)
        }
    }

    /**
     * Sends the same request as CategoryByIdRequest. Neither one writes to PostRepository.
     */
    private class CategoryRefreshRequest(val categoryId: Long,
                                      val completion: (DsApiCategory) -> Unit,
                                      val failure: (DsApiError) -> Unit)
        : NetworkTask<DsApiCategory>() {

        override fun fetchResponse(): DsApiResponse<DsApiCategory> {
            return DsApiFacade.getCategory(categoryId)
        }

        override fun onFailure() {
            failure(response.error!!)
        }

        override fun onSuccess() {
            completion(this.response.result!!)
        }
    }

}
