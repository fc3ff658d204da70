/*
 * Builds a scrollable custom page from a map of section items, adding one inflated view per
 * section to a single vertical container: HTML content, video, adaptive and stock cards,
 * documents, carousels and post lists. populateModules clears the container and walks the map, and
 * adaptive cards go through renderAdaptiveCard with this view registered as the card action
 * handler, so card taps come back through onAction. Script actions run as a background job through
 * the shared view model and post their outcome to the UI handler, which then replaces the
 * triggering card or card group in place. containerLayout is only assigned in onFinishInflate, so
 * the view must be inflated from XML before populateModules or any render method is called. The
 * view model must also be set before any submit or script action fires.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.FullScreenChromeClient;
import com.garlevio.android.voicestorm.PageLoadWebViewClient;
import com.garlevio.android.voicestorm.PostVideoUtils;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.CardRenderError;
import com.garlevio.android.voicestorm.custompage.AdaptiveCardRenderer;
import com.garlevio.android.voicestorm.custompage.CardDetails;
import com.garlevio.android.voicestorm.custompage.CarouselState;
import com.garlevio.android.voicestorm.custompage.CustomCard;
import com.garlevio.android.voicestorm.custompage.CustomPageSectionItem;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.databinding.CardContainerBinding;
import com.garlevio.android.voicestorm.databinding.CarouselModuleBinding;
import com.garlevio.android.voicestorm.databinding.ContentModuleBinding;
import com.garlevio.android.voicestorm.databinding.DocumentModuleBinding;
import com.garlevio.android.voicestorm.databinding.MediaModuleBinding;
import com.garlevio.android.voicestorm.databinding.ModuleContainerBinding;
import com.garlevio.android.voicestorm.databinding.StockCardBinding;
import com.garlevio.android.voicestorm.submit.SubmitBaseTask;
import com.garlevio.android.voicestorm.threading.UiHandlerProvider;
import com.garlevio.android.voicestorm.util.CustomTabsLauncher;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.DeepLinkRouter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.util.WebViewUtils;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.GalleryMedia;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiScriptRun;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.toyota.one.R;

import io.adaptivecards.renderer.RenderedAdaptiveCard;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;

import io.adaptivecards.objectmodel.ActionType;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.objectmodel.OpenUrlAction;
import io.adaptivecards.objectmodel.ShowCardAction;
import io.adaptivecards.objectmodel.SubmitAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scroll view that hosts every custom page module and also acts as the adaptive card action
 * handler for the cards it renders.
 */
public class CustomPageView extends ScrollView implements ICardActionHandler {

    /**
     * Static, so the most recently set view model is shared by every CustomPageView instance, and
     * all form submits and script runs from any instance go through it.
     */
    private static CustomPageViewModel customPageViewModel;
    /**
     * Also static; each constructor call refreshes it, and populateModules reads it to decide
     * whether a carousel's see-all button or text is shown.
     */
    private static DsApiUser currentUser;

    private CarouselView.CarouselItemListener carouselClickListener;
    private DocumentsView.DocumentEventListener documentListener;
    private CustomPageTopPostModuleView.TopPostEventListener topPostEventListener;

    /**
     * Vertical parent for all rendered modules; looked up by id in onFinishInflate and emptied at
     * the start of each populateModules call.
     */
    private LinearLayout containerLayout;
    private DeepLinkRouter nativeUrlMatcher;

    /**
     * Page index from the last populateModules call; passed to the adaptive card renderer for
     * every card rendered afterwards, including cards rendered later from script results.
     */
    private int pageIndex;

    public CustomPageView(@NonNull Context context) {
        this(context, null);
    }

