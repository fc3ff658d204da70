/*
 * Collects the recipients and the message text for a new conversation and posts it through the
 * shared ConversationRepository. The constructor registers the model as the repository's response
 * listener and as an observer of its conversation cache, and onCleared removes both registrations.
 * Recipients come from type-ahead results or from users passed in directly. Responses and cache
 * events carrying the request id that sendMessage uses are passed on to the Callback2 given to
 * setListener; all others are ignored.
 */
package com.garlevio.android.voicestorm.messaging;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.garlevio.android.voicestorm.comments.jobs.TypeAheadRequest;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.ArrayList;
import java.util.List;

public class ConversationCreateViewModel extends AndroidViewModel implements ConversationRepository.ResponseListener, ObservableStore.Observer2<DsApiConversation> {
    private ConversationRepository repository;
    private DsApiEnums.ConversationTypeEnum conversationType;
    private List<Long> userIds;
    /**
     * Stays null until the first email recipient is added, so postConversation receives null when
     * only user ids were chosen.
     */
    private List<String> emailAddresses;
    /**
     * Starts as false; setLoading uses postValue, so it can be called from any thread and
     * observers see the value later on the main thread.
     */
    private MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private MutableLiveData<String> messageText = new MutableLiveData<>();
    private Callback2 listener;

    public ConversationCreateViewModel(@NonNull Application application) {
        super(application);
        repository = ConversationRepository.getInstance();
        repository.addListener(this);
        repository.getConversationCache().addObserver(this);
        userIds = new ArrayList<>();
        conversationType = DsApiEnums.ConversationTypeEnum.MemberToMember;
    }

    public static boolean isMemberToMemberEnabled() {
        return DsApiSettings.getInstance().getCommunitySettings().enableMemberToMemberMessages;
    }

    /**
     * Uses 0 as the id to drop when no current user is known, and returns a new list.
     */
    public List<DsApiTypeAheadResult> filterSelf(List<DsApiTypeAheadResult> results) {
        DsApiUser currentUser = getCurrentUser();
        Long currentUserId = currentUser != null ? currentUser.id : 0;
        return excludeUser(results, currentUserId);
    }

    /**
     * Applies only to email results whose id equals their email. The id becomes the decimal
     * hashCode of that string (an id of "a" becomes "97"), which Long.parseLong accepts, and the
     * name becomes the email.
     */
    static void normalizeResult(DsApiTypeAheadResult result) {
        if (isEmailResult(result)) {
            result.id = String.valueOf(result.id.hashCode());
            result.name = result.email;
        }
    }

    /**
     * Keeps the input order and drops every entry whose id parses to excludedUserId; an id that is
     * not a numeric string throws NumberFormatException.
     */
    private List<DsApiTypeAheadResult> excludeUser(List<DsApiTypeAheadResult> user, long excludedUserId) {
        List<DsApiTypeAheadResult> result = new ArrayList<>(user.size());
        for (DsApiTypeAheadResult typeAhead: user) {
            if (Long.parseLong(typeAhead.id) != excludedUserId) {
                result.add(typeAhead);
            }
        }
        return result;
    }

    /**
     * The response reaches onResponse and the created conversation reaches onEvent, both matched
     * by the same request id.
     */
    public void sendMessage(@NonNull String content) {
        // 234234632 is the request id of conversations posted from here
        repository.postConversation(234234632, conversationType, content,
                messageText.getValue(), null, 15, userIds, emailAddresses, true);
    }

    public void searchTypeAhead(String searchTerm, TypeAheadRequest.TypeAheadListener listener) {
        repository.searchByEmail(searchTerm, listener);
    }

    public String getSubject() {
        return repository.findManagerConversationId();
    }

    public String getMessageText() {
        return messageText.getValue();
    }

    void setMessageText(String text) {
        messageText.setValue(text);
    }

    DsApiUser getCurrentUser() {
        return repository.getCurrentUser();
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    /**
     * Email results add their email and User results add their id parsed as a long; other types
     * are ignored. Nothing checks for duplicates, so picking the same recipient twice adds it
     * twice.
     */
    void addRecipient(DsApiTypeAheadResult selectedUser) {
        switch (selectedUser.getType()) {
            case Email:
                if (emailAddresses == null) {
                    emailAddresses = new ArrayList<>();
                }
                emailAddresses.add(selectedUser.email);
                break;
            case User:
                userIds.add(Long.parseLong(selectedUser.id));
                break;
        }
    }

    void addUserId(DsApiUser user) {
        userIds.add(user.id);
    }

    void addUser(DsApiUser user) {
        repository.cacheCurrentUser(user);
    }

    void observeMessageText(LifecycleOwner lifecycleOwner, Observer<String> observer) {
        messageText.observe(lifecycleOwner, observer);
    }

    public LiveData<Boolean> getLoading() { return loading;}

    public void setLoading(boolean loading) { this.loading.postValue(loading); }

    int getMaxSearchResults() {
        return 50;
    }

    @Override
    public void onResponse(int requestId, DsApiResponse response, Object args) {
        // The repository is shared, so responses to other requests also arrive here and are
        // dropped.
        if (234234632 == requestId) {
            listener.onSuccess(response,null);
        }
    }

    @Override
    public void onEvent(int requestId, int change, @NonNull DsApiConversation item, Object args) {
        // Only change codes 0 and 6 for this model's request id reach the listener.
        switch (change) {
            case 0:
            case 6:
                if (requestId == 234234632) {
                    listener.onConversationCreated(item);
                }
                break;
            default:
                return;
        }
    }

    @Override
    public void onListEvent(int requestId, @NonNull List<DsApiConversation> items, Object args) {
        return;
    }

    @Override
    protected void onCleared() {
        // Removes both registrations made in the constructor, so the singleton repository stops
        // calling a cleared model.
        super.onCleared();
        repository.getConversationCache().removeObserver(this);
        repository.removeListener(this);
    }

    /**
     * Both parts must hold: the type is Email and the id equals the email, with nulls compared
     * safely.
     */
    private static boolean isEmailResult(DsApiTypeAheadResult result) {
        return DsApiEnums.SearchRequestResponseType.Email == result.getType() && Utilities.equalsNullSafe(result.id, result.email);
    }

    public interface Callback2 {
        void onConversationCreated(@NonNull DsApiConversation recentConversation);
        void onSuccess(@NonNull DsApiResponse response, @Nullable Runnable callback);
    }
}
