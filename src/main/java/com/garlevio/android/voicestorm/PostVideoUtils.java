/*
 * Picks a playable video media item for a post and builds the HTML or URL used to show it, by
 * choosing a provider-specific VideoSource and filling a GalleryMedia. loadVideoState is the entry
 * point: it chooses a source from the post's provider, then from each media item's provider, then
 * from the permalink. It then calls findMedia before getHtml. Each source's findMedia narrows the
 * post's media through pickBestMedia and stores the result in cachedMedia. The getHtml overrides
 * reuse that cached item instead of searching again.
 */
package com.garlevio.android.voicestorm;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.util.MediaUtils;
import com.garlevio.android.voicestorm.viewpost.GalleryMedia;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostVideoUtils {
  /**
   * Scans post.media in list order and returns the first item with non-null cookies and a
   * non-empty url, or null if none qualifies; post.media itself must not be null because size() is
   * called on it.
   */
  public static DsApiPostMedia findMediaWithCookies(DsApiPost post) {
    for (int i = 0; i < post.media.size(); i++) {
      DsApiPostMedia mr = post.media.get(i);
      if (mr != null && mr.cookies != null && !TextUtils.isEmpty(mr.url)) {
        return mr;
      }
    }
    return null;
  }

  /**
   * Keeps list order. String.matches requires the whole URL to match urlMatch. The mime type
   * comparison ignores case, and an item with a null mimeType is never kept.
   */
  @NonNull
  private static List<DsApiPostMedia> filterMedia(
      @NonNull List<DsApiPostMedia> media, @NonNull String mimeType, @Nullable String urlMatch) {
    List<DsApiPostMedia> filtered = new ArrayList<>(media.size());
    for (DsApiPostMedia mediaItem : media) {
      if (mediaItem == null) continue;
      if (TextUtils.isEmpty(mediaItem.url)) continue;
      if (urlMatch != null && !mediaItem.url.matches(urlMatch)) continue;
      if (mimeType.equalsIgnoreCase(mediaItem.mimeType)) {
        filtered.add(mediaItem);
      }
    }
    return filtered;
  }

  /**
   * Only the path is examined, so a query string does not affect the result; an extension of "m3u"
   * or "m3u8" in any letter case counts as HLS, e.g. a path ending ".M3U8" gives true.
   */
  public static boolean isHlsUri(@NonNull Uri uri) {
    String path = uri.getPath();
    if (!TextUtils.isEmpty(path)) {
      String extension = MediaUtils.getFileExtension(path);
      if (!TextUtils.isEmpty(extension)) {
        return extension.toLowerCase(Locale.US).startsWith("m3u");
      }
    }
    return false;
  }

  /**
   * Stops at the first item with hasVideoUrl set; items are dereferenced without a null check, so
   * the list must hold no null entries.
   */
  public static boolean hasVideoMedia(DsApiPost apiPost) {
    for (DsApiPostMedia media : apiPost.media) {
      if (media.hasVideoUrl) {
        return true;
      }
    }
    return false;
  }

  /**
   * Provider names are compared exactly and case-sensitively against these four values, so
   * "FacebookPage" or "youtube" does not count.
   */
  public static boolean hasThirdPartyMedia(DsApiPost apiPost) {
    List<String> allowedProviders = Arrays.asList("Facebook", "LinkedIn", "Twitter", "YouTube");
    for (DsApiPostMedia media : apiPost.media) {
      if (media.provider != null && allowedProviders.contains(media.provider)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The provider string is mapped to a channel type, and both Facebook types share one source. Any
   * other type yields a HostedVideoSource only when the post qualifies as hosted video, otherwise
   * null so the caller can try the next candidate. mediaWidth becomes the source's index and
   * serves as the target width.
   */
  private static VideoSource createSource(DsApiPost post, String provider, int mediaWidth) {
    DsApiEnums.ChannelTypeEnum type = ChannelTypeHelper.parseChannelType(provider);
    VideoSource s;
    switch (type) {
      case YouTube:
        s = new YouTubeVideoSource(post, mediaWidth);
        break;
      case Twitter:
        s = new TwitterVideoSource(post, mediaWidth);
        break;
      case LinkedIn:
        s = new LinkedInVideoSource(post, mediaWidth);
        break;
      case FacebookPage:
      case Facebook:
        s = new FacebookVideoSource(post, mediaWidth);
        break;
      case Instagram:
        s = new InstagramVideoSource(post, mediaWidth);
        break;
      default:
        if (HostedVideoSource.isHostedVideoPost(post)) {
          s = new HostedVideoSource(post, mediaWidth);
        } else {
          s = null;
        }
        break;
    }
    return s;
  }

  public static boolean loadVideoState(
      @NonNull DsApiPost post, int maxMediaWidth, @NonNull GalleryMedia gemm) {
    // Non-video posts are rejected before any field of gemm is touched.
    if (post.getPostType() != DsApiEnums.ArticleTypeEnum.Video) {
      return false;
    }

    // pending takes isLiveStream, and expanded is true only for a live stream whose state is
    // Completed; the && skips the state lookup for non-live posts.
    gemm.expanded = (gemm.pending = post.isLiveStream)
        && post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Completed;

    VideoSource s = createSource(post, post.provider, maxMediaWidth);
    // Fallback order: post provider first, then each media item's provider in list order, stopping
    // at the first that produces a source.
    if (s == null && post.media != null) {
      for (DsApiPostMedia m : post.media) {
        if (m != null && !TextUtils.isEmpty(m.provider)) {
          s = createSource(post, m.provider, maxMediaWidth);
          if (s != null) {
            break;
          }
        }
      }
    }
    // Last resort for posts with no recognised provider whose permalink is a YouTube URL.
    if (s == null && YouTubeVideoSource.isYouTubeUrl(post.cleanPermaLink)) {
      s = new YouTubeVideoSource(post, maxMediaWidth);
    }
    if (s != null) {
      // findMedia runs first so getHtml can reuse cachedMedia rather than repeat the search.
      gemm.postMedia = s.findMedia();
      gemm.url = s.getHtml();
    } else {
      return false;
    }

    String ytProvider = DsApiEnums.ChannelTypeEnum.YouTube.toString();
    // hidden is set when either the post or the chosen media names the YouTube provider;
    // post.provider is dereferenced here, so it must be non-null on this path.
    gemm.hidden = post.provider.equals(ytProvider) ||
        (gemm.postMedia != null &&
            gemm.postMedia.provider != null &&
            gemm.postMedia.provider.equals(ytProvider));
    //Linkedin posts are locked
    gemm.locked = gemm.postMedia != null && !TextUtils.isEmpty(gemm.postMedia.provider) &&
        ChannelTypeHelper.parseChannelType(gemm.postMedia.provider) == DsApiEnums.ChannelTypeEnum.LinkedIn;
    // The result is whatever gemm.hasMediaUrl reports once url and postMedia have been assigned.
    return gemm.hasMediaUrl();
  }

  /**
   * Mime types act as a priority list rather than a union: the first type whose filtered list is
   * non-empty wins. Role filtering follows, then the item closest to maxWidth is chosen. Returns
   * null for a null or empty input or when filtering removes everything.
   */
  @Nullable
  public static DsApiPostMedia pickBestMedia(
      List<DsApiPostMedia> media, int maxWidth, List<String> mimeTypes, @Nullable String urlMatch, @Nullable String role) {
    if (media == null || media.isEmpty()) {
      return null;
    }
    List<DsApiPostMedia> list = null;
    if (mimeTypes != null) {
      for (String mimeType : mimeTypes) {
        list = filterMedia(media, mimeType, urlMatch);
        if (!list.isEmpty()) {
          break;
        }
      }
    } else {
      // With no mime types, urlMatch is not applied at all, so every non-null element is kept.
      list = new ArrayList<>(media);
      list.removeAll(Collections.singleton(null));
    }
    DsApiPostMedia postMedia = null;

    // Drops items whose role is set but does not contain role as a substring. Items with a null
    // role are kept. The i-- rechecks the element that shifted into the removed slot.
    if (role != null && list != null) {
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i).role != null && !list.get(i).role.contains(role)) {
          list.remove(i);
          i--;
        }
      }
    }

    if (list == null || list.isEmpty()) {
      return null;
    }
    DsApiPostMedia[] mediaArray =
        list.toArray(new DsApiPostMedia[list.size()]);
    // Ascending by width. Arrays.sort on objects is stable, so items of equal width keep their
    // list order and the earlier one wins.
    Arrays.sort(mediaArray, new Comparator<DsApiPostMedia>() {
      @Override
      public int compare(DsApiPostMedia lhs, DsApiPostMedia rhs) {
        return Integer.compare(lhs.width, rhs.width);
      }
    });

    // Pick the narrowest media that is at least maxWidth wide
    for (DsApiPostMedia m : mediaArray) {
      // The array is ascending, so this stops on the first item with width at least maxWidth.
      // With widths 320, 640, 1280 and maxWidth 600, 640 is returned.
      if (maxWidth <= m.width) {
        postMedia = m;
        break;
      }
    }

    // Can't find a bigger video, so pick the last one
    if (postMedia == null) {
      // Every item is narrower than maxWidth, so the widest is used: widths 320 and 640 with
      // maxWidth 1080 give 640.
      postMedia = mediaArray[mediaArray.length - 1];
    }
    return postMedia;
  }

  /**
   * Subclasses read post.media in findMedia and treat index as the maximum width requested by
   * createSource. cachedMedia links findMedia to getHtml.
   */
  public static abstract class VideoSource {

    DsApiPost post;
    int index;
    DsApiPostMedia cachedMedia;

    public VideoSource(DsApiPost post, int index) {
      this.post = post;
      this.index = index;
    }

    public abstract DsApiPostMedia findMedia();

    /**
     * Sources without an override, such as LinkedInVideoSource, give loadVideoState an empty
     * string as the url.
     */
    public String getHtml() {
      return "";
    }
  }

  public static class YouTubeVideoSource extends VideoSource {
    /**
     * Tried in this order by pickBestMedia, so Flash-typed media is preferred when present.
     */
    private static final List<String> mimeTypes =
        Arrays.asList("application/x-shockwave-flash", "");

    public YouTubeVideoSource(DsApiPost post, int index) {
      super(post, index);
    }

    @Nullable
    public static String extractYouTubeId(DsApiPostMedia postMedia) {
      if (TextUtils.isEmpty(postMedia.url)) {
        return null;
      }
      int id_start = postMedia.url.indexOf("/v/");
      if (id_start >= 0) {
        id_start += "/v/".length();
        int id_end = postMedia.url.indexOf("?", id_start);
        if (id_end == -1) {
          id_end = postMedia.url.length();
        }
        return postMedia.url.substring(id_start, id_end);
      } else {
        id_start = postMedia.url.indexOf("?v=");
        if (id_start >= 0) {
          return postMedia.url.substring(id_start + "?v=".length());
        } else {
          id_start = postMedia.url.indexOf("be/");
          if (id_start >= 0) {
            return postMedia.url.substring(id_start + "be/".length());
          }
        }
      }
      return null;
    }

    public static DsApiPostMedia findYouTubeMedia(List<DsApiPostMedia> media, int maxWidth) {
      return pickBestMedia(media, maxWidth, mimeTypes, "https?://www.youtube.com/([^\\?\\s]+)(\\?.*)?$", null);
    }

    public static boolean isYouTubeUrl(String urlString) {
      return urlString != null && urlString.matches("https?://www.youtube.com/([^\\?\\s]+)(\\?.*)?$");
    }

    /**
     * Returns null for a null or empty id. The doubled percent signs are escapes for
     * String.format, so the CSS receives 100%.
     */
    public static String buildYouTubeEmbed(String youTubeId) {
      if (!TextUtils.isEmpty(youTubeId)) {
        String url =
            "http://www.youtube-nocookie.com/embed/" + youTubeId + "?autoplay=1&rel=0&app=youtube_gdata&fs=1";

        return String.format("<style> " +
            "body{margin:0; background-color:black;}" +
            "div{width:100%%; height:100%%; background-color:black}" +
            "iframe{ " +
            "width:100%%; height:100%%; border:none; overflow:hidden; " +
            "}" +
            "</style>" +
            "<div>" +
            "<iframe src=\"%s\" frameborder=\"0\" allowfullscreen=\"allowfullscreen\" webkitallowfullscreen=\"webkitallowfullscreen\"></iframe>" +
            "</div>", url);
      }
      return null;
    }

    @Override
    public DsApiPostMedia findMedia() {
      // When no YouTube media matches, a synthetic item carrying the permalink is used so that
      // getHtml can still extract an id and the caller gets a non-null postMedia.
      DsApiPostMedia postMedia = findYouTubeMedia(post.media, index);
      if (postMedia == null) {
        postMedia = new DsApiPostMedia();
        postMedia.url = post.cleanPermaLink;
      }
      cachedMedia = postMedia;
      return postMedia;
    }

    @Nullable
    @Override
    public String getHtml() {
      // A non-empty providerPostId is used directly as the video id, and URL parsing happens only
      // without it.
      String providerPostId = null;
      if (!TextUtils.isEmpty(post.providerPostId)) {
        providerPostId = post.providerPostId;
      } else {
        DsApiPostMedia postMedia = cachedMedia;
        if (postMedia == null) {
          postMedia = findMedia();
        }
        cachedMedia = postMedia;
        if (postMedia != null) {
          providerPostId = extractYouTubeId(postMedia);
        }
      }
      return buildYouTubeEmbed(providerPostId);
    }
  }

  public static class HostedVideoSource extends VideoSource {
    /**
     * pickBestMedia tries these in list order, so HLS is preferred over WebM and then MP4.
     * isHostedVideoMedia checks membership case-sensitively.
     */
    public static final List<String> supportedMimeTypes = Arrays.asList("application/x-mpegURL", "video/webm", "video/mp4", "video/webrtc");
    public static final String[] liveStreamRoles = new String[]{
        "video-livestream-hosted",
        "livestream"
    };
    /**
     * Includes both live stream roles, so live stream media also count as hosted.
     */
    public static final List<String> hostedRoles = Arrays.asList("video-advanced-hls-hosted", "video-advanced-webm-hosted", "video-advanced-hosted", liveStreamRoles[0], liveStreamRoles[1]);

    public HostedVideoSource(DsApiPost post, int index) {
      super(post, index);
    }

    /**
     * No URL pattern or role filter is applied; only mime type and width decide.
     */
    public static DsApiPostMedia pickHostedMedia(List<DsApiPostMedia> media, int maxWidth) {
      return pickBestMedia(media, maxWidth, supportedMimeTypes, null, null);
    }

    private static boolean hasHostedMedia(@NonNull DsApiPost post) {
      if (post.media == null || post.media.isEmpty()) {
        return false;
      }

      for (DsApiPostMedia media : post.media) {
        if (media != null && isHostedVideoMedia(media)) {
          return true;
        }
      }
      return false;
    }

    /**
     * Same check as hasHostedMedia, applied to an import rather than a post.
     */
    private static boolean hasHostedImportMedia(@NonNull DsApiPostImport post) {
      if (post.media == null || post.media.isEmpty()) {
        return false;
      }

      for (DsApiPostMedia media : post.media) {
        if (media != null && isHostedVideoMedia(media)) {
          return true;
        }
      }
      return false;
    }

    /**
     * verify if the given media is a live stream or not
     */
    public static boolean isLiveStreamMedia(@NonNull DsApiPostMedia media) {
      return Arrays.asList(liveStreamRoles).contains(media.role);
    }

    /**
     * verify if the given post has video post type and contain any
     * hosted media
     */
    public static boolean isHostedVideoPost(@NonNull DsApiPost post) {
      return post.getPostType() == DsApiEnums.ArticleTypeEnum.Video &&
          PostHelper.isInAppProvider(post.provider) &&
          hasHostedMedia(post);
    }

    /**
     * verify if the given post import has video post type and contain
     * hosted media
     */
    public static boolean isHostedVideoImport(@NonNull DsApiPostImport post) {
      return post.getPostType() == DsApiEnums.ArticleTypeEnum.Video &&
          PostHelper.isInAppProvider(post.provider) &&
          hasHostedImportMedia(post);
    }

    /**
     * verify if the given media is a hosted media or not and have correct mimetype.
     */
    public static boolean isHostedVideoMedia(@NonNull DsApiPostMedia media) {
      // Media qualifies by API origin (any case) or by a hosted role. It must then have a
      // supported mime type or an HLS path.
      if ("API".equalsIgnoreCase(media.origin) || hostedRoles.contains(media.role)) {
        if (!TextUtils.isEmpty(media.mimeType) && supportedMimeTypes.contains(media.mimeType)) {
          return true;
        } else if (!TextUtils.isEmpty(media.url) && isHlsUri(Uri.parse(media.url))) {
          // HLS media URL without a supported mime type: treat it as HLS
          media.mimeType = "application/x-mpegURL";
          return true;
        }
      }
      return false;
    }

    @Override
    public DsApiPostMedia findMedia() {
      // Assigns cachedMedia as well as returning the result.
      return cachedMedia = pickHostedMedia(post.media, index);
    }
  }

  public static class FacebookVideoSource extends VideoSource {

    /**
     * Single mime type passed to pickBestMedia, combined with a facebook.com URL pattern.
     */
    private final static List<String> allowedMimeTypes = Collections.singletonList("");

    private static final Pattern videoUrlPattern = Pattern.compile(
        "https?://www.facebook.com/.*/videos/([0-9]+)", Pattern.CASE_INSENSITIVE);

    private String videoId;

    public FacebookVideoSource(DsApiPost post, int index) {
      super(post, index);
    }

    @Override
    public DsApiPostMedia findMedia() {
      return cachedMedia =  PostVideoUtils.pickBestMedia(post.media, index, allowedMimeTypes,
          "https?://www.facebook.com/([^\\?\\s]+)(\\?.*)?$", null);
    }

    @Override
    public String getHtml() {
      String embedUrl = null;
      DsApiPostMedia mediaRes = cachedMedia;
      if (mediaRes == null) {
        mediaRes = findMedia();
      }
      cachedMedia = mediaRes;
      if (mediaRes != null) {
        // videoId becomes the first run of digits after "/videos/". Without a match it keeps any
        // earlier value, null on first use, and the embed URL is still formatted.
        Matcher m = videoUrlPattern.matcher(mediaRes.url);
        if (m.find()) {
          videoId = m.group(1);
        }

        embedUrl = String.format("https://www.facebook.com/video/embed?video_id=%s&show_text=false&fs=1&autoplay=true", videoId);

        String template = "<style> " +
            "body{margin:0; background-color:black;} " +
            "div{width:100%%; height:100%%; background-color:black}" +
            "iframe{ " +
            "width:100%%; height:100%%; border:none; overflow:hidden; " +
            "}" +
            "</style>" +
            "<div>" +
            "<iframe src=\"%s\" frameborder=\"0\" allowfullscreen=\"allowfullscreen\" webkitallowfullscreen=\"webkitallowfullscreen\"></iframe>" +
            "</div>";
        return embedUrl != null ? String.format(template, embedUrl) : null;
      }
      return null;
    }
  }

  public static class InstagramVideoSource extends VideoSource {

    private static final List<String> mimeTypes = Arrays.asList("video/mp4");

    public InstagramVideoSource(DsApiPost post, int index) {
      super(post, index);
    }

    @Override
    public DsApiPostMedia findMedia() {
      // Only MP4 items hosted on the Instagram content host are considered.
      return cachedMedia =  PostVideoUtils.pickBestMedia(post.media, index, mimeTypes,
          "https?://scontent.cdninstagram.com/([^\\?\\s]+)(\\?.*)?$", null);
    }

    @Override
    public String getHtml() {
      DsApiPostMedia mediaRes = cachedMedia;
      if (mediaRes == null) {
        mediaRes = findMedia();
      }
      cachedMedia = mediaRes;
      // The media's html field is inserted verbatim into the page, not its url.
      String videoUrl = mediaRes != null ? mediaRes.html : null;
      String embedVid = mediaRes != null ? String.format("<style>" +
          "body{margin:0; background-color:black;} video{width:100%%; height:100%%;}" +
          "</style><div>%s</div>", videoUrl) : null;
      return embedVid;
    }
  }

  public static class TwitterVideoSource extends VideoSource {

    private static final List<String> mimeTypes = Arrays.asList("application/x-mpegURL", "video/mp4");

    public TwitterVideoSource(DsApiPost post, int index) {
      super(post, index);
    }

    @Override
    public DsApiPostMedia findMedia() {
      // HLS items are preferred over MP4, and only twitter.com URLs qualify.
      return cachedMedia =  PostVideoUtils.pickBestMedia(post.media, index, mimeTypes,
          "https?://twitter.com/([^\\?\\s]+)(\\?.*)?$", null);
    }

    @Override
    public String getHtml() {
      DsApiPostMedia mediaRes = cachedMedia;
      if (mediaRes == null) {
        mediaRes = findMedia();
      }
      cachedMedia = mediaRes;
      // As with Instagram, the media's html markup is wrapped as-is inside a black full-size
      // container.
      String videoUrl = mediaRes != null ? mediaRes.html : null;
      String embedVid = mediaRes != null ? String.format("<style>" +
          "body{margin:0; background-color:black;} video{width:100%%; height:100%%;}" +
          "</style><div>%s</div>", videoUrl) : null;
      return embedVid;
    }
  }

  public static class LinkedInVideoSource extends VideoSource {

    /**
     * With null mime types, pickBestMedia skips both the mime and URL pattern filters, so only the
     * role filter applies.
     */
    private static final List<String> mimeTypes = null;

    public LinkedInVideoSource(DsApiPost post, int index) {
      super(post, index);
    }

    @Override
    public DsApiPostMedia findMedia() {
      // Keeps items whose role contains "video" or is null, then picks by width; no getHtml
      // override exists, so the url comes from the base class.
      return cachedMedia =  PostVideoUtils.pickBestMedia(post.media, index, mimeTypes,
          "https?://www.linkedin.com/([^\\?\\s]+)(\\?.*)?$",
          "video");
    }
  }
}
