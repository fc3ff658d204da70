/*
 * Holds which feed the screen is showing and queues network jobs that fetch posts or category data
 * for it. A select call sets feedSource, and the load calls then branch on its sealed subtype.
 * Each load builds a NetworkTask: its fetchResponse calls DsApiFacade, and its onSuccess or
 * onFailure hands the result or error to the caller's callbacks. Jobs go to the JobManager taken
 * from ImageLoaderHolder at construction. Recommended posts page by a cursor stored in the
 * RecommendedPosts instance itself, so each new selection replaces any paging state, and a false
 * return means the current source cannot serve that request.
 */
package com.garlevio.android.voicestorm.feed

import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.NetworkTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.messaging.ImageLoaderHolder
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.rest.DsApiFacade
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiEnums.TrendingTypeEnum
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostStream
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts
import com.birbit.android.jobqueue.JobManager

class FeedViewModel : ViewModel() {
    /**
     * Each subtype carries what its fetch needs: a category id, a trending type, or a mutable
     * cursor plus an end flag that loadRecommendedPosts updates in place.
     */
    sealed class FeedSource {
        object Empty : FeedSource()
        data class CategoryPosts(val categoryId: Long) : FeedSource()
        data class TrendingPosts(val trendingTypeEnum: TrendingTypeEnum) : FeedSource()
        data class RecommendedPosts(var after: String?, var fetchedAllPosts: Boolean = false) :
            FeedSource()
    }

    var feedSource: FeedSource = FeedSource.Empty
        private set
    /**
     * If this is null, no job is queued, yet the load calls still return true for a matching
     * source.
     */
    var requestManager: JobManager? = null
    var hasMore: Boolean = true
        private set

    init {
        val imageLoaderHolder = ImageLoaderHolder.getInstance(VoiceStormApp.getInstance())
        requestManager = imageLoaderHolder.imageLoader
    }

    /**
     * A zero id is ignored and leaves the previous source selected.
     */
    fun selectCategory(categoryId: Long) {
        if (categoryId != 0L) {
            feedSource = FeedSource.CategoryPosts(categoryId)
        }
    }

    /**
     * Passing false does nothing, while true always builds a fresh instance, so after resets to
     * null and paging restarts from the first page.
     */
    fun selectRecommended(recommended: Boolean) {
        if (recommended) {
            feedSource = FeedSource.RecommendedPosts(null)
        }
    }

    fun selectTrending(trendingType: TrendingTypeEnum?) {
        if (trendingType != null) {
            feedSource = FeedSource.TrendingPosts(trendingType)
        }
    }

    /**
     * Fetches the user's category list filtered to the one selected id, and returns false without
     * calling either callback when the source is not CategoryPosts.
     */
    fun loadCategories(
        completion: ((categories: DsApiCategories) -> Unit),
        failure: ((error: DsApiError) -> Unit),
    ): Boolean {
        val source = feedSource
        if (source is FeedSource.CategoryPosts) {
            val ids = listOf(source.categoryId)
            val user = DsApiCurrentUser.getInstance()
            requestManager?.addJobInBackground(object : NetworkTask<DsApiCategories>() {
                override fun fetchResponse(): DsApiResponse<DsApiCategories> {
                    return DsApiFacade.getUserCategoryList(user.userId, ids)
                }

                override fun onFailure() {
                    failure(response.error!!)
                }

                override fun onSuccess() {
                    completion(response.result!!)
                }
            })
            return true
        }
        return false
    }

    /**
     * Uses the same guard as loadCategories, but asks getCategories for the selected id directly.
     */
    fun loadCategory(
        completion: ((category: DsApiCategories) -> Unit),
        failure: ((error: DsApiError) -> Unit)
    ): Boolean {
        val source = feedSource
        if (source is FeedSource.CategoryPosts) {
            val user = DsApiCurrentUser.getInstance()
            requestManager?.addJobInBackground(object : NetworkTask<DsApiCategories>() {
                override fun fetchResponse(): DsApiResponse<DsApiCategories> {
                    return DsApiFacade.getCategories(user.userId, source.categoryId)
                }

                override fun onFailure() {
                    failure(response.error!!)
                }

                override fun onSuccess() {
                    completion(response.result!!)
                }
            })
            return true
        }
        return false
    }

