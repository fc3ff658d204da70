/*
 * Abstract base for the target pickers: selected targets appear as removable chip buttons above
 * the list. Subclasses call loadTargets to draw the sorted targets and start observing audience
 * ids. Each change redraws the chips from syncSelectedList and scrolls to the bottom after a
 * delay.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.target.SubmitTarget;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.toyota.one.R;

import java.util.List;
import java.util.Set;

public abstract class SubmitTargetBaseFragment extends SubmitPostActivity.ManagerSubmitListFragment {

    protected SubmitTarget viewModel;

    /**
     * Clears and rebuilds every chip; each is full-width-wrapping with a fixed 26 dp height
     * converted to pixels for this context.
     */
    private void renderTargets(List<DsApiTargetInfoOverview> targetInfoOverviews) {
        binding.chipsLayout.removeAllViews();

        for (DsApiTargetInfoOverview targetInfo : targetInfoOverviews) {
            ViewUtils.ButtonBuilder builder = new ViewUtils.ButtonBuilder(getContext(),
                    viewModel.formatTargetName(targetInfo));
            builder.setIconResource(R.drawable.ic_close_8dp);
            builder.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_outline));
            builder.setTextColor2(VoiceStormApp.getAccentColor());
            builder.setOnClickListener(createRemoveListener(targetInfo));

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utilities.dpToPx(getContext(), 26.0F));

            binding.chipsLayout.addView(builder.getButton(), layoutParams);
        }
    }

    /**
     * Each listener captures its own target so a tap removes exactly that chip's target.
     */
    private View.OnClickListener createRemoveListener(DsApiTargetInfoOverview targetInfo) {
        return v -> onTargetRemoved(targetInfo, v);
    }

    /**
     * Only deselects in the view model; the chips redraw when the audience id observer fires.
     */
    private void onTargetRemoved(DsApiTargetInfoOverview targetInfo, View attach) {
        viewModel.setTargetSelected(targetInfo, false);
    }

    private void scrollToBottom() {
        binding.scrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void onTargetsChanged(Set<Long> targetIds) {
        // Chips come from syncSelectedList rather than from the id set passed in.
        renderTargets(viewModel.syncSelectedList());

        // give the render pass a chance to finish
        binding.scrollView.postDelayed(this::scrollToBottom, 500);
    }

    @Override
    protected void onDeactivated() {
        super.onDeactivated();

        // Moves focus to the title view and restores the targets title after the base class
        // deactivates.
        binding.titleView.requestFocus();

        getHelperActivity().setTitle(R.string.submit_targets);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        viewModel = ViewModelProviders.of(activity).get(SubmitTarget.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.input.setHint(R.string.submit_search_target_hint);
        binding.titleView.setText(getContext().getString(R.string.submit_targets_title));
    }

    /**
     * Called by subclasses once the view exists; the observer follows the fragment lifecycle, so a
     * second call adds a second observer.
     */
    protected void loadTargets() {
        renderTargets(viewModel.getSortedTargets());
        viewModel.observeAudienceIds().observe(this, this::onTargetsChanged);
    }
}
