/*
 * Drives the app's sign-in and onboarding screens under Robolectric against the local server that
 * AppHarness runs. Each test opens screens, taps and types through the small helpers at the end,
 * lets queued work run with AppHarness.settle, and then checks shown texts, field errors, started
 * intents, the saved session and what the server recorded. Every screen opened through launch,
 * next or keep goes into screens, and tearDown destroys each one before the harness stops. The JVM
 * lacks two pieces, so the file supplies them: a Robolectric shadow that decodes QR codes with
 * zxing for ML Kit's scanner, and an in-memory AndroidKeyStore provider for the fingerprint tests.
 * Some tests replace the app's endpoints with Endpoints.setSource before launching, so the start
 * screen and the scanner resolve against the local server.
 */
package com.toyota.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.security.keystore.KeyGenParameterSpec;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.accounts.AccountsActivity;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.TermsDialogFragment;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.biometric.BiometricActivity;
import com.garlevio.android.voicestorm.debug.DebugActivity;
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity;
import com.garlevio.android.voicestorm.settings.ContentLanguageActivity;
import com.garlevio.dsapi.v1.auth.DefaultEndpointSource;
import com.garlevio.dsapi.v1.auth.Endpoints;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garlevio.barcode.camera.CameraSource;
import com.garlevio.barcode.camera.FrameMetadata;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.TextInput;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;


/** Sign-in and onboarding: finding the community, signing in, and the screens around them. */
@RunWith(AppTestRunner.class)
@Config(shadows = LoginTest.PlayServicesBarcodeDetector.class)
public class LoginTest {
  /**
   * The harness for one test; tests edit app.server's state (community settings, content
   * languages) before launching, because screens read it when they load.
   */
  private AppHarness app;

  @Before
  public void setUp() throws Exception {
    app = AppHarness.start();
  }

  /**
   * Closes the screens a test opened: their view models share the process-wide sign-in
   * repositories, and one left alive would take the next test's results for its own.
   */
  @After
  public void tearDown() throws Exception {
    // Each screen goes through pause, stop and destroy in lifecycle order. Screens the test
    // already finished also pass through here, so no view model outlives its test.
    for (ActivityController<? extends Activity> screen : screens) {
      screen.pause().stop().destroy();
    }
    // The harness stops only after the screens are gone, so no screen is still running against it
    // when it closes.
    app.stop();
  }

  /**
   * Every controller opened in this test, in opening order; keep fills it and only tearDown reads
   * it.
   */
  private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

  private Activity launch() throws Exception {
    // Opens the screen for the launcher intent, as a tap on the app icon would.
    return keep(AppHarness.launch(AppHarness.launcherIntent()));
  }

  private Activity next(Activity from) throws Exception {
    // Opens, through AppHarness.next, the screen that follows from, and records it like every
    // other screen.
    return keep(AppHarness.next(from));
  }

  private Activity keep(ActivityController<? extends Activity> screen) {
    // Every screen is opened through here, so tearDown can reach it.
    screens.add(screen);
    return screen.get();
  }

  @Test
  public void findingTheCommunityByCodeShowsItsLogoAndSignInChoices() throws Exception {
    Activity login = findCommunity("stubtown");
    assertTrue(AppHarness.shownTexts(login).containsAll(List.of(
        "Welcome to Stubtown Community", "Sign in with Email or Username")));
    AppHarness.picture(login.getWindow().getDecorView(), "part17-choose-method");
    // The password sign-in choice is outlined: its edge differs from its inside.
    Bitmap choice = shown(login.findViewById(R.id.login_secondary_button));
    // Compares the pixel on the left edge with one 4 pixels inside, both at mid-height. If the
    // button has no outline the two colours match and the check fails.
    assertTrue(choice.getPixel(0, choice.getHeight() / 2) != choice.getPixel(4, choice.getHeight() / 2));
    LogoView logo = login.findViewById(R.id.login_choose_method_logo);
    // The logo's address must be the server's URL for logo.png, so the community data the server
    // sent is what the view shows.
    assertEquals(app.server.fileUrl("logo.png"), logo.getLogoUrl());
    assertTrue("logo loaded", logo.getDrawable() instanceof BitmapDrawable);
  }

  @Test
  public void findingTheCommunityByEmailOpensItsSignInChoices() throws Exception {
    Activity login = launch();
    click(login, R.id.login_welcome_find_your_community);
    // The email path starts from the link on the find page, before anything is typed into the
    // shared field.
    click(login, R.id.login_find_community_link);
    type(login, R.id.login_find_community_code_or_email, "nobody@elsewhere.test");
    click(login, R.id.login_find_community_button);
    AppHarness.settle(1500);
    assertEquals("No community was found for this email address.", errorOf(login, R.id.login_find_community_code_or_email));
    AppHarness.picture(login.getWindow().getDecorView(), "part17-find-by-email");

    // The same field is typed over; the earlier error must not stop the second request.
    type(login, R.id.login_find_community_code_or_email, "bruno@stubtown.test");
    click(login, R.id.login_find_community_button);
    AppHarness.settle(2000);
    assertTrue(AppHarness.shownTexts(login).contains("Welcome to Stubtown Community"));
  }

