/*
 * Gives every screen a common frame and shared behaviour. onCreate applies the theme before
 * super.onCreate, records the screen in a static live list, inflates the frame into a Binding and
 * makes its toolbar the action bar; later setContentView calls put subclass content into the
 * frame's container. The live list is guarded by synchronizing on itself and ordered so the screen
 * resumed last sits at the end, which findActivity and isTopActivity read. API errors from this
 * screen and its HelperFragments go through handleApiErrors. That method may start the usage
 * compliance gate and keep a retry in pendingRetry, saved across recreation, until
 * onActivityResult receives the gate's result.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.garlevio.dsapi.rest.DsApiError;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: a toolbar over a fragment container (sdk.pendo.io.R.id.container),
 * the shared handling of API errors (the usage compliance gate, an expired session, a message
 * dialog), keyboard helpers, toolbar tinting and a list of the live screens.
 */
public class HelperActivity extends AppCompatActivity {

    /** Request code of the usage compliance gate started by handleApiErrors. */
    protected static final int REQUEST_MEMBER_USAGE_COMPLIANCE = 9410;
    /**
     * Bundle key for pendingRetry in the saved state; the class-name prefix keeps it apart from
     * keys that subclasses or the framework put in the same bundle.
     */
    private static final String STATE_PENDING_RETRY = HelperActivity.class.getName() + ".PENDING_RETRY";

    /** Live HelperActivity instances, oldest first. */
    private static final List<AppCompatActivity> activities = new ArrayList<>();

    /**
     * Receives touch and key events before the activity handles them.
     */
    public interface InputEventListener {
        /** @return true when the event was consumed. */
        boolean onTouchEvent(HelperActivity activity, MotionEvent motionEvent);

        /** @return true when the key was consumed. */
        boolean onKeyEvent(HelperActivity activity, int keyCode, KeyEvent keyEvent);
    }

    /**
     * Views of the screen frame.
     */
    public static class Binding {
        @NonNull
        public final View root;
        /** Holds the toolbar above the fragment container; more content can be added below. */
        @NonNull
        public final ViewGroup contentLayout;
        @NonNull
        public final Toolbar toolbar;
        @NonNull
        public final TextView subtitle;
        /** The community logo at the start of the toolbar; hidden unless a screen shows it. */
        @NonNull
        public final ImageView communityLogo;
        @NonNull
        public final FrameLayout container;
        @NonNull
        public final FrameLayout fullScreenContainer;

        Binding(View root) {
            this.root = root;
            this.contentLayout = root.findViewById(R.id.content_layout);
            this.toolbar = root.findViewById(R.id.toolbar);
            this.subtitle = root.findViewById(R.id.subtitle);
            this.communityLogo = root.findViewById(R.id.helper_community_logo);
            this.container = root.findViewById(sdk.pendo.io.R.id.container);
            this.fullScreenContainer = root.findViewById(R.id.full_screen_container);
        }

        @NonNull
        public View getRoot() {
            return root;
        }
    }

    /**
     * Created in onCreate, where its finish receiver is registered; onDestroy unregisters it, so
     * each screen owns one registration for its lifetime.
     */
    private ActivityNavigator lifecycleHelper;
    /**
     * Null until onCreate builds the frame; setContentView falls back to plain activity content
     * while it is null.
     */
    private Binding binding;
    /** The toolbar, in the app bar; screens may let it scroll away (see setCollapsingScrollFlags). */
    protected Toolbar collapsingToolbar;
    private InputEventListener inputListener;
    /**
     * Starts as the creating intent and is replaced by each onNewIntent, so it holds the latest
     * one; getIntent is not updated by onNewIntent here.
     */
    private Intent launchIntent;
    /** Set before another app's screen is opened, so the next pause is known to come from it. */
    private boolean externalLaunchPending;
    /** Retry of the request that met the usage compliance gate; run once the gate is agreed. */
    private Callback pendingRetry;

    /*####################################################
                        Live screens
    ####################################################*/

    public static List<AppCompatActivity> getActivities() {
        // Returns a copy taken under the lock, so callers can iterate it while screens are added
        // or removed without a ConcurrentModificationException.
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }

    /**
     * The newest live screen of that class, or null.
     */
    @Nullable
    public static AppCompatActivity findActivity(Class<?> clazz) {
        synchronized (activities) {
            // Walks from the end, where the most recently created or resumed screen sits, so with
            // two live screens of the class the newer one is returned; isInstance also matches
            // subclasses.
            for (int i = activities.size() - 1; i >= 0; i--) {
                AppCompatActivity activity = activities.get(i);
                if (clazz.isInstance(activity)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * True when the newest live screen is of that class.
     */
    public static boolean isTopActivity(Class<?> clazz) {
        synchronized (activities) {
            // The last entry is the screen resumed most recently because onResume moves it to the
            // end; an empty list gives false instead of an index error.
            return !activities.isEmpty() && clazz.isInstance(activities.get(activities.size() - 1));
        }
    }

    /*####################################################
                        Lifecycle
    ####################################################*/

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and before any view is inflated, or the
        // views take the manifest theme instead.
        applyTheme();
        super.onCreate(savedInstanceState);
        synchronized (activities) {
            // Added on create and moved to the end on every resume; onDestroy removes it, so the
            // list holds exactly the screens between those calls.
            activities.add(this);
        }
        launchIntent = getIntent();
        if (savedInstanceState != null) {
            // Restores a retry that was waiting on the gate when the screen was recreated, so
            // onActivityResult can still run it after agreement.
            pendingRetry = savedInstanceState.getParcelable(STATE_PENDING_RETRY);
        }
        lifecycleHelper = new ActivityNavigator(this);
        lifecycleHelper.registerFinishReceiver();
        lifecycleHelper.onCreateHook();

        // Set through super.setContentView because the override below would place the frame inside
        // its own container, which binding already points at here.
        binding = new Binding(getLayoutInflater().inflate(R.layout.activity_helper, null));
        super.setContentView(binding.root);
        // Must be assigned before setCollapsingScrollFlags, which casts this toolbar's layout
        // params to AppBarLayout.LayoutParams; that cast holds only while the toolbar sits
        // directly in an AppBarLayout.
        collapsingToolbar = binding.toolbar;
        setCollapsingScrollFlags();
        // Passing false means the Up arrow shows only when this screen is not the root of its
        // task.
        setupToolbar(false);
        // A subclass returning a non-zero string resource gets that title; 0 leaves whatever title
        // the activity already has.
        int titleRes = getTitleResource();
        if (titleRes != 0) {
            setTitle(titleRes);
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (activities) {
            activities.remove(this);
        }
        // Guarded because the navigator is only created part way through onCreate.
        if (lifecycleHelper != null) {
            lifecycleHelper.onDestroyHook();
            lifecycleHelper.unregisterFinishReceiver();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any later pause is no longer attributed to an external launch; prepareExternalLaunch has
        // to be called again before the next one.
        externalLaunchPending = false;
        // Moves this screen to the top of the live list.
        synchronized (activities) {
            // Remove then add, so a screen already listed ends up last instead of appearing twice;
            // for example, [A, B] with A resuming becomes [B, A].
            activities.remove(this);
            activities.add(this);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a waiting retry is saved; when the key is absent, onCreate leaves pendingRetry
        // null.
        if (pendingRetry != null) {
            outState.putParcelable(STATE_PENDING_RETRY, pendingRetry);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchIntent = intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screens a fragment's helper starts on this activity (such as the live stream player)
        // answer here: their results are handed on to the fragments. Results of the fragments' own
        // requests (codes above 16 bits) reach them through the result registry.
        if (requestCode <= 0xffff) {
            // Every fragment in the manager gets each such result, not only the one that asked, so
            // fragments must check the request code; HelperFragment passes RESULT_OK results with
            // data to onActivityResultHandled.
            for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // The gate result is handled after the fragments have seen it. pendingRetry is cleared
        // before the retry runs, so a retry that hits the gate again can store a new one, and a
        // gate closed without RESULT_OK drops the retry.
        if (requestCode == REQUEST_MEMBER_USAGE_COMPLIANCE) {
            Callback retry = pendingRetry;
            pendingRetry = null;
            if (resultCode == RESULT_OK && retry != null) {
                retry.invoke(this);
            }
        }
    }

    /**
     * Up in the toolbar acts as Back.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // android.R.id.home is the id the action bar gives its Up arrow; sending it to
        // onBackPressed lets a fragment intercept Up just like the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A fragment in the container that handles Back itself stops the default handling.
     */
    @Override
    public void onBackPressed() {
        // Only the fragment currently in the container is asked; a fragment shown in
        // fullScreenContainer is not consulted.
        androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(sdk.pendo.io.R.id.container);
        if (fragment instanceof HelperFragment && ((HelperFragment) fragment).isBackHandled()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees every touch before the views do; returning true swallows it so no view
        // receives it.
        if (inputListener != null && inputListener.onTouchEvent(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events reach the listener; key-up always goes on to normal dispatch, even
        // when its key-down was consumed.
        if (inputListener != null && event.getAction() == KeyEvent.ACTION_DOWN
                && inputListener.onKeyEvent(this, event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /*####################################################
                        Content
    ####################################################*/

    /**
     * Content set by a subclass goes below the toolbar, in place of the fragment container.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflated against the container without attaching, so the layout's attributes resolve for
        // a FrameLayout; the override below then adds it and replaces its layout params with
        // MATCH_PARENT on both axes.
        setContentView(getLayoutInflater().inflate(layoutResID, binding.container, false));
    }

    @Override
    public void setContentView(View view) {
        // Before onCreate has built the frame, content goes straight to the window as in a plain
        // activity.
        if (binding == null) {
            super.setContentView(view);
            return;
        }
        // Replacing rather than adding means a second call discards whatever the container held
        // before.
        binding.container.removeAllViews();
        binding.container.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Binding getBinding() {
        return binding;
    }

    /**
     * This screen as a Context.
     */
    public Context getActivityContext() {
        return this;
    }

    /**
     * The context themed for the toolbar's content (the action bar's themed context).
     */
    public Context getThemeContext() {
        ActionBar actionBar = getSupportActionBar();
        // Falls back to the activity itself when there is no action bar, for example before
        // setupToolbar has run.
        return actionBar != null ? actionBar.getThemedContext() : this;
    }

    /**
     * The bundle, or an empty one when null.
     */
    @NonNull
    public static Bundle bundleOrEmpty(@Nullable Bundle bundle) {
        return bundle != null ? bundle : new Bundle();
    }

    @Nullable
    public View getRootLayout() {
        return binding != null ? binding.root : null;
    }

    public ActivityNavigator getLifecycleHelper() {
        return lifecycleHelper;
    }

    /**
     * The intent the screen was last started with.
     */
    public Intent getLaunchIntent() {
        return launchIntent;
    }

    /**
     * Marks that another app's screen (a browser tab) is about to open over this one.
     */
    public void prepareExternalLaunch() {
        // Cleared by the next onResume.
        externalLaunchPending = true;
    }

    public ActivityCallback createCallback(String methodName) {
        return new ActivityCallback(methodName);
    }

    public void setInputListener(@Nullable InputEventListener listener) {
        inputListener = listener;
    }

    /*####################################################
                        Toolbar
    ####################################################*/

    /**
     * Sets the theme before the views are made; the app's current theme by default.
     */
    protected void applyTheme() {
        // Runs from onCreate before super.onCreate and before the frame exists, so overrides must
        // not touch views or binding.
        setActivityTheme(getThemeResource());
    }

    /**
     * The theme of the screen; screens with their own theme (a transparent one) override it.
     */
    @StyleRes
    protected int getThemeResource() {
        return VoiceStormApp.getThemeRes();
    }

    protected void setActivityTheme(@StyleRes int themeRes) {
        setTheme(themeRes);
    }

    /**
     * String resource of the title; 0 keeps the title as it is.
     */
    @StringRes
    protected int getTitleResource() {
        return 0;
    }

    /**
     * Makes the toolbar the action bar, with an Up arrow when asked for.
     */
    protected void setupToolbar(boolean showHomeAsUp) {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The arrow shows when asked for, or whenever another screen of the task lies below
            // this one; at a task's root it shows only when asked.
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp || !isTaskRoot());
        }
        tintToolbar();
    }

    public Toolbar getToolbar() {
        return binding != null ? binding.toolbar : null;
    }

    /**
     * Sets how the toolbar scrolls in the app bar. By default it stays in place; a screen whose
     * content scrolls the toolbar away overrides this.
     */
    protected void setCollapsingScrollFlags() {
        // Scroll flags of 0 clear every scroll behaviour, so the toolbar stays pinned while the
        // content scrolls.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        params.setScrollFlags(0);
        collapsingToolbar.setLayoutParams(params);
    }

    /**
     * Shows or hides the community logo in the toolbar; it is loaded when shown.
     */
    public void setCommunityLogoVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            // The logo is loaded each time it is made visible and never when hidden.
            ImageLoader.loadSphereLogo(binding.communityLogo);
        }
        binding.communityLogo.setVisibility(visibility);
    }

    public void setToolbarVisibility(int visibility) {
        binding.toolbar.setVisibility(visibility);
    }

    public void setNavigationIcon(@DrawableRes int iconRes, @StringRes int contentDescriptionRes) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Home-as-up has to be on for the toolbar to show a navigation icon at all.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Mutating before wrapping keeps the tint on this copy, instead of on every drawable that
        // shares the resource's constant state.
        Drawable icon = ContextCompat.getDrawable(this, iconRes);
        if (icon != null) {
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, getTintColor());
        }
        binding.toolbar.setNavigationIcon(icon);
        binding.toolbar.setNavigationContentDescription(contentDescriptionRes);
    }

    /**
     * Shows or hides the Up arrow.
     */
    public void updateNavigation(boolean showNavigation) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showNavigation);
        }
    }

    /**
     * The colour of toolbar icons and text: dark on a light toolbar, white on a dark accent colour.
     */
    @ColorInt
    public int getTintColor() {
        return VoiceStormCache.isLightToolbar()
                ? ContextCompat.getColor(this, R.color.toolbar_tint)
                : Color.WHITE;
    }

    /**
     * Colours the toolbar with the colour instead of the community accent colour; its text and
     * icons turn dark on a light colour and white on a dark one.
     */
    public void applyColor(@ColorInt int color) {
        // Unlike getTintColor, the tint is chosen from the given colour, not from the cached
        // community setting; for example, a white background gets toolbar_tint and a black one
        // gets white.
        int tint = Utilities.isLightColor(color) ? ContextCompat.getColor(this, R.color.toolbar_tint) : Color.WHITE;
        binding.toolbar.setBackgroundColor(color);
        binding.toolbar.setTitleTextColor(tint);
        binding.subtitle.setTextColor(tint);
        ViewUtils.tintToolbar(binding.toolbar, tint);
    }

    protected void tintToolbar() {
        Integer accent = VoiceStormApp.getAccentColor();
        // With no accent colour set the toolbar is transparent.
        binding.toolbar.setBackgroundColor(accent != null ? accent : Color.TRANSPARENT);
        binding.toolbar.setTitleTextColor(getTintColor());
        binding.subtitle.setTextColor(getTintColor());
        ViewUtils.tintToolbar(binding.toolbar, getTintColor());
    }

    /**
     * Applies the active community's colours (the user's theme, else the community's) to the app's
     * accent, the toolbar and the status bar.
     */
    public void applyThemeColors() {
        // The accent is stored first because tintToolbar reads it back from VoiceStormApp; the
        // status bar is recoloured only when an accent is present.
        VoiceStormApp.setAccentColor(DsApiHelper.getPrimaryColor());
        tintToolbar();
        Integer accent = VoiceStormApp.getAccentColor();
        if (accent != null) {
            ActivityNavigator.setStatusBarColor(this, accent);
        }
    }

    public void tintMenu(@ColorInt int color) {
        ViewUtils.tintMenuItems(binding.toolbar.getMenu(), color);
        Drawable overflow = binding.toolbar.getOverflowIcon();
        if (overflow != null) {
            // mutate keeps the filter on this toolbar's overflow drawable instead of on every
            // drawable sharing its state.
            overflow.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void refreshMenuTint() {
        tintMenu(getTintColor());
    }

    public void refreshToolbar() {
        // invalidateOptionsMenu only schedules a menu rebuild, while tintToolbar recolours now;
        // items made in the rebuild are not tinted by this call and need refreshMenuTint.
        invalidateOptionsMenu();
        tintToolbar();
    }

    public void updateToolbar() {
        refreshToolbar();
    }

    /**
     * Tints the search field and its icons like the toolbar.
     */
    public void styleSearchView(SearchView searchView, MenuItem searchMenuItem) {
        int tint = getTintColor();
        // These are AppCompat's own SearchView ids; each lookup may find nothing, hence the null
        // checks.
        TextView text = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        if (text != null) {
            text.setTextColor(tint);
            // The hint uses the same colour made partly transparent, so it looks weaker than typed
            // text.
            text.setHintTextColor(ColorStateList.valueOf(tint).withAlpha(0x99));
        }
        for (int id : new int[]{androidx.appcompat.R.id.search_button, androidx.appcompat.R.id.search_close_btn,
                androidx.appcompat.R.id.search_mag_icon}) {
            ImageView icon = searchView.findViewById(id);
            if (icon != null) {
                icon.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (searchMenuItem != null && searchMenuItem.getIcon() != null) {
            searchMenuItem.getIcon().mutate().setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /*####################################################
                        Keyboard and sizes
    ####################################################*/

    /**
     * Shows the soft keyboard for the view, or for the focused view when null.
     */
    public void showKeyboard(@Nullable View view) {
        // Falls back to the focused view; with neither, toggleSoftInput shows the keyboard without
        // a target view.
        View target = view != null ? view : getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (target != null) {
            // Focus comes first because the input method shows the keyboard only for the focused
            // view.
            target.requestFocus();
            imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public void hideKeyboard() {
        hideKeyboard(null);
    }

    /**
     * Hides the soft keyboard of the view, or of the focused view when null.
     */
    public void hideKeyboard(@Nullable View view) {
        View target = view != null ? view : getCurrentFocus();
        // With nothing focused, the decor view's window token is used instead; it belongs to the
        // same window, so the keyboard can still be hidden.
        if (target == null) {
            target = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
        // Only an EditText loses focus; other focused views keep it.
        if (target instanceof EditText) {
            target.clearFocus();
        }
    }

    /**
     * Lets the window shrink above the soft keyboard.
     */
    public void adjustResize() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Raw pixels of the whole display, not density-independent units.
        return metrics.widthPixels;
    }

    /**
     * The width the view will have: its own once laid out, else the container's inner width, else
     * the screen width.
     */
    public int estimateViewWidth(@Nullable View view, @Nullable View container) {
        // A width of 0 means the view is not laid out yet, so the next estimate is tried.
        if (view != null && view.getWidth() > 0) {
            return view.getWidth();
        }
        if (container != null && container.getWidth() > 0) {
            // For example, a container 1080 pixels wide with 32 pixels of padding on each side
            // gives 1016.
            return container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        }
        return getScreenWidth();
    }

    /**
     * The width of images in a list: the width the list will have.
     */
    public int getImageWidth(@Nullable View list, @Nullable View container) {
        return estimateViewWidth(list, container);
    }

    /*####################################################
                        Errors
    ####################################################*/

    /**
     * Shared handling of an API error. A usage compliance error opens the gate and runs the retry
     * once it is agreed; an expired session shows the expiry dialog; otherwise, when asked for, the
     * message (or the error's own, or a default one) is shown in a dialog.
     *
     * @return true when the error was taken care of, false when the caller should deal with it.
     */
    public boolean handleApiErrors(boolean showMessage, @Nullable String message, @Nullable Callback retry,
                                   @Nullable DsApiError error) {
        // A finishing screen claims the error so callers stop, without opening the gate or showing
        // a dialog.
        if (isFinishing()) {
            return true;
        }
        if (ErrorMessages.isMemberUsageComplianceError(error)) {
            // While a gate is open, the retry waits for its agreement instead of opening another.
            if (!MUCActivity.open(retry == null ? null : () -> retry.invoke(this))) {
                return true;
            }
            // Kept until onActivityResult gets the gate's result, and saved in onSaveInstanceState
            // meanwhile; it may be null when the caller gave no retry.
            pendingRetry = retry;
            Bundle args = new Bundle();
            // The error's data goes to the gate as JSON text under this key, or null when the
            // error carried none.
            args.putString("com.garlevio.android.voicestorm.Data",
                    error.data != null ? new com.google.gson.Gson().toJson(error.data) : null);
            Intent intent = ActivityNavigator.createIntent(this,
                    ActivityNavigator.Destination.MemberUsageCompliance, args, null);
            // The request code fits in 16 bits, so this result also reaches the fragments in
            // onActivityResult before the retry runs.
            startActivityForResult(intent, REQUEST_MEMBER_USAGE_COMPLIANCE);
            return true;
        }
        // Session expiry is checked before the generic message; when the navigator reports it, no
        // error dialog is shown.
        if (lifecycleHelper != null && lifecycleHelper.checkSessionExpired()) {
            return true;
        }
        if (showMessage) {
            showErrorDialog(ErrorMessages.getErrorMessage(this,
                    message != null ? message : getString(R.string.error_default), error));
            return true;
        }
        // Reached only with showMessage false and neither a gate nor an expiry, leaving the error
        // to the caller.
        return false;
    }

    protected void showErrorDialog(String message) {
        // Cancelable, with a single OK button that only dismisses; nothing runs after it is
        // closed.
        new CustomAlertDialogBuilder(this)
                .applyMessage(message)
                .applyPositiveButtonRes(R.string.ok, null)
                .applyCancelable(true)
                .show();
    }
}
