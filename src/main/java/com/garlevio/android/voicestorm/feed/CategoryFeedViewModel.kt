/*
 * Runs category lookups as NetworkTask jobs on a JobManager and reports each result through the
 * completion or failure lambda the caller passed in. Each job fetches one DsApiResponse in
 * fetchResponse and then reports through onSuccess or onFailure. Only the full category tree goes
 * through VoiceStormCache, which both decides whether a fetch is needed and stores the fresh tree.
 * Every load method goes through the dispatcher field, so while it is null the request is dropped
 * and neither callback runs.
 */
package com.garlevio.android.voicestorm.feed

import androidx.lifecycle.ViewModel

import com.garlevio.android.voicestorm.NetworkTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.VoiceStormCache
import com.garlevio.android.voicestorm.messaging.ImageLoaderHolder
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.rest.DsApiFacade
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory

import com.birbit.android.jobqueue.JobManager

class CategoryFeedViewModel : ViewModel() {

    /**
     * Queue for every load method; it starts as the holder's JobManager and can be swapped through
     * setDispatcher.
     */
    private var dispatcher: JobManager? = null

    init {
        // The view model uses the app-wide holder's JobManager instance rather than creating its
        // own queue.
        dispatcher = ImageLoaderHolder.getInstance(VoiceStormApp.getInstance()).imageLoader
    }

    // Serves the cached categories unless a reload is due.
    fun loadCategories(userId: Long,
                       completion: (DsApiCategories) -> Unit,
                       failure: (DsApiError) -> Unit) {
        // A fetch is queued when the cache reports it is stale or holds no tree; a first call on
        // an empty cache always queues a reload, while a call with a fresh tree answers at once.
        if (VoiceStormCache.needsCategoryRefresh() || VoiceStormCache.getCategoryTreeValue() == null) {
            dispatcher?.addJobInBackground(CategoriesReloadRequest(userId, completion, failure))
        } else {
            // Here completion runs synchronously on the caller's thread, whereas the reload path
            // answers later from the queued job.
            completion(VoiceStormCache.getCategoryTreeValue()!!)
        }
    }

    /**
     * Only calls made afterwards use the new queue; jobs already added stay on the previous
     * JobManager, and null turns every load method into a no-op.
     */
    fun setDispatcher(dispatcher: JobManager?) {
        this.dispatcher = dispatcher
    }

    fun loadCategoryChildren(userId: Long,
                             categoryId: Long,
                             completion: (DsApiCategories) -> Unit,
                             failure: (DsApiError) -> Unit) {
        // Children are fetched on every call and are never read from or written to
        // VoiceStormCache.
        dispatcher?.addJobInBackground(CategoryChildrenRequest(userId, categoryId, completion, failure))
    }

    fun loadCategoriesByIds(userId: Long,
                    categoryIds: MutableList<Long>,
                    completion: (DsApiCategories) -> Unit,
                    failure: (DsApiError) -> Unit) {
        dispatcher?.addJobInBackground(CategoriesByIdsRequest(userId, categoryIds, completion, failure))
    }

    fun loadCategory(categoryId: Long, completion: (DsApiCategory) -> Unit, failure: (DsApiError) -> Unit) {
        dispatcher?.addJobInBackground(CategoryByIdRequest(categoryId, completion, failure))
    }

    fun refreshCategory(categoryId: Long, completion: (DsApiCategory) -> Unit, failure: (DsApiError) -> Unit) {
        dispatcher?.addJobInBackground(CategoryRefreshRequest(categoryId, completion, failure))
    }

    /**
     * Reloads the user's whole category tree; it is the only job here that writes VoiceStormCache.
     */
    private class CategoriesReloadRequest(val userId: Long,
                                          val completion: (DsApiCategories) -> Unit,
                                          val failure: (DsApiError) -> Unit)
        : NetworkTask<DsApiCategories>() {

        override fun fetchResponse(): DsApiResponse<DsApiCategories> {
            return DsApiFacade.getUserCategories(userId)
        }

        override fun onFailure() {
            // Precondition: a failed response carries a non-null error, which is passed to the
            // caller unchanged.
            failure(response.error!!)
        }

        override fun onSuccess() {
            VoiceStormCache.setCategoryTree(response.result)
            // The caller receives the tree read back from the cache after storing, so completion
            // sees whatever setCategoryTree keeps rather than response.result itself.
            completion(VoiceStormCache.getCategoryTreeValue()!!)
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

    /**
     * Fetches a single category by id; unlike the list requests, it takes no user id.
     */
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
            completion(this.response.result!!)
        }
    }

    /**
     * Sends the same request as CategoryByIdRequest. Neither one writes to VoiceStormCache.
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

        /**
         * The refreshed category reaches the caller only through completion.
         */
        override fun onSuccess() {
            completion(this.response.result!!)
        }
    }

}