  @Test
  public void anUnknownCodeIsRefusedOnTheField() throws Exception {
    Activity login = findCommunity("nowhere");
    assertEquals("No community was found for this code.", errorOf(login, R.id.login_find_community_code_or_email));
    AppHarness.picture(login.getWindow().getDecorView(), "part17-find-by-code");
    // A code of only spaces is refused as an unknown one.
    type(login, R.id.login_find_community_code_or_email, "   ");
    click(login, R.id.login_find_community_button);
    AppHarness.settle(1500);
    assertEquals("No community was found for this code.", errorOf(login, R.id.login_find_community_code_or_email));
  }

  @Test
  public void signingInWithEmailAndPasswordOpensHomeAndSavesTheSession() throws Exception {
    Activity login = signInPage();
    type(login, R.id.login_sign_in_email_or_username, "alice@stubtown.test");
    type(login, R.id.login_sign_in_password, "Alice-pass1");
    AppHarness.picture(login.getWindow().getDecorView(), "part17-sign-in");
    click(login, R.id.login_sign_in_button);
    AppHarness.settle(2500);
    assertOpensTheMainScreen(login);
    assertTrue(login.isFinishing());
    // The saved session holds 101, the id under which the server state keeps this user (see
    // userById(101) further down).
    assertEquals(101L, DsApiHelper.getInstance(login).getSession().getUserId());
  }

  @Test
  public void signingInWithAUsernameSendsItAsTheHandle() throws Exception {
    Activity login = signInPage();
    type(login, R.id.login_sign_in_email_or_username, "bruno");
    type(login, R.id.login_sign_in_password, "Bruno-pass2");
    click(login, R.id.login_sign_in_button);
    AppHarness.settle(2500);
    assertOpensTheMainScreen(login);
    // The id 102 differs from the email user's 101, which shows the server matched the bare
    // username to its own user.
    assertEquals(102L, DsApiHelper.getInstance(login).getSession().getUserId());
  }

  @Test
  public void backFromEachSignInPageReturnsToThePageBefore() throws Exception {
    Activity login = signInPage();
    // Only the page's own back arrow is shown, not a second one in the toolbar.
    assertEquals(null, ((HelperActivity) login).getToolbar().getNavigationIcon());
    // Both back taps change the page inside the same activity: first to the method choice, then to
    // the find page.
    click(login, R.id.login_back);
    assertTrue(AppHarness.shownTexts(login).contains("Sign in with Email or Username"));
    click(login, R.id.login_back);
    assertTrue(AppHarness.shownTexts(login).contains("Enter the code of your community."));
    // With no saved account the find page also shows the toolbar's up arrow: up to the accounts list.
    AppHarness.picture(login.getWindow().getDecorView(), "part29-find-page-arrows");
    // The toolbar's up arrow, found as its first ImageButton, starts the accounts list as a
    // separate screen.
    AppHarness.tap(navigationButton(((HelperActivity) login).getToolbar()));
    Activity accounts = next(login);
    assertEquals(AccountsActivity.class, accounts.getClass());
    assertTrue(AppHarness.shownTexts(accounts).contains(accounts.getString(R.string.accounts_add_account)));
    AppHarness.picture(accounts.getWindow().getDecorView(), "part29-accounts-after-up");
    // The system back leaves the login screen open on its welcome page, with the toolbar arrow
    // removed again.
    login.onBackPressed(); // the system's back
    AppHarness.settle(300);
    assertTrue(AppHarness.shownTexts(login).contains("Welcome"));
    assertEquals(null, ((HelperActivity) login).getToolbar().getNavigationIcon());
    assertFalse(login.isFinishing());
  }

