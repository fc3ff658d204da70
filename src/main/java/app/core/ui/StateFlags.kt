/*
 * Gathers three attribute resource ids as const values, usable wherever a compile-time constant is
 * needed, such as a when branch.
 */
package app.core.ui

import com.garlevio.dscore.R

/**
 * View states that are not platform attributes; each is a state attribute of its own, so it never
 * clashes with the android.R.attr states or the negative markers of StateSet.
 */
object StateFlags {
    const val LOADING_STATE = R.attr.ds_state_loading
    const val SUBMITTED_STATE = R.attr.ds_state_submitted
    const val EXTRA_STATE = R.attr.ds_state_extra
}
