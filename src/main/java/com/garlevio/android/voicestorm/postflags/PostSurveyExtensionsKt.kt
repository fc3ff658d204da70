/*
 * Checks for survey posts: a post is a single-question survey when its type is Survey and it has
 * exactly one question.
 */
@file:JvmName("PostSurveyExtensionsKt")

package com.garlevio.android.voicestorm.postflags

import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost

/**
 * True only for such a survey whose first option of that question has a non-null images map.
 */
internal val DsApiPost.hasSurveyImages: Boolean
    @JvmName("hasSurveyImages")
    get() = isSingleQuestionSurvey && survey?.questions?.firstOrNull()?.options?.getOrNull(0)?.images != null

internal val DsApiPost.isSingleQuestionSurvey: Boolean
    get() = getPostType() == DsApiEnums.ArticleTypeEnum.Survey &&
        survey?.questions?.size == 1
