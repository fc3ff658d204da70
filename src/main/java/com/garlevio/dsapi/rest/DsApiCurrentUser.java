/*
 * Holds the signed-in user's session in one process-wide object: the access token and its expiry,
 * session id, account name, the fetched user record, user defaults, report counts and a locally
 * chosen profile picture. Setters fill these fields after sign-in, the privilege and permission
 * checks read the user record, and reset puts everything back to the signed-out state. setUser
 * keeps userId in step with the record and tells DateFormatter about each non-null user. Profile
 * picture lookups prefer a local content picture set through setPictureUrl over the images on the
 * user record.
 */
package com.garlevio.dsapi.rest;

import android.util.Log;

import androidx.annotation.NonNull;

import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.dsapi.v1.type.DsApiUserDefaults;
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dsapi.v1.type.DsApiUserPermissions;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// not thread-safe, a single shared instance
public class DsApiCurrentUser {

  /**
   * Created when the class loads; the private constructor calls reset, so the fields start in
   * their signed-out values.
   */
  private static final DsApiCurrentUser instance = new DsApiCurrentUser();

  /**
   * Copied from user.id by setUser; 0 means no user, and refreshCurrentUser checks for 0 before
   * calling the server.
   */
  private long userId;
  private String sessionId;
  private String accessToken;
  private Date tokenExpiry;
  private String accountName;
  private boolean rememberMe;
  private DsApiUser user;
  private DsApiUserDefaults userDefaults;
  private DsApiUserOrgReportCounts orgReportCounts;

  private String pictureUrl;
  /**
   * Set by setPictureUrl and cleared only through setPictureDirty; reset leaves it as it is.
   */
  private boolean pictureDirty;
  /**
   * Single-entry map built lazily for a local picture, so callers get the same size-keyed shape as
   * the server's profilePictureImages; setPictureUrl and reset drop it.
   */
  private Map<String, DsApiImageInfo> pictureImageCache;

  public String getAccessToken() {
    return accessToken;
  }

  public String getAccountName() {
    return accountName;
  }

  public Date getTokenExpiry() {
    return tokenExpiry;
  }

  public @NonNull
  DsApiUserOrgReportCounts getOrgReportCounts() {
    // Built on first access so callers never get null; the same object is then returned until
    // reset or setOrgReportCounts replaces it.
    if (orgReportCounts == null)
      orgReportCounts = new DsApiUserOrgReportCounts();
    return orgReportCounts;
  }

  public String getOriginalPictureUrl() {
    // Falls back to the user's "Original" image and keeps it in pictureUrl; a null result is not
    // kept, so the lookup runs again on the next call.
    if (pictureUrl == null)
      pictureUrl = getProfileImageUrl(user, "Original");

    return pictureUrl;
  }

  public boolean isPictureDirty() {
    return pictureDirty;
  }

  public String getSessionId() {
    return sessionId;
  }

  public Map<String, DsApiImageInfo> getProfilePictureImages() {
    if (pictureUrl != null && pictureUrl.startsWith("content")) { // local picture, served as the original size
      // Any other pictureUrl, including a server URL kept by getOriginalPictureUrl, skips this
      // branch and reads the user record, which must then be set.
      if (pictureImageCache == null) {
        DsApiImageInfo original = new DsApiImageInfo();
        original.size = "Original";
        original.url = pictureUrl;

        pictureImageCache = new HashMap<>();
        pictureImageCache.put(original.size, original);
      }

      return pictureImageCache;
    }

    return getUser().profilePictureImages;
  }

  public boolean isRememberMe() {
    return rememberMe;
  }

  public DsApiUser getUser() {
    return user;
  }

  public List<DsApiUserChannel> getChannelsByIds(List<Long> channelIds) {
    if (user == null || user.channels == null || channelIds == null)
      return null;

    // Keeps the user's channel order and adds a channel only if its userChannelId is in
    // channelIds, e.g. ids [7, 3] against channels 3, 5, 7 give channels 3 then 7.
    List<DsApiUserChannel> matchedChannels = new ArrayList<>(channelIds.size());
    for (DsApiUserChannel channel : user.channels) {
      if (channelIds.contains(channel.userChannelId))
        matchedChannels.add(channel);
    }

    return matchedChannels;
  }

  public long getUserId() {
    return userId;
  }

  /**
   * Needs a user to be set; the overview is always marked active.
   */
  public DsApiUserOverview createUserOverview() {
    DsApiUserOverview overview = new DsApiUserOverview();
    overview.userId = userId;
    overview.displayName = user.displayName;
    overview.profilePictureImages = user.profilePictureImages;
    overview.isActive = true;
    overview.createdDate = user.createdDate;
    return overview;
  }

  @NonNull
  public DsApiUserPrivileges getPrivileges() {
    // Falls back to a new default object instead of null, so checks such as canSharePosts read
    // default values when no user is loaded; the fallback is new on every call, so changes to it
    // are lost.
    if (user != null && user.privileges != null) {
      return user.privileges;
    }

    return new DsApiUserPrivileges();
  }

