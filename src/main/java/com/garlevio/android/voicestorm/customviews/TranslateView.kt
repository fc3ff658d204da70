/*
 * Shows a per-post translate toggle whose look is driven by a four-value state. bind stores the
 * post and listener and picks the starting state from TranslationCache. A click on the action
 * button either switches a shown translation back to the original or asks the cache to translate,
 * then reports to the listener. State changes go through setCurrentState, which stores the state
 * and calls updateView to show the matching layout.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.databinding.TranslateViewBinding
import com.garlevio.android.voicestorm.translation.TranslationCache
import com.garlevio.dsapi.v1.type.DsApiPost
import com.toyota.one.R

class TranslateView : LinearLayout {
    private lateinit var binding: TranslateViewBinding
    private var post: DsApiPost? = null
    private var actionListener: ActionListener? = null
    /**
     * Starts at SeeTranslation, so the first updateView in init shows the see-translation button
     * before any post is bound.
     */
    private var state = State.SeeTranslation

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    interface ActionListener {
        fun onTranslationReady(post: DsApiPost)
    }

    private fun bindListeners() {
        binding.actionButton.setOnClickListener { onTranslateClick(it) }
        binding.backButton.setOnClickListener { setCurrentState(State.SeeTranslation) }
        binding.setProgress(VoiceStormApp.getAccentColor())
    }

    private fun showError() {
        binding.loadingContainer.visibility = GONE
        binding.actionButton.visibility = GONE
        binding.container.visibility = VISIBLE
        binding.titleView.text = resources.getString(R.string.translation_error)
    }

    private fun showLoading() {
        binding.container.visibility = GONE
        binding.actionButton.visibility = GONE
        binding.loadingContainer.visibility = VISIBLE
    }

    private fun onTranslateClick(view: View) {
        // Clicks before bind has set a post do nothing.
        val post = post ?: return
        val cache = TranslationCache
        val cachedTranslation = cache.getCachedTranslation(post.postId)
        // A cached translation that is currently shown is switched off locally with no translate
        // call; the listener is still told so the host can redraw the original text.
        if (cachedTranslation?.isTranslated == true) {
            cachedTranslation.isTranslated = false
            setCurrentState(State.SeeTranslation)
            actionListener?.onTranslationReady(post)
            return
        }
        // The loading layout is shown only when the cache has no entry for the post; with an
        // untranslated entry the current layout stays until the callback arrives.
        if (cachedTranslation == null) setCurrentState(State.Loading)
        cache.translatePost(post) { translationResponse ->
            cachedTranslation?.isTranslated = translationResponse != null
            // The result is posted to the main looper so view changes run on the UI thread
            // whichever thread the callback uses.
            Handler(Looper.getMainLooper()).post {
                if (translationResponse == null) {
                    // A null response is treated as a failed translation.
                    setCurrentState(State.Error)
                } else {
                    setCurrentState(State.OriginalTranslation)
                    actionListener?.onTranslationReady(post)
                }
            }
        }
    }

    enum class State {
        Loading, Error, SeeTranslation, OriginalTranslation
    }

    private fun showOriginal() {
        binding.loadingContainer.visibility = GONE
        binding.container.visibility = GONE
        binding.actionButton.visibility = VISIBLE
        binding.actionButton.text = resources.getString(R.string.translation_original)
    }

    private fun showSeeTranslation() {
        binding.loadingContainer.visibility = GONE
        binding.container.visibility = GONE
        binding.actionButton.visibility = VISIBLE
        binding.actionButton.text = resources.getString(R.string.translation_see)
    }

    private fun init(context: Context) {
        // attachToRoot is true, so the inflated views become children of this layout; binding must
        // be set before bindListeners and updateView use it.
        binding = TranslateViewBinding.inflate(LayoutInflater.from(context), this, true)
        bindListeners()
        updateView()
    }

    private fun updateView() {
        when (state) {
            State.SeeTranslation -> showSeeTranslation()
            State.OriginalTranslation -> showOriginal()
            State.Loading -> showLoading()
            State.Error -> showError()
        }
    }

    private fun setCurrentState(state: State) {
        this.state = state
        updateView()
    }

    fun bind(post: DsApiPost, actionListener: ActionListener) {
        val translatable = post.userTranslatable
        // A post that is not translatable hides the view and leaves the state as it was.
        visibility = if (translatable) VISIBLE else GONE
        this.post = post
        this.actionListener = actionListener
        if (translatable) {
            val cachedTranslation = TranslationCache.getCachedTranslation(post.postId)
            // A post with no cache entry counts as untranslated.
            val translated = cachedTranslation?.isTranslated ?: false
            val newState = if (translated) State.OriginalTranslation else State.SeeTranslation
            setCurrentState(newState)
        }
    }
}