    public CustomPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every other constructor delegates here, so whichever one Android uses still captures the
     * current user.
     */
    public CustomPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        currentUser = DsApiCurrentUser.getInstance().getUser();
    }

    /**
     * A null message falls back to the default error string, so callers can pass a script's
     * missing error message straight through.
     */
    private void showError(String message) {
        CustomAlertDialogBuilder alertDialogBuilder = new CustomAlertDialogBuilder(this.getContext());
        alertDialogBuilder.applyTitleRes(R.string.error);
        alertDialogBuilder.applyMessage(message == null ? getResources().getString(R.string.error_default) : message);
        alertDialogBuilder.applyPositiveButtonRes(R.string.ok, null);
        alertDialogBuilder.create().show();
    }

    /**
     * Category carousels are titled with the section's category name; every other carousel type
     * resolves carousel.getPageIndex() as a string resource id, so that value must be a valid
     * resource.
     */
    private String getCarouselTitle(@NonNull CustomPageSectionItem customPageModule, @NonNull CarouselState carousel) {
        String title;
        switch (carousel.carouselType) {
            case Category:
                title = customPageModule.getSection().categoryName;
                break;
            default:
                title = getResources().getString(carousel.getPageIndex());
                break;
        }
        return title;
    }

    /**
     * Created on first use and then reused for every link tap in content web views.
     */
    private DeepLinkRouter getNativeUrlMatcher() {
        if (nativeUrlMatcher == null) {
            nativeUrlMatcher = new DeepLinkRouter();
        }

        return nativeUrlMatcher;
    }

    private void showInvalidCardError() {
        showErrorText(getContext().getString(R.string.invalid_adaptive_cards_json_label));
    }

    /**
     * Always appends a new card container to the top-level containerLayout, showing only the error
     * text and hiding the card slot, even when called while a module group is being filled.
     */
    private void showErrorText(String message) {
        CardContainerBinding cardContainerBinding = CardContainerBinding.inflate(LayoutInflater.from(getContext()), containerLayout, true);
        cardContainerBinding.errorText.setVisibility(View.VISIBLE);
        cardContainerBinding.errorText.setText(message);
        cardContainerBinding.container.setVisibility(View.GONE);
    }

    private void onCarouselButtonClick(@NonNull CarouselState carousel, String title, View v) {
        openCarouselActivity(carousel, title);
    }

    private void onCarouselTextClick(@NonNull CarouselState carousel, String title, View v) {
        openCarouselActivity(carousel, title);
    }

    private void showStockDisclaimer(View v) {
        CustomAlertDialogBuilder alertDialogBuilder = new CustomAlertDialogBuilder(this.getContext());
        alertDialogBuilder.applyTitleText(getResources().getString(R.string.stock_disclaimer_title));
        alertDialogBuilder.applyMessage(getResources().getString(R.string.stock_disclaimer_text));
        alertDialogBuilder.applyPositiveButtonRes(R.string.ok, null);

        alertDialogBuilder.create().show();
    }

    /**
     * Only RunScriptAction is handled: its data string, a mutable copy of the card's current
     * inputs and the card's view go to runScript. The copy is needed because runScript merges the
     * script data's JSON entries into the map it receives. Any other custom action type throws
     * InternalError.
     */
    private void handleCustomAction(BaseActionElement baseActionElement, RenderedAdaptiveCard actionExecutionContext) {
        if (baseActionElement instanceof AdaptiveCardRenderer.RunScriptAction) {
            AdaptiveCardRenderer.RunScriptAction customAction = (AdaptiveCardRenderer.RunScriptAction) baseActionElement;
            String runScriptData = customAction.getData();
            Map currentInputs = new HashMap(actionExecutionContext.getInputs());
            View triggerView = actionExecutionContext.getView();
            runScript(currentInputs, runScriptData, triggerView);
        } else {
            throw new InternalError("Unable to convert BaseActionElement to CustomAction object model.");
        }
    }

    /**
     * Tries a plain instanceof check first, then the object model's dynamic_cast for elements that
     * arrive typed as the base class; if both fail, InternalError is thrown.
     */
    private void handleOpenUrlAction(BaseActionElement actionElement) {
        OpenUrlAction openUrlAction;
        if (actionElement instanceof OpenUrlAction) {
            openUrlAction = (OpenUrlAction) actionElement;
        } else {
            openUrlAction = OpenUrlAction.dynamic_cast(actionElement);
            if (openUrlAction == null) {
                throw new InternalError("Unable to convert BaseActionElement to OpenUrlAction object model.");
            }
        }

        CustomTabsLauncher.openUrl(openUrlAction.GetUrl());
    }

    /**
     * Opens the feed list filtered by this carousel: the post id is passed as the category id,
     * together with the trending type, the title, and a flag that is true only for RecommendedPost
     * carousels.
     */
    private void openCarouselActivity(@NonNull CarouselState carousel, String title) {
        BundleBuilder bundleBuilder = BundleBuilder.of();
        bundleBuilder.putLong("com.garlevio.android.voicestorm.CategoryId", carousel.getPostId());
        bundleBuilder.putEnum("com.garlevio.android.voicestorm.TrendingType", carousel.trendingType);
        bundleBuilder.putString("com.garlevio.android.voicestorm.ActivityTitle", title);
        bundleBuilder.putBooleanValue("com.garlevio.android.voicestorm.RecommendedPosts", carousel.carouselType == DsApiEnums.CarouselTypeEnum.RecommendedPost);
        ActivityNavigator.openDestinationWithExtras(this.getContext(), ActivityNavigator.Destination.FeedList,
                bundleBuilder.getBundle());
    }

    /**
     * The nested card is serialized and stored in VoiceStormCache instead of being passed as an
     * extra, and the cache is written before the ShowCard destination is opened.
     */
    private void handleShowCardAction(BaseActionElement actionElement) {
        ShowCardAction showCardAction;
        if (actionElement instanceof ShowCardAction) {
            showCardAction = (ShowCardAction) actionElement;
        } else {
            showCardAction = ShowCardAction.dynamic_cast(actionElement);
            if (showCardAction == null) {
                throw new InternalError("Unable to convert BaseActionElement to ShowCardAction object model.");
            }
        }

        String showCardJson = showCardAction.GetCard().Serialize();
        VoiceStormCache.setShowCardJson(showCardJson);
        ActivityNavigator.openDestination(this.getContext(), ActivityNavigator.Destination.ShowCard);
    }

    /**
     * The action's data JSON becomes the params map via parseDysiMap. The card inputs are
     * flattened from the map's toString with every brace removed, so inputs {a=1, b=2} are sent as
     * "a=1, b=2"; braces inside input values are stripped too.
     */
    private void handleSubmitAction(BaseActionElement actionElement, RenderedAdaptiveCard actionExecutionContext) {
        SubmitAction submitAction;
        if (actionElement instanceof SubmitAction) {
            submitAction = (SubmitAction) actionElement;
        } else {
            submitAction = SubmitAction.dynamic_cast(actionElement);
            if (submitAction == null) {
                throw new InternalError("Unable to convert BaseActionElement to ShowCardAction object model.");
            }
        }
        String data = submitAction.GetDataJson();
        Map<String, String> params = Utilities.parseDysiMap(data);
        String submitData = actionExecutionContext.getInputs().toString().replace("{", "").replace("}", "");
        customPageViewModel.submitForm(params, submitData);
    }

    /**
     * With shouldLoadScriptCards true and a trigger view, the whole card list is rendered into a
     * new module group that takes the place of the group holding the trigger, using the trigger's
     * tag as script data. Otherwise only the first JSON replaces the single card container holding
     * actionView. A null list shows the error message instead.
     */
    private void handleScriptResult(List<String> jsonList, boolean shouldLoadScriptCards, String errorMessage, View actionView) {
        if (jsonList != null) {
            if (!shouldLoadScriptCards || actionView == null)
                renderAdaptiveCard((ViewGroup) actionView.getParent().getParent(), jsonList.get(0), actionView, null);
            else {
                renderAdaptiveCards(jsonList, (String) actionView.getTag(), true, (ViewGroup) actionView.getParent().getParent());
            }
        } else { // alert with error message
            showError(errorMessage);
        }
    }

    /**
     * Media play and stop events from cards are ignored; the two callbacks exist only to satisfy
     * the handler interface.
     */
    @Override
    public void onMediaPlay(BaseCardElement baseCardElement, RenderedAdaptiveCard actionExecutionContext) {

    }

    @Override
    public void onMediaStop(BaseCardElement baseCardElement, RenderedAdaptiveCard actionExecutionContext) {

    }

    /**
     * Called for each action tapped on a card rendered with this view as handler; it dispatches on
     * the element type, and unlisted types are ignored.
     */
    @Override
    public void onAction(BaseActionElement baseActionElement, RenderedAdaptiveCard actionExecutionContext) {
        ActionType actionType = baseActionElement.GetElementType();

        switch (actionType) {
            case ShowCard:
                handleShowCardAction(baseActionElement);
                break;
            case Submit:
                handleSubmitAction(baseActionElement, actionExecutionContext);
                break;
            case OpenUrl:
                handleOpenUrlAction(baseActionElement);
                break;
            case Custom:
                handleCustomAction(baseActionElement, actionExecutionContext);
                break;
            default:
                // do nothing
        }
    }

    /**
     * Rebuilds the whole page: the container is cleared, then one view is appended per section in
     * the map's iteration order, so display order depends on the Map implementation passed in.
     * index is stored as pageIndex and is also passed to the video media pickers and the carousel
     * post binding.
     */
    public void populateModules(Map<Long, CustomPageSectionItem> modules, int index) {
        pageIndex = index;
        containerLayout.removeAllViews();
        for (CustomPageSectionItem module : modules.values()) {
            switch (module.getSectionType()) {
                case Content:
                    ContentModuleBinding contentBinding = ContentModuleBinding.inflate(LayoutInflater.from(getContext()), containerLayout, true);
                    WebViewUtils.loadBase64Html(contentBinding.webView, module.getSection().content);
                    // Only the last section gets an 8 dp bottom margin, so the final web view does
                    // not sit flush against the end of the scroll view.
                    if (module.isLastSection()) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.bottomMargin = Utilities.dpToPx(getContext(), 8.0F);
                        contentBinding.webView.setLayoutParams(params);
                    }
                    // Every link tap is intercepted: URLs the DeepLinkRouter recognizes launch the
                    // matching native destination with the router's params, and all others open
                    // through CustomTabsLauncher. Returning true stops the web view itself from
                    // navigating away from the content.
                    contentBinding.webView.setWebViewClient(new PageLoadWebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            DeepLinkRouter urlMatcher = getNativeUrlMatcher();
                            if (urlMatcher.route(request.getUrl().toString())) {
                                ActivityNavigator.launchDestination(getContext(), urlMatcher.getPageType(), urlMatcher.getParams().getBundle(), 0);
                            } else {
                                CustomTabsLauncher.openUrl(request.getUrl().toString());
                            }
                            return true;
                        }
                    });
                    break;
                case Video:
                    // The page index is stored in width and is also passed to the image and media
                    // pickers.
                    GalleryMedia media = new GalleryMedia();
                    media.width = index;
                    media.imageInfo = ApiUtils.getOrCreatePostImage(module.getSection().images, index);
                    // Scans media in order and stops at the first hosted or YouTube entry. A
                    // hosted match picks from the full media list, while a YouTube match also
                    // extracts the video id and builds the embed URL. If no entry matches,
                    // postMedia and url stay unset.
                    for (DsApiPostMedia m : module.getSection().media) {
                        if (PostVideoUtils.HostedVideoSource.isHostedVideoMedia(m)) {
                            media.postMedia = PostVideoUtils.HostedVideoSource.pickHostedMedia(module.getSection().media, index);
                            break;
                        } else if (PostVideoUtils.YouTubeVideoSource.isYouTubeUrl(m.url)) {
                            media.postMedia = PostVideoUtils.YouTubeVideoSource.findYouTubeMedia(module.getSection().media, index);
                            String youtubeId = PostVideoUtils.YouTubeVideoSource.extractYouTubeId(media.postMedia);
                            media.url = PostVideoUtils.YouTubeVideoSource.buildYouTubeEmbed(youtubeId);
                            break;
                        }
                    }
                    MediaModuleBinding mediaModuleBinding = MediaModuleBinding.inflate(LayoutInflater.from(getContext()), containerLayout, true);
                    // The binding exposes the media view as nullable; when it is absent, the
                    // module is inflated with no media bound and no fullscreen handling.
                    if (mediaModuleBinding.media != null) {
                        mediaModuleBinding.media.bindMedia(media);
                        // MediaView.openFullscreen decides whether fullscreen is allowed, and
                        // leaving fullscreen closes the fullscreen web view activity if it is
                        // open.
                        mediaModuleBinding.media.setFullScreenListener(new FullScreenChromeClient.FullScreenListener() {
                            @Override
                            public boolean shouldAllowFullScreen(View webView) {
                                return MediaView.openFullscreen(getContext(), mediaModuleBinding.media, webView, null);
                            }

                            @Override
                            public void onExitFullScreen(View webView) {
                                FullscreenWebViewActivity.finishIfOpen();
                            }
                        });
                    }
                    break;
                case StaticCard:
                    // Card JSON comes from the first data element when data is present, otherwise
                    // from the first string in cards; both branches read index 0, so the chosen
                    // list needs at least one element.
                    String card = null;
                    if (module.getSection().data != null) {
                        card = module.getSection().data.get(0).toString();
                    } else {
                        card = module.getSection().cards.get(0);
                    }
                    // Static cards go straight into containerLayout, with no module group, trigger
                    // view or script data tag.
                    renderAdaptiveCard(null, card, null, null);
                    break;
                case UrlModule:
                    // The section's script cards share one new module group; a null or empty list
                    // adds the invalid-card error instead.
                    renderAdaptiveCards(module.getScriptCards(), null, false, null);
                    break;
                case ScriptCard:
                    // All stock cards of the section share one module group. Adaptive cards get
                    // the section's script id, which renderAdaptiveCard stores as the rendered
                    // view's tag; handleScriptRun later reads a string tag on the trigger view to
                    // fetch replacement cards. Unknown card types add an error entry to
                    // containerLayout rather than to the group.
                    if (module.getStockCards() != null && module.getStockCards().size() > 0) {
                        ViewGroup viewGroup = addModuleGroup(false, null);
                        for (CustomCard localCard : module.getStockCards()) {
                            switch (localCard.getCardType()) {
                                case ADAPTIVECARD:
                                    // For adaptive cards the card JSON is taken from getTitle.
                                    renderAdaptiveCard(viewGroup, localCard.getTitle(), null, module.getScriptId());
                                    break;
                                case STOCK:
                                    renderStockCard(viewGroup, localCard);
                                    break;
                                default:
                                    showInvalidCardError();
                                    break;
                            }
                        }
                    } else {
                        showInvalidCardError();
                    }
                    break;
                case DocumentModule:
                    // A section without documents adds nothing. The documents view's own title is
                    // hidden, and its events go to the listener set through setDocumentListener.
                    if (module.getSection().documents != null) {
                        List<DsApiDocumentInfo> documents = module.getSection().documents;
                        DocumentModuleBinding documentModuleBinding = DocumentModuleBinding.inflate(LayoutInflater.from(getContext()), containerLayout, true);
                        documentModuleBinding.documentsView.setDocuments(documents);
                        documentModuleBinding.documentsView.setTitleViewVisibility(View.GONE);
                        documentModuleBinding.documentsView.setEventListener(documentListener);
                    }
                    break;
                case Carousel:
                    CarouselState carousel = module.getCarousel();
                    List<DsApiPost> posts = carousel.posts;
                    // Carousels with no posts add no view at all; posts must be non-null here,
                    // because isEmpty is called on it directly.
                    if (!posts.isEmpty()) {
                        CarouselModuleBinding carouselModuleBinding = CarouselModuleBinding.inflate(LayoutInflater.from(getContext()), containerLayout, true);
                        carouselModuleBinding.carousel.setPosts(posts, index);
                        String title = getCarouselTitle(module, carousel);
                        ViewUtils.setTextOrHide(carouselModuleBinding.primaryText, title);

                        // Category carousels show the tertiary text and the action button, and
                        // every other type shows the secondary and quaternary text; the next
                        // branch then refines these choices.
                        carouselModuleBinding.secondaryText.setVisibility(carousel.carouselType == DsApiEnums.CarouselTypeEnum.Category ? View.GONE : View.VISIBLE);
                        carouselModuleBinding.tertiaryText.setVisibility(carousel.carouselType == DsApiEnums.CarouselTypeEnum.Category ? View.VISIBLE : View.GONE);
                        carouselModuleBinding.actionButton.setVisibility(carousel.carouselType == DsApiEnums.CarouselTypeEnum.Category ? View.VISIBLE : View.GONE);
                        carouselModuleBinding.quaternaryText.setVisibility(carousel.carouselType == DsApiEnums.CarouselTypeEnum.Category ? View.GONE : View.VISIBLE);

                        if (carousel.carouselType == DsApiEnums.CarouselTypeEnum.Category) {
                            // getItemIndex returns an int, and setText with an int treats it as a
                            // string resource id.
                            carouselModuleBinding.tertiaryText.setText(carousel.getItemIndex());
                            // Overrides the visibility set above: the see-all button only appears
                            // when a current user was found at construction.
                            carouselModuleBinding.actionButton.setVisibility(currentUser != null ? View.VISIBLE : View.GONE);
                            carouselModuleBinding.actionButton.setOnClickListener(view -> onCarouselButtonClick(carousel, title, view));
                        } else {
                            carouselModuleBinding.secondaryText.setText(carousel.getItemIndex());
                            carouselModuleBinding.quaternaryText.setVisibility(currentUser != null ? View.VISIBLE : View.GONE);

                            // The see-all text uses the app accent color unless that color counts
                            // as light, in which case the black color resource is used instead so
                            // the text stays readable.
                            int textColor = VoiceStormApp.getAccentColor();
                            boolean useBlackText = Utilities.isLightColor(VoiceStormApp.getAccentColor());
                            carouselModuleBinding.quaternaryText.setTextColor(useBlackText ? ContextCompat.getColor(getContext(), R.color.black) : textColor);
                            carouselModuleBinding.quaternaryText.setOnClickListener(view -> onCarouselTextClick(carousel, title, view));
                        }

                        carouselModuleBinding.carousel.setListener(carouselClickListener);
                    }
                    break;
                case PostList:
                    // Post list modules are built in code rather than from a binding, and are
                    // skipped when the section has no posts.
                    if (module.getPosts() != null) {
                        CustomPageTopPostModuleView topPostModuleView = new CustomPageTopPostModuleView(getContext());
                        topPostModuleView.bindModules(module);
                        topPostModuleView.setEventListener(topPostEventListener);
                        containerLayout.addView(topPostModuleView);
                    }
                    break;
                default:
                    //do nothing
            }
        }
    }

    /**
     * Returns the inner container of a new module group. With shouldReplaceLayout, the group
     * holding currentContainer is removed, and the new one is inserted at the same child index of
     * containerLayout so a refreshed group keeps its place; containerLayout's margins are then set
     * to zero. currentContainer's parent must be a direct child of containerLayout, otherwise
     * indexOfChild gives -1 and the new group is appended. Without replacement, the group is
     * simply appended.
     */
    public ViewGroup addModuleGroup(boolean shouldReplaceLayout, ViewGroup currentContainer) {
        ModuleContainerBinding moduleContainerBinding = null;
        if (shouldReplaceLayout) {
            ViewGroup moduleContainer = (ViewGroup) currentContainer.getParent();
            int moduleContainerIndex = containerLayout.indexOfChild(moduleContainer);
            ViewGroup.MarginLayoutParams containerLayoutParams = (ViewGroup.MarginLayoutParams) containerLayout.getLayoutParams();
            containerLayout.removeView(moduleContainer);
            moduleContainerBinding = ModuleContainerBinding.inflate(LayoutInflater.from(getContext()), containerLayout, false);
            containerLayout.addView(moduleContainerBinding.getRoot(), moduleContainerIndex);
            containerLayoutParams.setMargins(0, 0, 0, 0);
            containerLayout.setLayoutParams(containerLayoutParams);
        } else {
            moduleContainerBinding = ModuleContainerBinding.inflate(LayoutInflater.from(getContext()), containerLayout, true);
        }

        return moduleContainerBinding.container;
    }

    /**
     * Forwards the display hint only to direct MediaView children of containerLayout before the
     * default handling runs.
     */
    @Override
    protected void onDisplayHint(int hint) {
        if (containerLayout != null) {
            for (int i = 0; i < containerLayout.getChildCount(); i++) {
                if (containerLayout.getChildAt(i) instanceof MediaView) {
                    containerLayout.getChildAt(i).dispatchDisplayHint(hint);
                }
            }
        }
        super.onDisplayHint(hint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // containerLayout is only available after inflation, so any populate or render call made
        // before this point has no container.
        containerLayout = findViewById(R.id.custom_page_parent);
    }

    public void setCarouselClickListener(CarouselView.CarouselItemListener carouselClickListener) {
        this.carouselClickListener = carouselClickListener;
    }

    /**
     * Although it is written through this, the field is static, so the view model changes for
     * every instance.
     */
    public void setCustomPageViewModel(CustomPageViewModel customPageViewModel) {
        this.customPageViewModel = customPageViewModel;
    }

    public void setDocumentListener(DocumentsView.DocumentEventListener documentListener) {
        this.documentListener = documentListener;
    }

    public void setTopPostViewEventListener(CustomPageTopPostModuleView.TopPostEventListener eventListener) {
        this.topPostEventListener = eventListener;
    }

    /**
     * Resets only the MediaView instances that are direct children of containerLayout.
     */
    public void stopMediaPlayback() {
        if (containerLayout != null) {
            for (int i = 0; i < containerLayout.getChildCount(); i++) {
                if (containerLayout.getChildAt(i) instanceof MediaView) {
                    ((MediaView) containerLayout.getChildAt(i)).reset();
                }
            }
        }
    }

    /**
     * Chooses one of three placements. With actionView, the card container holding it is swapped
     * for a fresh one at the same index in viewGroup, and viewGroup's margins are set to zero.
     * With only viewGroup, the container is appended there, and with neither it is appended to
     * containerLayout. On success runScriptData becomes the rendered view's tag; on failure the
     * error text is shown and an analytics event records the renderer's reason.
     */
    public void renderAdaptiveCard(ViewGroup viewGroup, String card, View actionView, String runScriptData) {
        CardContainerBinding cardContainerBinding = null;
        if (actionView != null) {
            ViewGroup cardContainer = (ViewGroup) actionView.getParent();
            int cardIndex = viewGroup.indexOfChild(cardContainer);
            ViewGroup.MarginLayoutParams containerLayoutParams = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
            viewGroup.removeView(cardContainer);
            cardContainerBinding = CardContainerBinding.inflate(LayoutInflater.from(getContext()), viewGroup, false);
            viewGroup.addView(cardContainerBinding.getRoot(), cardIndex);
            containerLayoutParams.setMargins(0, 0, 0, 0);
            viewGroup.setLayoutParams(containerLayoutParams);
        } else if (viewGroup != null) {
            cardContainerBinding = CardContainerBinding.inflate(LayoutInflater.from(getContext()), viewGroup, true);
        } else {
            cardContainerBinding = CardContainerBinding.inflate(LayoutInflater.from(getContext()), containerLayout, true);
        }
        // Renders with pageIndex and this view as action handler, so taps on the new card come
        // back through onAction.
        AdaptiveCardRenderer.RenderResult result = AdaptiveCardRenderer.renderCard(getContext(), card, pageIndex, this);
        if (result.isSuccess()) {
            //noinspection ConstantConditions
            result.view.setTag(runScriptData);
            cardContainerBinding.container.addView(result.view);
            cardContainerBinding.errorText.setVisibility(View.GONE);
        } else {
            cardContainerBinding.errorText.setVisibility(View.VISIBLE);
            AnalyticsDispatcher.INSTANCE.trackEvent(
                new CardRenderError("Card - Render Error", ApiUtils.mapOf("Reason", result.getErrorMessage()))
            );
        }
    }

    /**
     * Puts every card into a single module group, which replaces the group holding
     * currentContainer when shouldReplaceLayout is set. Each card gets the same runScriptData tag.
     * A null or empty list adds the invalid-card error and creates no group.
     */
    public void renderAdaptiveCards(List<String> cards, String runScriptData, boolean shouldReplaceLayout, ViewGroup currentContainer) {
        if (cards != null && cards.size() > 0) {
            ViewGroup moduleContainer = addModuleGroup(shouldReplaceLayout, currentContainer);
            for (String card : cards) {
                renderAdaptiveCard(moduleContainer, card, null, runScriptData);
            }
        } else {
            showInvalidCardError();
        }
    }

    /**
     * The card details fields carry stock data: the title is shown as the symbol, the description
     * as the value, the image URL text as the change, the position as the change color, and the
     * link URL formatted as "hh:mm a" as the time. Without details, the card's subtitle is shown
     * as an error entry at the end of containerLayout.
     */
    public void renderStockCard(ViewGroup viewGroup, CustomCard card) {
        CardDetails customPageCard = card.getContent();
        // only display the script result if there are no errors
        if (customPageCard != null) {
            StockCardBinding stockCardBinding = StockCardBinding.inflate(LayoutInflater.from(getContext()), viewGroup, true);
            stockCardBinding.tickerLabel.setOnClickListener(v -> showStockDisclaimer(v));
            ViewUtils.setTextOrHide(stockCardBinding.tickerSymbol, customPageCard.getTitle());
            ViewUtils.setTextOrHide(stockCardBinding.tickerValue, customPageCard.getDescription());
            ViewUtils.setTextOrHide(stockCardBinding.tickerChange, customPageCard.getImageUrl());
            stockCardBinding.tickerChange.setTextColor(customPageCard.getPosition());
            ViewUtils.setTextOrHide(stockCardBinding.timeView, DateFormatter.format(customPageCard.getLinkUrl(), "hh:mm a"));
        } else {
            showErrorText(card.getSubtitle());
        }
    }

    /**
     * Takes the script id and error message from the data string, and merges the data's JSON
     * entries into currentInputs, which changes the caller's map. The script then runs as a
     * background job. Each outcome is posted to the UI handler, because it inflates and replaces
     * views, which Android only allows on the main thread.
     */
    public void runScript(Map currentInputs, String scriptData, View triggerView) {
        Map<String, String> dysiTags = Utilities.parseDysiMap(scriptData);
        String scriptId = dysiTags.get("scriptId");
        String errorMessage = dysiTags.get("errorMessage");
        currentInputs.putAll(Utilities.jsonToMap(scriptData));

        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new SubmitBaseTask() {

            @Override
            public void onRun() {
                // Runs on the job's background thread, so this blocking view model call does not
                // hold up the UI.
                DsApiScriptRun scriptRun = customPageViewModel.runScript(scriptId, Utilities.toJsonObject(currentInputs));
                handleScriptRun(scriptRun);
            }

            private void handleScriptRun(DsApiScriptRun scriptRun) {
                if (scriptRun != null) {
                    // If the result data contains an action key, replacement cards are fetched
                    // using the trigger view's string tag and the whole group is replaced; when
                    // the tag is not a String, nothing happens. Otherwise the card JSONs are
                    // extracted from the result data and only the trigger's card is replaced.
                    if (Utilities.hasActionKey(scriptRun.data.toString())) {
                        if (triggerView.getTag() instanceof String) {
                            List<String> jsonList = customPageViewModel.fetchScriptCards((String) triggerView.getTag());
                            UiHandlerProvider.getInstance().post(() -> handleTaggedResult(jsonList, errorMessage, triggerView));
                        }
                    } else {
                        List<String> jsonList = Utilities.extractCardJsons(scriptRun.data.toString());
                        UiHandlerProvider.getInstance().post(() -> handleUntaggedResult(jsonList, errorMessage, triggerView));
                    }
                } else { // alert with error message
                    // A null run result shows the error message taken from the script data, or the
                    // default error text when that is null.
                    UiHandlerProvider.getInstance().post(() -> showResultError(errorMessage));
                }
            }

            private void showResultError(String errorMessage) {
                showError(errorMessage);
            }

            private void handleTaggedResult(List<String> jsonList, String errorMessage, View triggerView) {
                handleScriptResult(jsonList, true, errorMessage, triggerView);
            }

            private void handleUntaggedResult(List<String> jsonList, String errorMessage, View triggerView) {
                handleScriptResult(jsonList, false, errorMessage, triggerView);
            }
        });
    }
}