  @Test
  public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
    Activity login = signInPage();
    // With both fields empty, only the first field's error is checked; the second tap shows the
    // error moving to the password once the email is filled in.
    click(login, R.id.login_sign_in_button);
    assertEquals("Enter your Email or Username.", errorOf(login, R.id.login_sign_in_email_or_username));
    type(login, R.id.login_sign_in_email_or_username, "alice@stubtown.test");
    click(login, R.id.login_sign_in_button);
    assertEquals("Enter your password.", errorOf(login, R.id.login_sign_in_password));
    AppHarness.picture(login.getWindow().getDecorView(), "part17-sign-in-errors");
    // No screen was started, so neither empty case got past the checks.
    assertEquals(null, Shadows.shadowOf(login).getNextStartedActivity());
  }

  @Test
  public void aWrongPasswordAndASuspendedAccountShowTheCommunitysMessages() throws Exception {
    Activity login = signInPage();
    type(login, R.id.login_sign_in_email_or_username, "alice@stubtown.test");
    type(login, R.id.login_sign_in_password, "wrong");
    click(login, R.id.login_sign_in_button);
    AppHarness.settle(2000);
    // Both the wrong password and the suspended account put the server's message on the password
    // field, not the email field.
    assertEquals("The email, username or password is incorrect.", errorOf(login, R.id.login_sign_in_password));

    type(login, R.id.login_sign_in_email_or_username, "cora@stubtown.test");
    type(login, R.id.login_sign_in_password, "Cora-pass3");
    click(login, R.id.login_sign_in_button);
    AppHarness.settle(2000);
    assertEquals("Your account is suspended.", errorOf(login, R.id.login_sign_in_password));
    assertEquals(null, Shadows.shadowOf(login).getNextStartedActivity());
    // Neither failure leaves a usable session behind.
    assertFalse(DsApiHelper.getInstance(login).hasValidSession());
  }

  @Test
  public void signingInThroughTheCommunitysWebPageOpensHome() throws Exception {
    // Turning on enableSso before the community is found makes the primary button open the web
    // sign-in.
    app.server.state().community().getAsJsonObject("settings").addProperty("enableSso", true);
    Activity login = findCommunity("stubtown");
    click(login, R.id.login_primary_button);
    AppHarness.settle(1000);
    WebView web = login.findViewById(R.id.login_web_view);
    AppHarness.picture(login.getWindow().getDecorView(), "part17-web-sign-in");
    String page = Shadows.shadowOf(web).getLastLoadedUrl();
    // The WebView must load the server's /Auth/LogIn page with start=SsoSignIn among its query
    // parameters.
    assertTrue(page, page.startsWith(app.server.apiUrl() + "/Auth/LogIn?") && page.contains("start=SsoSignIn"));

    // The browser: the page's form is filled in and sent; the page then sends it to the return URL.
    JsonObject form = JsonParser.parseString(fetch("GET", page, null)).getAsJsonObject();
    JsonObject fields = new JsonObject();
    fields.addProperty("email", "alice@stubtown.test");
    fields.addProperty("password", "Alice-pass1");
    // The returnUrl is copied from the page's own form, so the server sends its final location
    // there.
    fields.addProperty("returnUrl", form.get("returnUrl").getAsString());
    // The server answers the posted form with JSON holding location. That address is handed to the
    // WebView client as if the page had navigated there, and true means the app handled it itself.
    String location = JsonParser.parseString(fetch(form.get("method").getAsString(),
        app.server.apiUrl() + "/" + form.get("action").getAsString(), fields.toString()))
        .getAsJsonObject().get("location").getAsString();
    assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location));
    AppHarness.settle(2000);

    assertOpensTheMainScreen(login);
    assertEquals(101L, DsApiHelper.getInstance(login).getSession().getUserId());
    // The server recorded the web sign-in under the same user 101 that the app's session now
    // holds.
    assertEquals(101L, app.server.state().array("webSignIns").get(0).getAsJsonObject().get("userId").getAsLong());
  }

  @Test
  public void aReturnUrlWithoutCredentialsShowsAnErrorAndStaysOnTheWebPage() throws Exception {
    app.server.state().community().getAsJsonObject("settings").addProperty("enableSso", true);
    Activity login = findCommunity("stubtown");
    click(login, R.id.login_primary_button);
    AppHarness.settle(1000);
    WebView web = login.findViewById(R.id.login_web_view);
    // A return address that carries only an error parameter and no credentials.
    assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "voicestorm://Login?error=cancelled"));
    AppHarness.settle(1000);
    String message = login.getString(R.string.login_user_account_error_insufficient_login_data);
    assertTrue(message, withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null);
    AppHarness.picture(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "part17-web-sign-in-error");
    // The screen stays put: nothing started and no session saved.
    assertEquals(null, Shadows.shadowOf(login).getNextStartedActivity());
    assertFalse(DsApiHelper.getInstance(login).hasValidSession());
  }

  /** Points the app at the build of its own community: the start shows its public feed instead of the login. */
  private void useCustomCommunityBuild() {
    String code = app.server.state().code();
    String auth = app.server.authUrl();
    Endpoints.setSource(new DefaultEndpointSource() {
      @Override public String getLoginUrl() { return auth; }
      @Override public String getApiUrlTemplate() { return "http://%s/api"; }
      @Override public String getSsoHost() { return code; }
      @Override public String getClientId() { return null; }
    });
  }

  @Test
  public void theCustomCommunityBuildShowsThePublicFeedBeforeSignIn() throws Exception {
    useCustomCommunityBuild();
    Activity feed = launch();
    assertEquals(PublicFeedActivity.class, feed.getClass());
    List<String> shown = AppHarness.shownTexts(feed);
    assertTrue(shown.toString(), shown.containsAll(List.of("Stubtown Community", "Visitor guide", "Open day in May")));
    // A post in the server's data that the public feed must leave out.
    assertFalse(shown.contains("Spring meetup"));
    AppHarness.reach(feed.findViewById(R.id.sign_in_button));
    AppHarness.picture(feed.getWindow().getDecorView(), "part17-public-feed");
    // The toolbar's overflow menu, the way to the terms: its dots differ from the toolbar.
    View overflow = overflowButton(((HelperActivity) feed).getToolbar());
    Bitmap dots = shown(overflow);
    int[] pixels = new int[dots.getWidth() * dots.getHeight()];
    dots.getPixels(pixels, 0, dots.getWidth(), 0, 0, dots.getWidth(), dots.getHeight());
    // Counts the distinct colours in the button's crop; a single colour would mean the dots were
    // not drawn.
    assertTrue(Arrays.stream(pixels).distinct().count() > 1);
    AppHarness.tap(overflow);
    // The overflow opens as a popup window whose content is a ListView; the application's shadow
    // keeps the latest popup.
    ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    AppHarness.picture(menu, "part24-public-feed-menu");
    AppHarness.reach(menu.getChildAt(0));
    // The first row of the menu is expected to be the terms entry; the click goes through the
    // ListView as a real tap would.
    menu.performItemClick(menu.getChildAt(0), 0, menu.getItemIdAtPosition(0));
    AppHarness.settle(1500);
    // The terms dialog is found by its fragment tag.
    assertTrue(((FragmentActivity) feed).getSupportFragmentManager().findFragmentByTag(TermsDialogFragment.TAG) != null);
  }

  @Test
  public void signingInFromThePublicFeedOpensTheLoginOfItsCommunity() throws Exception {
    useCustomCommunityBuild();
    Activity feed = launch();
    AppHarness.tap(feed.findViewById(R.id.sign_in_button));
    Activity login = next(feed);
    // Reading the extra with a default of 0 makes the test fail if the sign-in intent carries no
    // sphere id.
    assertEquals(app.server.state().sphereId(), login.getIntent().getLongExtra("com.garlevio.android.voicestorm.SphereId", 0));
    assertTrue(AppHarness.shownTexts(login).contains("Welcome to Stubtown Community"));
  }

  @Test
  public void theCommunityCodeIsSharedAsAQrImageOfTheCommunitysAddress() throws Exception {
    // The sign-in goes through the harness, not the login screens, because only the signed-in
    // community screen is under test.
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity share = keep(AppHarness.launch(ActivityNavigator.createIntent(
        RuntimeEnvironment.getApplication(), ActivityNavigator.Destination.CommunityCode, null, null)));
    assertTrue(AppHarness.shownTexts(share).contains("Stubtown Community"));
    // The QR view's drawable must be a BitmapDrawable; decode reads it back and must give the
    // community's API address.
    Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.community_qr_code)).getDrawable()).getBitmap();
    assertEquals(app.server.apiUrl(), decode(qr));
    AppHarness.picture(share.getWindow().getDecorView(), "part17-community-code");

    click(share, R.id.community_code_share_btn);
    AppHarness.settle(1500);
    // The share button starts a chooser; the actual share intent is inside its EXTRA_INTENT extra.
    Intent chooser = Shadows.shadowOf(share).getNextStartedActivity();
    Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("image/jpeg", sent.getType());
    Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
    // The image was saved in the app's external Pictures directory under the Uri's last path
    // segment. It must still decode after JPEG compression.
    File saved = new File(share.getExternalFilesDir(Environment.DIRECTORY_PICTURES), image.getLastPathSegment());
    assertEquals(app.server.apiUrl(), decode(BitmapFactory.decodeFile(saved.getPath())));
  }

  @Test
  public void scanningTheCommunitysQrCodeOpensItsSignInChoices() throws Exception {
    Activity login = launch();
    Activity scan = scanPage(login);
    AppHarness.picture(scan.getWindow().getDecorView(), "part17-scan");
    // The QR code that the community code screen shows: the community's address.
    assertTrue(CameraSource.deliver(frameOf(app.server.apiUrl()), new FrameMetadata(240, 240, 0)));
    AppHarness.settle(2000);
    assertTrue(scan.isFinishing());
    // Robolectric does not pass the scan screen's result back on its own. The test hands it to the
    // login screen, using the intent captured when the scan was started.
    Shadows.shadowOf(login).receiveResult(scanning, Shadows.shadowOf(scan).getResultCode(), null);
    AppHarness.settle(1000);
    assertTrue(AppHarness.shownTexts(login).containsAll(List.of(
        "Welcome to Stubtown Community", "Sign in with Email or Username")));
  }

  @Test
  public void anAddressOfNoCommunityIsRefusedOnTheScanPage() throws Exception {
    Activity scan = scanPage(launch());
    // A host under the scan page's base domain that the server knows as no community.
    assertTrue(CameraSource.deliver(frameOf("http://nowhere.127.0.0.1/api"), new FrameMetadata(240, 240, 0)));
    AppHarness.settle(2000);
    assertEquals("No community was found for this code.", ShadowToast.getTextOfLatestToast());
    // A refused code keeps the scan page open, with only a toast.
    assertFalse(scan.isFinishing());
  }

  /**
   * The intent that the login screen started for the scan page. receiveResult needs it later to
   * deliver the scan result back.
   */
  private Intent scanning;

  /**
   * The scan page, opened from the find page's scan button, in a build whose base domain is the
   * stand-in's, under which the community's address lies.
   */
  private Activity scanPage(Activity login) throws Exception {
    String auth = app.server.authUrl();
    Endpoints.setSource(new DefaultEndpointSource() {
      @Override public String getLoginUrl() { return auth; }
      @Override public String getApiUrlTemplate() { return "http://%s/api"; }
      @Override public String getSsoHost() { return null; }
      @Override public String getClientId() { return null; }
      @Override public String getCookieDomain() { return "127.0.0.1"; }
    });
    click(login, R.id.login_welcome_find_your_community);
    click(login, R.id.login_scan_qr_code);
    // Only peeked, so the intent stays queued for next to open the scan screen.
    scanning = Shadows.shadowOf(login).peekNextStartedActivity();
    return next(login);
  }

  /**
   * Stands in for the barcode detector of Google Play services, a native module that ML Kit's
   * scanner loads and calls through its legacy scanner class, and that Robolectric's JVM can't
   * load: decodes the Y plane of the frame (NV21) with zxing and answers ML Kit's own barcodes,
   * none when the frame shows no QR code.
   */
  @Implements(className = "com.google.mlkit.vision.barcode.internal.zzq", isInAndroidSdk = false)
  public static class PlayServicesBarcodeDetector {
    /** Loads the detector; false: not the bundled one. */
    @Implementation
    protected boolean zzc() {
      return false;
    }

    /** Releases the detector. */
    @Implementation
    protected void zzb() {
    }

    /** Detects the barcodes of the image. */
    @Implementation
    protected List<Barcode> zza(InputImage image) {
      // Copies the whole frame up to its limit. For a 240 by 240 NV21 frame that is 86400 bytes,
      // of which the first 57600 are luma.
      byte[] nv21 = new byte[image.getByteBuffer().limit()];
      // Reading through a duplicate leaves the image's own buffer position unchanged.
      image.getByteBuffer().duplicate().get(nv21);
      try {
        // PlanarYUVLuminanceSource reads only the first width times height bytes, so the chroma
        // after the luma plane is ignored; false means no horizontal mirroring.
        Result qr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
            nv21, image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false))));
        return List.of(new Barcode(new Detected(qr)));
      } catch (ReaderException none) {
        // Any ReaderException, such as no code found or a bad checksum, gives an empty list, which
        // the scanner sees as no barcode in the frame.
        return List.of();
      }
    }
  }

  /** A QR code that the detector found; its value types (URL, contact...) are not stood in for. */
  private static final class Detected implements BarcodeSource {
    /**
     * The zxing result the detector decoded; every getter below answers from it or returns a fixed
     * value.
     */
    private final Result qr;

    Detected(Result qr) {
      this.qr = qr;
    }

    @Override public int getFormat() { return Barcode.FORMAT_QR_CODE; }
    /**
     * Every code is reported as plain text, so callers read getRawValue; the typed getters below
     * all return null.
     */
    @Override public int getValueType() { return Barcode.TYPE_TEXT; }
    /**
     * The raw and the display value are the same decoded text.
     */
    @Override public String getRawValue() { return qr.getText(); }
    @Override public String getDisplayValue() { return qr.getText(); }
    @Override public byte[] getRawBytes() { return qr.getRawBytes(); }
    /**
     * No position is reported; code that reads the box or corners gets null.
     */
    @Override public Rect getBoundingBox() { return null; }
    @Override public Point[] getCornerPoints() { return null; }
    @Override public Barcode.CalendarEvent getCalendarEvent() { return null; }
    @Override public Barcode.ContactInfo getContactInfo() { return null; }
    @Override public Barcode.DriverLicense getDriverLicense() { return null; }
    @Override public Barcode.Email getEmail() { return null; }
    @Override public Barcode.GeoPoint getGeoPoint() { return null; }
    @Override public Barcode.Phone getPhone() { return null; }
    @Override public Barcode.Sms getSms() { return null; }
    @Override public Barcode.UrlBookmark getUrl() { return null; }
    @Override public Barcode.WiFi getWifi() { return null; }
  }

  /** A camera preview frame (NV21) that shows the QR code of this text. */
  private static ByteBuffer frameOf(String text) throws Exception {
    // Encodes the text as a 240 by 240 matrix; zxing scales the modules and adds a quiet border to
    // fill that size.
    BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
    // 240 × 240 × 3 / 2 = 86400 bytes: 57600 luma bytes, then 28800 interleaved chroma bytes for
    // the 120 by 120 half-resolution grid.
    byte[] nv21 = new byte[240 * 240 * 3 / 2];
    // 128 is the neutral chroma value in YUV, so the frame has no colour; the luma bytes are
    // overwritten below.
    Arrays.fill(nv21, (byte) 128);
    for (int y = 0; y < 240; y++) {
      for (int x = 0; x < 240; x++) {
        // Dark modules become luma 0 and light ones 255. (byte) 255 is stored as -1, which zxing
        // reads back unsigned as 255.
        nv21[y * 240 + x] = (byte) (qr.get(x, y) ? 0 : 255);
      }
    }
    return ByteBuffer.wrap(nv21);
  }

  @Test
  public void aDisplayLanguageChosenInSettingsIsSavedToTheProfile() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity settings = keep(AppHarness.launch(ActivityNavigator.createIntent(
        RuntimeEnvironment.getApplication(), ActivityNavigator.Destination.Settings, null, null)));
    AppHarness.picture(settings.getWindow().getDecorView(), "part17-settings");
    click(settings, R.id.language_setting_container);
    Activity languages = next(settings);
    assertTrue(AppHarness.shownTexts(languages).containsAll(List.of("Display language", "English")));
    AppHarness.picture(languages.getWindow().getDecorView(), "part17-languages");
    clickText(languages, "English");
    // Peeked before next opens the picker, so the intent can later carry the picker's result back.
    Intent picker = Shadows.shadowOf(languages).peekNextStartedActivity();
    Activity display = next(languages);
    assertTrue(AppHarness.shownTexts(display).containsAll(List.of("English", "Français")));

    clickText(display, "Français");
    display.getWindow().getDecorView().jumpDrawablesToCurrentState(); // the ticks drawn as their animations end
    AppHarness.picture(display.getWindow().getDecorView(), "part17-display-languages");
    AppHarness.tap(display.findViewById(R.id.menu_done));
    AppHarness.settle(300);
    // Tapping done asks for confirmation; the positive button accepts the new language.
    AppHarness.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    AppHarness.settle(300);
    assertTrue(display.isFinishing());
    // Delivered by hand, as with the scan page, with the picker's result code and data.
    Shadows.shadowOf(languages).receiveResult(picker, Shadows.shadowOf(display).getResultCode(),
        Shadows.shadowOf(display).getResultIntent());
    AppHarness.settle(1500);
    // The server now holds fr as this user's primaryLanguage.
    assertEquals("fr", app.server.state().userById(101).get("primaryLanguage").getAsString());
    assertTrue(AppHarness.shownTexts(languages).contains("Français"));
  }

  @Test
  public void contentLanguagesChosenInSettingsAreSavedToTheProfile() throws Exception {
    // The community lets its users choose the languages of the posts they see.
    app.server.state().array("contentLanguages").get(0).getAsJsonObject()
        .addProperty("showUserContentLanguageSelection", true);
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity settings = keep(AppHarness.launch(ActivityNavigator.createIntent(
        RuntimeEnvironment.getApplication(), ActivityNavigator.Destination.Settings, null, null)));
    click(settings, R.id.language_setting_container);
    Activity languages = next(settings);
    assertTrue(AppHarness.shownTexts(languages).contains("Content languages"));
    // The content row, below the display language's: the user's content languages.
    clickLastText(languages, "English");
    Intent picker = Shadows.shadowOf(languages).peekNextStartedActivity();
    Activity content = next(languages);
    assertEquals(ContentLanguageActivity.class, content.getClass());

    clickText(content, "Français");
    AppHarness.tap(content.findViewById(R.id.menu_done));
    AppHarness.settle(300);
    Shadows.shadowOf(languages).receiveResult(picker, Shadows.shadowOf(content).getResultCode(),
        Shadows.shadowOf(content).getResultIntent());
    AppHarness.settle(1500);
    JsonArray saved = app.server.state().userById(101).getAsJsonArray("languages");
    // English stays and French is added after it, in that order.
    assertEquals("[\"en\",\"fr\"]", saved.toString());
    // The languages page joins the chosen names with a comma and a space.
    assertTrue(AppHarness.shownTexts(languages).contains("English, Français"));
  }

  @Test
  public void theServerEnvironmentScreenOpensOnlyAfterThreeQuickTaps() throws Exception {
    Activity login = launch();
    AppHarness.picture(login.getWindow().getDecorView(), "part17-welcome");
    click(login, R.id.login_welcome_find_your_community);
    AppHarness.picture(login.getWindow().getDecorView(), "part17-find-community");
    View label = login.findViewById(R.id.login_switch_environment_button);
    // Two taps, then 2100 ms of idle time: the window for quick taps runs out, so the third tap at
    // 573 opens nothing.
    AppHarness.tap(label);
    AppHarness.tap(label);
    ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
    AppHarness.tap(label);
    assertEquals(null, Shadows.shadowOf(login).getNextStartedActivity());
    // The tap at 573 and these two make three quick taps in a row, which opens the environment
    // screen.
    AppHarness.tap(label);
    AppHarness.tap(label);
    Activity debug = next(login);
    assertEquals(DebugActivity.class, debug.getClass());
    assertTrue(AppHarness.shownTexts(debug).containsAll(List.of("production", ".dstb", ".biz")));
    // Picking an environment before any community is loaded marks it in a fixed colour.
    clickText(debug, ".biz");
    // Choosing .biz shows that environment's login address.
    assertTrue(AppHarness.shownTexts(debug).contains("https://login.biz.example/v1"));
    AppHarness.picture(debug.getWindow().getDecorView(), "part17-server-environment");
  }

  /** What the window shows where the view is, as drawn. */
  private static Bitmap shown(View view) {
    // Draws the whole window into an ARGB bitmap and crops the view's rectangle at its place in
    // the window. The view must be laid out, because createBitmap throws for a zero size or a crop
    // outside the shot.
    View root = view.getRootView();
    Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(shot));
    int[] at = new int[2];
    view.getLocationInWindow(at);
    return Bitmap.createBitmap(shot, at[0], at[1], view.getWidth(), view.getHeight());
  }

  /** The toolbar's overflow button (the menu's "more" dots). */
  private static View overflowButton(ViewGroup toolbar) {
    // Takes the first ActionMenuView among the toolbar's children; the menu items and the overflow
    // button live inside it.
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof ActionMenuView) {
        ActionMenuView items = (ActionMenuView) toolbar.getChildAt(i);
        // The last child of the menu view is taken as the overflow button.
        return items.getChildAt(items.getChildCount() - 1);
      }
    }
    throw new AssertionError("the toolbar has no menu");
  }

  /** The toolbar's navigation button (its up arrow). */
  private static View navigationButton(ViewGroup toolbar) {
    // Answers the first ImageButton among the toolbar's children; a toolbar with none fails the
    // test.
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof ImageButton) {
        return toolbar.getChildAt(i);
      }
    }
    throw new AssertionError("the toolbar shows no up arrow");
  }

  /**
   * The sign-in screen hands over to the main screen (whose start goes on to the home feed, as
   * StartTest shows) as a new task, and closes.
   */
  private static void assertOpensTheMainScreen(Activity login) {
    // getNextStartedActivity also removes the intent from the queue, so this check can be made
    // once per start.
    Intent main = Shadows.shadowOf(login).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    // FLAG_ACTIVITY_CLEAR_TASK must be set, so the main screen replaces the back stack instead of
    // sitting on top of the login.
    assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    assertTrue(login.isFinishing());
  }

  private static String decode(Bitmap bitmap) throws Exception {
    // Reads the ARGB pixels row by row; RGBLuminanceSource turns them into luminance for zxing.
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
        new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
    // If no QR code is found, zxing throws NotFoundException and the test fails there.
    return new QRCodeReader().decode(binary).getText();
  }

  /** Plays the browser's part: sends a request to the stand-in and answers its body. */
  private static String fetch(String method, String url, String body) throws Exception {
    HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
    http.setRequestMethod(method);
    // Only a request with a body is sent as JSON; a GET goes out with none.
    if (body != null) {
      http.setDoOutput(true);
      http.setRequestProperty("Content-Type", "application/json");
      try (OutputStream out = http.getOutputStream()) {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    // HttpURLConnection throws on an error status, so a failed request fails the test rather than
    // returning an error body.
    try (InputStream in = http.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** Taps the last shown view with this text (or the row holding it). */
  private static void clickLastText(Activity activity, String text) throws Exception {
    List<View> found = new ArrayList<>();
    allWithText(activity.getWindow().getDecorView(), text, found);
    // Takes the last match in depth-first order; on the languages page that is the content row
    // below the display row. No match throws IndexOutOfBoundsException.
    AppHarness.tap(found.get(found.size() - 1));
    AppHarness.settle(200);
  }

  private static void allWithText(View view, String text, List<View> found) {
    // A hidden or gone view is skipped together with all of its children.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // The text is trimmed before an exact, case-sensitive match against the whole text.
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
      found.add(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        allWithText(((ViewGroup) view).getChildAt(i), text, found);
      }
    }
  }

  /** Taps the shown view whose text this is (or the row holding it). */
  private static void clickText(Activity activity, String text) throws Exception {
    // Takes the first match in depth-first order, so the view that comes first in the view tree
    // wins when the text appears twice.
    View view = withText(activity.getWindow().getDecorView(), text);
    assertTrue("shown: " + text, view != null);
    AppHarness.tap(view);
    AppHarness.settle(200);
  }

  private static View withText(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    // Matches a TextView whose trimmed text equals the given text exactly, the same rule
    // allWithText uses.
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = withText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void theBiometricGateAtStartAsksForTheFingerprintBeforeTheFeed() throws Exception {
    Activity main = startBehindTheBiometricGate();
    // The gate is started for a result, so its intent comes from the for-result queue. The screen
    // is then built directly from that intent.
    Intent gate = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
    Activity biometric = keep(Robolectric.buildActivity(BiometricActivity.class, gate).setup());
    AppHarness.settle(1000);
    assertTrue(AppHarness.shownTexts(biometric).contains("Welcome to Stubtown Community"));
    AppHarness.picture(biometric.getWindow().getDecorView(), "part17-biometric");

    // A successful fingerprint finishes the gate; its result code, handed back to the main screen,
    // leads it on to the home feed.
    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    AppHarness.settle(500);
    assertTrue(biometric.isFinishing());
    Shadows.shadowOf(main).receiveResult(gate, Shadows.shadowOf(biometric).getResultCode(), null);
    AppHarness.settle(500);
    assertEquals(HomeActivity.class.getName(),
        Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void cancellingTheFingerprintPromptFallsBackToSignIn() throws Exception {
    Activity main = startBehindTheBiometricGate();
    Intent gate = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
    Activity biometric = keep(Robolectric.buildActivity(BiometricActivity.class, gate).setup());
    AppHarness.settle(1000);

    // The user cancelling the prompt also finishes the gate, but the main screen then starts the
    // login.
    ShadowBiometricPrompt.authenticateCurrentSessionWithError(
        android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
    AppHarness.settle(500);
    assertTrue(biometric.isFinishing());
    Shadows.shadowOf(main).receiveResult(gate, Shadows.shadowOf(biometric).getResultCode(), null);
    AppHarness.settle(500);
    Intent login = Shadows.shadowOf(main).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    // The login intent carries -5 in its loginResult extra; reading with a default of 0 makes the
    // check fail if the extra is absent.
    assertEquals(-5, login.getIntExtra("com.garlevio.android.voicestorm.loginResult", 0));
  }

  /**
   * A community that asks for the fingerprint, a device that has one and a signed-in user: the
   * first start sets the gate up (a key for the fingerprint), the next one stops at it. Answers the
   * main screen of that next start.
   */
  private Activity startBehindTheBiometricGate() throws Exception {
    // The community setting that asks for the fingerprint is turned on before any screen loads the
    // community.
    app.server.state().community().getAsJsonObject("settings").addProperty("enableBiometricAuthentication", true);
    // The key store provider must be in place before the first start, so the key the app generates
    // lands in KEYS.
    DeviceKeyStore.install();
    Context context = RuntimeEnvironment.getApplication();
    // A device with a secure lock screen and a fingerprint that can authenticate.
    Shadows.shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
    ShadowBiometricManager fingerprint = Shadow.extract(context.getSystemService(android.hardware.biometrics.BiometricManager.class));
    fingerprint.setCanAuthenticate(true);
    app.signIn("alice@stubtown.test", "Alice-pass1");

    // The first start sets up the gate; the assertion after it shows that the key was generated
    // under its alias.
    launch();
    assertTrue(DeviceKeyStore.KEYS.containsKey("voicestorm_biometric_key"));
    // The second start is built directly from the launcher intent; it is the one that stops at the
    // gate.
    Activity main = keep(Robolectric.buildActivity(MainActivity.class, AppHarness.launcherIntent()).setup());
    AppHarness.settle(1500);
    return main;
  }

  /**
   * The device's key store (AndroidKeyStore), which the JVM lacks: keeps the keys that the app
   * generates under its alias, in memory, as software AES keys.
   */
  public static final class DeviceKeyStore extends KeyStoreSpi {
    /**
     * Static, because the JCA creates a new store object for each KeyStore.getInstance. All of
     * them and KeyMaker must see the same keys.
     */
    static final Map<String, Key> KEYS = new HashMap<>();

    static void install() {
      // Cleared so no key from an earlier test answers this one.
      KEYS.clear();
      // The provider is removed first, because Security.addProvider does nothing when a provider
      // with that name is already installed.
      Security.removeProvider("AndroidKeyStore");
      Provider provider = new Provider("AndroidKeyStore", "1.0", "device key store stand-in") { };
      // The JCA looks these class names up and creates them by reflection. That is why both
      // classes are public, static and have no-argument constructors.
      provider.put("KeyStore.AndroidKeyStore", DeviceKeyStore.class.getName());
      provider.put("KeyGenerator.AES", KeyMaker.class.getName());
      Security.addProvider(provider);
    }

    /** Generates an AES key and stores it under the alias that its KeyGenParameterSpec names. */
    public static final class KeyMaker extends KeyGeneratorSpi {
      /**
       * Set only by the init that takes a parameter spec; stays null if another init was used.
       */
      private String alias;

      @Override protected void engineInit(SecureRandom random) { }

      @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
        // The spec must be a KeyGenParameterSpec, or the cast throws ClassCastException.
        alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
      }

      @Override protected void engineInit(int keysize, SecureRandom random) { }

      @Override protected SecretKey engineGenerateKey() {
        // Always 32 random bytes, which makes a 256-bit AES key whatever key size was asked for.
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        SecretKey key = new SecretKeySpec(bytes, "AES");
        // Storing under the alias from the spec is what lets the app later find the key through
        // the key store.
        KEYS.put(alias, key);
        return key;
      }
    }

    /**
     * The password is ignored; an unknown alias gives null.
     */
    @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
    @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
    @Override public Certificate engineGetCertificate(String alias) { return null; }
    @Override public Date engineGetCreationDate(String alias) { return null; }
    /**
     * The key is stored under its alias; the password and the certificate chain are dropped.
     */
    @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
    @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
    @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
    @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
    /**
     * The enumeration is over the live key set, so keys added while it is in use are not copied
     * in.
     */
    @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
    @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
    @Override public int engineSize() { return KEYS.size(); }
    @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
    @Override public boolean engineIsCertificateEntry(String alias) { return false; }
    @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
    @Override public void engineStore(OutputStream stream, char[] password) { }
    /**
     * Loading does nothing, so KeyStore.load(null) works before the store is used, and no data is
     * read.
     */
    @Override public void engineLoad(InputStream stream, char[] password) { }
  }

  /** From the start: the welcome page's find button, the code typed and the find button tapped. */
  private Activity findCommunity(String code) throws Exception {
    Activity login = launch();
    click(login, R.id.login_welcome_find_your_community);
    type(login, R.id.login_find_community_code_or_email, code);
    click(login, R.id.login_find_community_button);
    // 2000 ms lets the community lookup finish before the caller checks the result.
    AppHarness.settle(2000);
    return login;
  }

  /** The community found by its code and the password sign-in chosen. */
  private Activity signInPage() throws Exception {
    Activity login = findCommunity("stubtown");
    // The secondary button is the password sign-in choice; the page change is given 500 ms.
    click(login, R.id.login_secondary_button);
    AppHarness.settle(500);
    return login;
  }

  private static String errorOf(Activity activity, int id) {
    // The view with this id must be a TextInput. The result is null when the field shows no error.
    CharSequence error = ((TextInput) activity.findViewById(id)).getError();
    return error == null ? null : error.toString();
  }

  /** Types into the edit field of the view with this id, as a keyboard does. */
  static void type(Activity activity, int id, String text) throws Exception {
    // Finds the first EditText inside the view and types into it. If there is none, the harness
    // receives null.
    AppHarness.type(editIn(activity.findViewById(id)), text);
    AppHarness.settle(100);
  }

  static void click(Activity activity, int id) throws Exception {
    View view = activity.findViewById(id);
    // A missing view fails the test with its resource name instead of a NullPointerException at
    // the tap.
    assertTrue("view found: " + activity.getResources().getResourceEntryName(id), view != null);
    AppHarness.tap(view);
    AppHarness.settle(200);
  }

  private static EditText editIn(View view) {
    // Searches depth-first and answers the first EditText found, which may be the view itself.
    if (view instanceof EditText) {
      return (EditText) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        EditText found = editIn(group.getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
