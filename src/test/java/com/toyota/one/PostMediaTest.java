/*
 * Opens posts from the Media category of the home feed as a signed-in member and checks each kind
 * of media. A gallery leads to a full-screen zoom view, a native video plays inline and in a
 * full-screen player, a web page opens from the saved posts, and a linked video in a web view goes
 * full screen. mediaFeed signs in and selects the category, postRow scrolls until a row with the
 * title is laid out, and openPost taps that title and returns the started activity. Expected file
 * URLs come from the server, so they match whatever host the harness serves from.
 */
package com.toyota.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

/** A post's images, video and web page, opened from the feed as a signed-in member. */
@RunWith(AppTestRunner.class)
public class PostMediaTest {
  /**
   * Harness for the app and its server; a new one is made before each test and stopped after it.
   */
  private AppHarness app;

  @Before
  public void setUp() throws Exception {
    app = AppHarness.start();
  }

  @After
  public void tearDown() throws Exception {
    app.stop();
  }

  /** The home feed showing the Media category, as alice picks it in the toolbar's selector. */
  private Activity mediaFeed() throws Exception {
    // Sign-in comes before launch so that the launcher intent opens the feed; the two settles let
    // the feed load and then reload for the chosen category.
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    AppHarness.settle(1000);
    Spinner spinner = home.findViewById(R.id.toolbar_spinner);
    AppHarness.reach(spinner);
    // Non-category adapter items are skipped, and the first category named exactly Media is
    // selected.
    for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
      Object item = spinner.getAdapter().getItem(i);
      if (item instanceof DsApiCategory && "Media".equals(((DsApiCategory) item).name)) {
        spinner.setSelection(i);
        AppHarness.settle(1500);
        return home;
      }
    }
    throw new AssertionError("no category Media");
  }

  /** The PostView of the feed's row showing the post with this title, scrolled to as the user does. */
  private static View postRow(Activity home, String title) throws Exception {
    RecyclerView list = home.findViewById(R.id.feed_list);
    // Scrolls one adapter position at a time and inspects only the children laid out after each
    // scroll, since off-screen rows have no views. Children without a post view, such as headers,
    // are skipped, and the title must match exactly.
    for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
      list.scrollToPosition(pos);
      AppHarness.settle(200);
      for (int i = 0; i < list.getChildCount(); i++) {
        View post = list.getChildAt(i).findViewById(R.id.post_view);
        if (post != null && title.equals(((TextView) post.findViewById(R.id.post_title)).getText().toString())) {
          return post;
        }
      }
    }
    throw new AssertionError("no post titled " + title + " among " + AppHarness.shownTexts(home));
  }

  /** Taps the post's title in the feed, as the user opens a post; returns the post screen. */
  private static Activity openPost(Activity home, String title) throws Exception {
    // The title is tapped as a user would to open a post, and next yields the screen that the tap
    // started.
    AppHarness.tap(postRow(home, title).findViewById(R.id.post_title));
    Activity post = AppHarness.next(home).get();
    AppHarness.settle(1000);
    return post;
  }

  /** The zoomable image (scaled by its matrix) that the window shows. */
  private static ImageView matrixImage(View view) {
    // Depth-first over the whole tree regardless of visibility, returning the first image view
    // with a matrix scale type in child order.
    if (view instanceof ImageView && ((ImageView) view).getScaleType() == ImageView.ScaleType.MATRIX) {
      return (ImageView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        ImageView found = matrixImage(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * fieldValues alternates names and expected values, so ("postId", "p372", "userId", "101")
   * checks two fields. A row counts only when every named field is present and its string form
   * equals the value.
   */
  private static boolean stored(com.google.gson.JsonArray rows, String... fieldValues) {
    for (com.google.gson.JsonElement e : rows) {
      boolean all = true;
      for (int i = 0; i < fieldValues.length; i += 2) {
        com.google.gson.JsonElement v = e.getAsJsonObject().get(fieldValues[i]);
        // After a mismatch the remaining pairs are still read, but the result stays false.
        all &= v != null && v.getAsString().equals(fieldValues[i + 1]);
      }
      if (all) return true;
    }
    return false;
  }

  /**
   * A finger's touch on the view, dispatched through its window as a device does: the video player
   * takes touches in its own onTouchEvent, not through a click listener that AppHarness.tap calls.
   */
  private static void touch(View view) throws Exception {
    AppHarness.reach(view);
    android.graphics.Rect shown = new android.graphics.Rect();
    // The centre of the visible part is used so that the touch lands on the view even when part of
    // it is off screen.
    view.getGlobalVisibleRect(shown);
    long now = android.os.SystemClock.uptimeMillis();
    // Both events share one down time and differ only in action, which makes a single short tap at
    // the same point.
    for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
      // Dispatching from the root lets the window route the event to whichever child lies under
      // the point, as it does for a real touch.
      view.getRootView().dispatchTouchEvent(
          android.view.MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0));
    }
    AppHarness.settle(300);
  }

  private String file(String name) {
    // The server's URL for a named file, used to compare with the URL the app loads.
    return app.server.fileUrl(name);
  }

  @Test
  public void aPostsGalleryListsItsImagesAndShowsOneFullScreen() throws Exception {
    Activity post = openPost(mediaFeed(), "Open day gallery");
    AppHarness.picture(post.getWindow().getDecorView(), "part18-gallery-post");
    ViewPager pager = post.findViewById(R.id.post_media_container).findViewById(R.id.view_media_image_viewer);
    // The pager has one page for each of the post's images.
    assertEquals(3, pager.getAdapter().getCount());
    // Tapping the shown picture lists all of the post's pictures
    AppHarness.tap(pager.getChildAt(0).findViewById(R.id.view_media_image));
    AppHarness.settle(1000);
    AppHarness.picture(post.getWindow().getDecorView(), "part18-gallery");
    RecyclerView gallery = post.findViewById(R.id.view_post_image_gallery_recycler);
    assertEquals(3, gallery.getAdapter().getItemCount());
    // and tapping one of them shows it over the whole screen
    AppHarness.tap(gallery.getChildAt(1).findViewById(R.id.view_media_image));
    Activity image = AppHarness.next(post).get();
    assertEquals(PinchToZoomActivity.class, image.getClass());
    // The zoom screen receives the image as a URL extra, which is compared before the image has
    // loaded.
    assertEquals(file("open-day-2.png"), image.getIntent().getStringExtra(PinchToZoomActivity.EXTRA_IMAGE_URL));
    AppHarness.settle(1000);
    AppHarness.picture(image.getWindow().getDecorView(), "part18-zoom");
    // The loaded drawable must be a bitmap, and its own pixel width is checked, so view scaling
    // does not affect the result.
    Bitmap shown = ((BitmapDrawable) matrixImage(image.getWindow().getDecorView()).getDrawable()).getBitmap();
    assertEquals(16, shown.getWidth());
  }

  @Test
  public void aPostsVideoPlaysInlineAndFullScreen() throws Exception {
    Activity post = openPost(mediaFeed(), "Plant tour video");
    View media = post.findViewById(R.id.post_media_container);
    // Tapping the cover prepares the player with the post's video
    AppHarness.tap(media.findViewById(R.id.view_media_image));
    AppHarness.settle(1000);
    ExoPlayerView inline = media.findViewById(R.id.view_media_native_video);
    Player player = inline.getExoPlayerView().getPlayer();
    // The current item's URI must be the served video file and not the cover image that was
    // tapped.
    assertEquals(file("plant-tour.mp4"), player.getCurrentMediaItem().playbackProperties.uri.toString());
    // Play-when-ready shows that playback was requested, even before the player is ready.
    assertTrue(player.getPlayWhenReady());
    // Starting playback must also record a view event on the server for this post and user.
    assertTrue(stored(app.server.state().array("mediaViews"), "postId", "p372", "userId", "101", "eventType", "PlaybackStarted"));
    // a tap on the playing video shows its controls, whose full-screen button opens the player
    // screen on the same video
    for (int i = 0; i < 30 && player.getPlaybackState() != Player.STATE_READY; i++) AppHarness.settle(100);
    touch(inline.getExoPlayerView());
    AppHarness.picture(post.getWindow().getDecorView(), "part18-video-controls");
    // every button of the controls' top row lies wholly inside the window and says what it does
    for (int id : new int[] {R.id.exo_prev, R.id.exo_rew, R.id.exo_pause, R.id.exo_ffwd, R.id.exo_next}) {
      View button = inline.findViewById(id);
      AppHarness.reach(button);
      int[] at = new int[2];
      button.getLocationInWindow(at);
      // The left edge must not be negative and the right edge must not pass the root's width; in a
      // 1080-wide window a button at 960 with width 96 ends at 1056 and passes, while one at 1000
      // ends at 1096 and fails.
      assertTrue(at[0] >= 0 && at[0] + button.getWidth() <= button.getRootView().getWidth());
      assertTrue(button.getContentDescription().length() > 0);
    }
    // The full-screen button belongs to the controls that the touch just showed.
    AppHarness.tap(inline.findViewById(R.id.fullscreen_enter));
    Activity full = AppHarness.next(post).get();
    assertEquals(FullscreenVideoActivity.class, full.getClass());
    AppHarness.picture(full.getWindow().getDecorView(), "part18-video-full");
    Player fullPlayer = ((ExoPlayerView) full.findViewById(R.id.fullscreen_video)).getExoPlayerView().getPlayer();
    assertEquals(file("plant-tour.mp4"), fullPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
    // The full-screen player must be preparing or ready; on failure the message gives the state
    // and any player error.
    assertTrue(fullPlayer.getPlaybackState() + " " + fullPlayer.getPlayerError(),
        fullPlayer.getPlaybackState() == Player.STATE_BUFFERING || fullPlayer.getPlaybackState() == Player.STATE_READY);
  }

  @Test
  public void aPostOpeningExternallyShowsItsPageFromTheSavedPosts() throws Exception {
    Activity home = mediaFeed();
    // Bookmarking shows a snackbar whose action opens the saved posts, and the 1500 ms settle lets
    // the save finish and the snackbar appear.
    AppHarness.tap(postRow(home, "Supplier portal").findViewById(R.id.bookmark_post));
    AppHarness.settle(1500);
    AppHarness.tap(home.findViewById(R.id.snackbar_action));
    Activity saved = AppHarness.next(home).get();
    AppHarness.picture(saved.getWindow().getDecorView(), "part18-saved");
    RecyclerView list = saved.findViewById(R.id.recycler_view);
    // The first row of the saved list is the post just bookmarked.
    AppHarness.tap(list.getChildAt(0));
    Activity post = AppHarness.next(saved).get();
    AppHarness.settle(1000);
    AppHarness.picture(post.getWindow().getDecorView(), "part18-web-post");
    WebView web = post.findViewById(R.id.post_web_view);
    // The shadow records the last URL loaded, so the page is checked without any network.
    assertEquals(file("supplier-portal.html"), Shadows.shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void aLinkedVideoPlaysInItsPageAndGoesFullScreen() throws Exception {
    Activity post = openPost(mediaFeed(), "Keynote on YouTube");
    View media = post.findViewById(R.id.post_media_container);
    AppHarness.tap(media.findViewById(R.id.view_media_image));
    AppHarness.settle(500);
    WebView web = media.findViewById(R.id.view_media_web_video);
    // A linked video is loaded as HTML data with a base URL, and the check looks for the video's
    // embed address in that data.
    assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("youtube-nocookie.com/embed/kEyNoTe2024"));
    // The page's player asks for the whole screen (as a device's web view does)
    FrameLayout playerPage = new FrameLayout(post);
    // The test web view never asks for full screen by itself, so the chrome client's show callback
    // is called directly with a plain frame as the player's view.
    Shadows.shadowOf(web).getWebChromeClient().onShowCustomView(playerPage, () -> { });
    Activity full = AppHarness.next(post).get();
    assertEquals(FullscreenWebViewActivity.class, full.getClass());
    // The custom view must be placed in the full-screen activity's root layout.
    assertEquals(full.findViewById(R.id.full_screen_web_view_root), playerPage.getParent());
    // and, when it leaves the whole screen, the post shows again
    Shadows.shadowOf(web).getWebChromeClient().onHideCustomView();
    assertTrue(full.isFinishing());
  }
}
