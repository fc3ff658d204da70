/*
 * Fills a static award layout once, when the view is created. onCreate reads the user id and award
 * index from the arguments. onCreateView asks the view model for that award in the profile cache
 * and binds it. No data is observed, so the view shows the cache as it stood at creation. The
 * award's type decides which extra lines appear, and engagement awards get per-requirement
 * progress from bindEngagementStats.
 */
package com.garlevio.android.voicestorm.award

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.databinding.MemberAwardBinding
import com.garlevio.dsapi.rest.DateFormatter
import com.garlevio.android.voicestorm.util.ViewUtils
import com.garlevio.dsapi.v1.type.DsApiEnums.AwardDisplayTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.WorkflowTriggerEnum
import com.garlevio.dsapi.v1.type.DsApiUserAward
import com.toyota.one.R

class MemberAwardDetailFragment : HelperFragment() {
    companion object Factory {
        fun newInstance() = MemberAwardDetailFragment()
        val tag: String = MemberAwardDetailFragment::class.java.simpleName + ".FRAGMENT_TAG"
    }

    /**
     * Placeholder values, overwritten in onCreate from the arguments before any view is built.
     */
    private var userId = -1L
    private var awardIndex = -1
    private lateinit var awardBinding: MemberAwardBinding
    private lateinit var viewModel: MemberAwardViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProviders returns the instance already scoped to this fragment, so this yields
        // the same object fetched in onCreate.
        viewModel = ViewModelProviders.of(this).get(MemberAwardViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(MemberAwardViewModel::class.java)
        userId = args.getLong("com.garlevio.android.voicestorm.UserId")
        awardIndex = args.getInt("com.garlevio.android.voicestorm.MemberAwardIndex")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        awardBinding = MemberAwardBinding.inflate(inflater, container, false)
        // onCreate has run by now, so viewModel, userId and awardIndex are set. A null result
        // leaves the inflated layout as it is.
        bindAward(viewModel.getUserAward(userId, awardIndex))

        return awardBinding.root
    }

    private fun bindAward(award: DsApiUserAward?) {
        if (award == null) {
            return
        }
        awardBinding.awardIcon.userAwardResponse = award
        ViewUtils.setTextOrHide(awardBinding.headerText, award.title)
        ViewUtils.setTextOrHide(awardBinding.nameText, award.description)

        // When the award has been earned more than once, for example with grantedCount 3, dateText
        // shows the count. For a single grant, null is passed instead.
        if (award.granted) {
            ViewUtils.setTextOrHide(
                awardBinding.dateText,
                if (award.grantedCount > 1)
                    resources.getString(R.string.award_earned_count, award.grantedCount)
                else null
            )
            // A granted award is expected to carry a date; the !! throws NullPointerException if
            // it does not.
            val grantedDate = award.grantedDate!!
            // Repeated grants are labelled as the most recent date, and a single grant as the
            // award date.
            if (award.grantedCount > 1) {
                ViewUtils.setTextOrHide(
                    awardBinding.footerText,
                    resources.getString(
                        R.string.most_recent_awarded_date,
                        DateFormatter.formatDate(grantedDate)
                    )
                )
            } else {
                ViewUtils.setTextOrHide(
                    awardBinding.footerText,
                    resources.getString(R.string.awarded_date, DateFormatter.formatDate(grantedDate))
                )
            }
        } else {
            ViewUtils.setTextOrHide(
                awardBinding.dateText,
                resources.getString(R.string.award_not_granted)
            )
        }

        // countText is set only when a reset date exists; otherwise it keeps its inflated state.
        award.resetDate?.let {
            ViewUtils.setTextOrHide(
                awardBinding.countText,
                resources.getString(R.string.award_reset_date, DateFormatter.formatDate(it))
            )
        }

        // The display type decides what pointsText says; types not matched here leave it
        // untouched.
        when (award.awardTypeEnum) {
            AwardDisplayTypeEnum.Manual -> {
                ViewUtils.setTextOrHide(
                    awardBinding.pointsText,
                    resources.getString(R.string.manual_award_text)
                )
            }
            AwardDisplayTypeEnum.Milestone -> {
                // Each matching requirement writes to the same pointsText, so if both a birthday
                // and a work anniversary requirement are present, the later one in the list wins.
                award.requirements?.forEach {
                    when (it.typeEnum) {
                        WorkflowTriggerEnum.Birthday -> {
                            ViewUtils.setTextOrHide(
                                awardBinding.pointsText,
                                resources.getString(R.string.milestone_award_birthday)
                            )
                        }
                        WorkflowTriggerEnum.WorkAnniversary -> {
                            ViewUtils.setTextOrHide(
                                awardBinding.pointsText,
                                resources.getString(R.string.milestone_award_work_anniversary)
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
            AwardDisplayTypeEnum.Engagement -> {
                bindEngagementStats(award)
            }
            else -> {
            }
        }
    }

    /**
     * Puts the time frame in pointsText. Then, for each like, comment or share requirement, it
     * fills that trigger's own view with the current value and the required value. A list with no
     * such triggers shows only the time frame.
     */
    private fun bindEngagementStats(award: DsApiUserAward) {
        award.requirements?.let { requirements ->
            if (requirements.isEmpty()) {
                return
            }
            ViewUtils.setTextOrHide(
                awardBinding.pointsText,
                resources.getString(R.string.award_time_frame, award.timeFrame)
            )
            // Two requirements of the same trigger type write to the same view, and the last one
            // in the list is what shows.
            requirements.forEach {
                when (it.typeEnum) {
                    WorkflowTriggerEnum.ArticleLike -> {
                        ViewUtils.setTextOrHide(
                            awardBinding.subtitleText,
                            resources.getString(
                                R.string.award_stats_like,
                                it.currentValue, it.requirementValue
                            )
                        )
                    }
                    WorkflowTriggerEnum.ArticleComment -> {
                        ViewUtils.setTextOrHide(
                            awardBinding.labelText,
                            resources.getString(
                                R.string.award_stats_comments,
                                it.currentValue, it.requirementValue
                            )
                        )
                    }
                    WorkflowTriggerEnum.ArticleShare -> {
                        ViewUtils.setTextOrHide(
                            awardBinding.detailText,
                            resources.getString(
                                R.string.award_stats_shares,
                                it.currentValue, it.requirementValue
                            )
                        )
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