    /**
     * offset and limit apply only to category and trending sources, while recommended uses its own
     * cursor. Once fetchedAllPosts is set, this returns true but queues no job, and neither
     * callback fires.
     */
    fun loadMorePosts(
        offset: Int,
        limit: Int,
        completion: (posts: List<DsApiPost>) -> Unit,
        failure: ((error: DsApiError) -> Unit)
    ): Boolean {
        val source = feedSource
        if (source is FeedSource.CategoryPosts) {
            loadPostStream(source.categoryId, offset, limit, completion, failure)
            return true
        } else if (source is FeedSource.TrendingPosts) {
            loadTrendingPosts(source.trendingTypeEnum, offset, limit, completion, failure)
            return true
        } else if (source is FeedSource.RecommendedPosts) {
            val after = source.after
            if (!source.fetchedAllPosts) {
                loadRecommendedPosts(after, completion, failure)
            }
            return true
        } else {
            return false
        }
    }

    private fun loadPostStream(
        categoryId: Long, offset: Int, limit: Int,
        completion: (posts: List<DsApiPost>) -> Unit,
        failure: ((error: DsApiError) -> Unit)
    ) {
        // The same fields value is passed by all three post loaders.
        val fields = 465
        requestManager?.addJobInBackground(object : NetworkTask<DsApiPostStream>() {
            override fun fetchResponse(): DsApiResponse<DsApiPostStream> {
                return DsApiFacade.getPostStream(categoryId, fields, false, offset, limit, false)
            }

            override fun onFailure() {
                failure(response.error!!)
            }

            override fun onSuccess() {
                completion(response.result!!.posts!!)
            }
        })
    }

    private fun loadTrendingPosts(
        trendingType: TrendingTypeEnum, offset: Int, limit: Int,
        completion: (posts: List<DsApiPost>) -> Unit,
        failure: ((error: DsApiError) -> Unit)
    ) {
        val fields = 465
        requestManager?.addJobInBackground(object : NetworkTask<DsApiTrendingPosts>() {
            override fun fetchResponse(): DsApiResponse<DsApiTrendingPosts> {
                return DsApiFacade.getTrendingPosts(
                    trendingType,
                    offset,
                    limit,
                    fields
                )
            }

            override fun onFailure() {
                failure(response.error!!)
            }

            override fun onSuccess() {
                completion(response.result!!.posts!!)
            }
        })
    }

    private fun loadRecommendedPosts(
        after: String?,
        completion: (posts: List<DsApiPost>) -> Unit,
        failure: ((error: DsApiError) -> Unit)
    ) {
        val fields = 465
        // Captured at queue time so onSuccess can compare it with whatever source is current when
        // the reply arrives.
        val requestSource = feedSource
        requestManager?.addJobInBackground(object : NetworkTask<DsApiRecommendedPosts>() {
            override fun fetchResponse(): DsApiResponse<DsApiRecommendedPosts> {
                // The page size is fixed at 20 here, whatever limit was passed to loadMorePosts.
                return DsApiFacade.getRecommendedPosts(20, after, fields)
            }

            override fun onFailure() {
                failure(response.error!!)
            }

            override fun onSuccess() {
                // If the user selected another source before the response arrived, the response
                // is ignored.
                val source = feedSource
                // This checks identity, not equality, because RecommendedPosts is a data class, so
                // a re-selected RecommendedPosts(null) would compare equal to the old one under
                // ==.
                if (source !== requestSource || source !is FeedSource.RecommendedPosts) return
                source.after = response.result!!.next
                // A null next cursor marks the end: next = null sets fetchedAllPosts, after which
                // loadMorePosts queues nothing.
                source.fetchedAllPosts = source.after == null
                completion(response.result!!.posts!!)
            }
        })
    }
}
