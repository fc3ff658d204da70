/*
 * Declares the reference-data and profile calls of the rest layer: divisions, target definitions
 * and targets, time zones, profile questions and answers, and a user's broadcast channel access.
 * Each method returns a DsApiResponse around its result type, so callers check success the same
 * way for every call.
 */
package com.garlevio.dsapi.rest;

import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiProfileQuestions;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionsInfo;
import com.garlevio.dsapi.v1.type.DsApiTargetsInfo;
import com.garlevio.dsapi.v1.type.DsApiTimeZones;
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions;
import com.garlevio.dsapi.v1.type.DsApiUserQuestionAnswerUpdate;

import java.util.List;

public interface DsApiReferenceService {

  DsApiResponse<DsApiDivisions> getDivisions();
  /**
   * includeAudiences is a boxed Boolean, so null can be passed as well as true or false.
   */
  DsApiResponse<DsApiTargetDefinitionsInfo> getTargetDefinitions(Boolean includeAudiences);
  DsApiResponse<DsApiTargetsInfo> getTargets(long userId);
  DsApiResponse<DsApiTimeZones> getTimeZones();

  DsApiResponse<DsApiProfileQuestions> getProfileQuestions();

  // update user's access to broadcast channels
  DsApiResponse<DsApiSuccess> updateUserChannels(long userId, List<Long> channelTargetIds, List<Long> ids);

  DsApiResponse<DsApiUserProfileQuestions> getUserProfileQuestions(long userId);

  /**
   * The response carries the user's profile questions, not only a success flag.
   */
  DsApiResponse<DsApiUserProfileQuestions> updateUserProfileAnswers(long userId, List<DsApiUserQuestionAnswerUpdate> questions);
}