  public DsApiUserPermissions getPermissions() {
    if (user != null && user.permissions != null) {
      return user.permissions;
    }

    return new DsApiUserPermissions();
  }

  @Deprecated
  public DsApiResponse<DsApiUser> refreshCurrentUser() {
    // Checks run in order: no user id, no token, then an expired token, which also clears the
    // whole session through reset; after a fetch, success stores the new user, failure clears it,
    // and the raw response is returned either way.
    if (userId == 0L)
      return new DsApiResponse<>(new DsApiError("user_id_unknown"));

    if (accessToken == null)
      return new DsApiResponse<>(new DsApiError("no_access_token"));

    Date now = new Date();
    if (tokenExpiry.before(now)) {
      reset();
      return new DsApiResponse<>(new DsApiError("access_token_expired"));
    }

    DsApiResponse<DsApiUser> response = DsApiFacade.getUserByRole(3);
    if (DsApiAssessor.isSuccessful(response))
      setUser(response.result);
    else
      setUser(null);

    return response;
  }

  private DsApiCurrentUser() {
    super();
    reset();
  }
  
  public static DsApiCurrentUser getInstance() {
    return instance;
  }

  /**
   * Returns the URL stored under the given size key, or null; a user with an image map but no
   * usable entry for that size also logs an error, while a null user or map returns null quietly.
   */
  public static String getProfileImageUrl(DsApiUser user, String size) {
    if (user != null && user.profilePictureImages != null) {
      DsApiImageInfo image = user.profilePictureImages.get(size);
      if (image != null && image.url != null)
        return image.url;

      Log.e("DsApiCurrentUser", "getProfileImageUrl: no user image for size: " + size);
    }

    return null;
  }

  public boolean isTokenExpired() {
    // A missing expiry counts as expired; with expiry at time T this is already true at T, while
    // isTokenStale, used by isLoggedIn, turns true only after T.
    return tokenExpiry == null || tokenExpiry.getTime() <= System.currentTimeMillis();
  }

  public boolean hasCommunitySettingsAccess() {
    return getPermissions().communitySettings;
  }

  public boolean isLoggedIn() {
    // have user and token expiry not passed
    return getUser() != null && !isTokenStale();
  }

  public boolean canBroadcastMessages() {
    DsApiUserPrivileges userPrivileges = getPrivileges();
    // && binds tighter than ||, so this allows canBroadcast users, or organisation managers with
    // more than one direct report: directReports 1 gives false, 2 gives true.
    return userPrivileges.canBroadcast || userPrivileges.canManageOrganization && getOrgReportCounts().directReports > 1;
  }

  public boolean canSharePosts() {
    return getPrivileges().canSharePosts;
  }

  public boolean isShowCreatorInfoByDefault() {
    // False when no defaults have been loaded.
    return userDefaults != null &&
            userDefaults.defaultPostShowCreatorInfo;
  }

  /**
   * Clears session, user and picture state except pictureDirty; runs at construction and when
   * refreshCurrentUser finds the token expired.
   */
  public void reset() {
    accountName = null;
    sessionId = null;
    user = null;
    userId = 0L;
    pictureUrl = null;
    pictureImageCache = null;
    accessToken = null;
    tokenExpiry = null;
    rememberMe = false;
    userDefaults = null;
    orgReportCounts = null;
  }

  public void setPictureDirty(boolean pictureDirty) {
    this.pictureDirty = pictureDirty;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public void setAccountName(String accountName) {
    this.accountName = accountName;
  }

  public void setTokenExpiry(Date tokenExpiry) {
    this.tokenExpiry = tokenExpiry;
  }

  public void setOrgReportCounts(@NonNull DsApiUserOrgReportCounts orgReportCounts) {
    this.orgReportCounts = orgReportCounts;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setPictureUrl(String pictureUrl) {
    // Dropping the cached map makes getProfilePictureImages rebuild it from the new URL.
    this.pictureUrl = pictureUrl;
    this.pictureImageCache = null;
    this.pictureDirty = true;
  }

  public void setRememberMe(boolean rememberMe) {
    this.rememberMe = rememberMe;
  }

  public void setUser(DsApiUser user) {
    this.user = user;
    // Zeroed first so a null user leaves no old id behind.
    userId = 0L;
    if (user != null) {
      userId = user.id;
      DateFormatter.onUserChanged(user);
    }
  }

  public void setUserDefaults(DsApiUserDefaults userDefaults) {
    this.userDefaults = userDefaults;
  }

  /**
   * Determines whether this user is missing a token expiry or it has passed (stale)
   * @return true if missing a token expiry or stale token
   */
  private boolean isTokenStale() {
    Date expiration = getTokenExpiry();
    Date now = new Date(System.currentTimeMillis());

    return expiration == null || expiration.before(now);
  }

}
