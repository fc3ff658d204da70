/*
 * Keeps post translations in memory, keyed by post id, and fetches fresh translations from the API
 * on a background thread. translatePost first passes any cached translation to the callback on the
 * calling thread, then always starts a fetch. A successful fetch stores its result before calling
 * the same callback again from the worker thread, so a caller with a cache hit is called twice. A
 * failed fetch calls back with null and leaves the map unchanged. getCachedTranslation reads the
 * map without any network call.
 */
package com.garlevio.android.voicestorm.translation

import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiFacade
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostTranslation
import java.util.Collections
import java.util.concurrent.Executors

object TranslationCache {
    private val TAG = TranslationCache::class.simpleName

    // uses Post id as the key into LinkedHashMap
    private var translations: MutableMap<String, TranslationInfo> = Collections.synchronizedMap(LinkedHashMap())

    /**
     * Each call creates a new cached thread pool and runs requestTranslation on it, so the caller
     * returns at once.
     */
    private fun fetchTranslationAsync(post: DsApiPost, completion: (DsApiPostTranslation?) -> Unit) {
        Executors.newCachedThreadPool().execute { requestTranslation(post, completion) }
    }

    // completion invoked on the worker thread
    private fun requestTranslation(post: DsApiPost, completion: (DsApiPostTranslation?) -> Unit) {
        val nullableFields = 15872
        val postId = post.postId!!
        val response = DsApiFacade.getPostTranslation(postId, nullableFields)
        ApiUtils.logResponse(TAG, "postPostTranslate", response)
        if (ApiUtils.isSuccessful(response)) {
            val translation = response.result!! as DsApiPostTranslation
            // Stored entries are always flagged as translated, and any earlier entry for the same
            // post is replaced.
            translations[post.postId!!] = TranslationInfo(true, translation)
            completion(response.result as DsApiPostTranslation?)
        } else {
            completion(null)
        }
    }

    // completion invoked on calling thread
    private fun deliverCachedTranslation(postId: String, completion: (DsApiPostTranslation?) -> Unit) {
        val cachedTranslation = translations[postId]
        completion(cachedTranslation?.translation)
    }

    fun getCachedTranslation(postId: String?): TranslationInfo? {
        if (postId == null) {
            return null
        }
        return translations[postId]
    }

    fun translatePost(post: DsApiPost, completion: (DsApiPostTranslation?) -> Unit) {
        val postId = post.postId!!

        // if we have the cached translation, first deliver it, then also perform a fetch
        deliverCachedTranslation(postId) { cachedTranslation: DsApiPostTranslation? ->
            if (cachedTranslation != null) {
                completion(cachedTranslation)
            }
            // The fetch starts whether or not the cache had an entry, so on a miss the callback
            // fires once, from the worker.
            fetchTranslationAsync(post, completion)
        }
    }
}
