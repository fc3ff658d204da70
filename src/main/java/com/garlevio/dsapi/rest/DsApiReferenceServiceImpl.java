/*
 * Implements the reference-data service by passing each call unchanged to the matching static
 * method on DsApiFacade and returning that response as it is. It adds no caching, checks or state
 * of its own, and with no fields one instance can be shared or new ones made freely.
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

public class DsApiReferenceServiceImpl implements DsApiReferenceService {
    @Override
    public DsApiResponse<DsApiDivisions> getDivisions() {
        return DsApiFacade.getDivisions();
    }

    @Override
    public DsApiResponse<DsApiTargetDefinitionsInfo> getTargetDefinitions(Boolean includeAudiences) {
        return DsApiFacade.getTargetDefinitions(includeAudiences);
    }

    @Override
    public DsApiResponse<DsApiTargetsInfo> getTargets(long userId) {
        // The interface names this getTargets; the facade method is getTargetsInfo.
        return DsApiFacade.getTargetsInfo(userId);
    }

    @Override
    public DsApiResponse<DsApiTimeZones> getTimeZones() {
        return DsApiFacade.getTimeZones();
    }

    @Override
    public DsApiResponse<DsApiProfileQuestions> getProfileQuestions() {
        return DsApiFacade.getProfileQuestions();
    }

    @Override
    public DsApiResponse<DsApiSuccess> updateUserChannels(long userId, List<Long> channelTargetIds, List<Long> ids) {
        // Named differently on the facade: forwards to updateBroadcastTargets with both id lists
        // in the same order.
        return DsApiFacade.updateBroadcastTargets(userId, channelTargetIds, ids);
    }

    @Override
    public DsApiResponse<DsApiUserProfileQuestions> getUserProfileQuestions(long userId) {
        return DsApiFacade.getUserProfileQuestions(userId);
    }

    @Override
    public DsApiResponse<DsApiUserProfileQuestions> updateUserProfileAnswers(long userId, List<DsApiUserQuestionAnswerUpdate> questions) {
        // Forwards to the facade's updateProfileQuestionAnswers; the answer list is passed through
        // without checks.
        return DsApiFacade.updateProfileQuestionAnswers(userId, questions);
    }
}
