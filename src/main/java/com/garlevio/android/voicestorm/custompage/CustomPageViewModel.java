/*
 * Builds a custom page off the main thread. loadCustomPage queues a background job that, when
 * needsReload says so, fetches the page's sections and turns each into a CustomPageSectionItem,
 * fetching script output, URL content and post lists one section after another. It then caches the
 * result under the page URL and posts it to the listener through the UI handler. The fetch helpers
 * also store any posts they receive in VoiceStormCache. submitForm sends a form body in its own
 * background job and reports the response code the same way, and each callback rechecks the
 * listener on the main thread.
 */
package com.garlevio.android.voicestorm.custompage;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.threading.UiHandler;
import com.garlevio.android.voicestorm.threading.UiHandlerProvider;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.submit.SubmitBaseTask;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSection;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStream;
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts;
import com.garlevio.dsapi.v1.type.DsApiScriptRun;
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.toyota.one.R;

import com.google.gson.JsonObject;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CustomPageViewModel extends ViewModel {
    /**
     * Set through setListener and may be null, in which case results are dropped.
     */
    private CustomPageListener listener;
    /**
     * Used to post the notify callbacks from background jobs; the listener is only called from
     * these posted tasks.
     */
    private UiHandler executor = UiHandlerProvider.getInstance();
    /**
     * Converts the fetched sections into items keyed by displayOrder, so the TreeMap iterates in
     * ascending displayOrder whatever the input order, and a later section with the same
     * displayOrder replaces the earlier one. Remote data is fetched here synchronously, so the
     * call blocks for every network round trip. A section whose required id or url is empty, or
     * whose fetch yields no posts, is left out, and null input gives null. For example, orders 30,
     * 10, 20 come out as 10, 20, 30.
     */
    @WorkerThread
    private Map<Long, CustomPageSectionItem> buildSections(List<DsApiCustomPageSection> pageSections) {
        if (pageSections == null) return null;
        Map<Long, CustomPageSectionItem> map = new TreeMap<>();
        for (int i = 0; i < pageSections.size(); ++i) {
            DsApiCustomPageSection section = pageSections.get(i);
            switch (section.getType()) {
                case Content:
                    CustomPageSectionItem sectionItem = new CustomPageSectionItem();
                    sectionItem.setSection(section);
                    // This uses list position, not displayOrder. With orders 30, 10, the Content
                    // section with 10 is last in the list and gets true even though it sorts
                    // first.
                    sectionItem.setLastSection(i == pageSections.size() - 1);
                    map.put(section.displayOrder, sectionItem);
                    break;

                case UrlModule:
                    if (!TextUtils.isEmpty(section.url)) {
                        // This is null when the request fails or the status is not 200, and the
                        // item is still added with null script cards.
                        List<String> urlCards = fetchUrlLines(section.url);
                        CustomPageSectionItem item = new CustomPageSectionItem();
                        // No section is stored on this item, so this explicit type is what
                        // getSectionType returns.
                        item.setSectionType(DsApiEnums.CustomPageSectionTypeEnum.UrlModule);
                        item.setScriptCards(urlCards);
                        item.setDisplayOrder(section.displayOrder);
                        map.put(section.displayOrder, item);
                    }
                    break;

                case ScriptCard:
                    if (!TextUtils.isEmpty(section.scriptId)) {

                        // Runs the script with no arguments. A failed API call gives null, which
                        // leaves the item with an empty card list.
                        List<String> contentList = fetchScriptCards(section.scriptId);

                        CustomPageSectionItem item = new CustomPageSectionItem();
                        item.setScriptId(section.scriptId);
                        item.setSectionType(DsApiEnums.CustomPageSectionTypeEnum.ScriptCard);
                        item.setDisplayOrder(section.displayOrder);

                        List<CustomCard> cardList = new ArrayList<>();

                        if (contentList != null) {
                            for (String content : contentList) {
                                CustomCard card = new CustomCard();
                                // Each content string yields exactly one card; a type that falls
                                // to default gives a card with no type set.
                                switch (Utilities.parseCardType(content)) {
                                    case ADAPTIVECARD:
                                        card.setCardType(CardType.ADAPTIVECARD);
                                        card.setTitle(content);
                                        break;

                                    case STOCK:
                                        card.setCardType(CardType.STOCK);
                                        CardDetails cardDetails = parseStockCard(content);
                                        // A stock card that cannot be parsed keeps the STOCK type
                                        // but shows the invalid-ticker message as its subtitle
                                        // instead of details.
                                        if (cardDetails != null)
                                            card.setContent(cardDetails);
                                        else
                                            card.setSubtitle(VoiceStormApp.getInstance().getString(R.string.invalid_stocks_ticker_card));

                                        break;

                                    case ERROR:
                                        card.setCardType(CardType.ERROR);
                                        break;

                                    default:
                                        break;
                                }

                                cardList.add(card);
                            }
                        }

                        item.setStockCards(cardList);
                        map.put(section.displayOrder, item);
                    }
                    break;

                case Carousel:
                    CarouselState carouselState = new CarouselState();
                    // Category and FeaturedCategory share one fetch and both end up typed as
                    // Category. Any other carousel type leaves posts null, and the section is
                    // dropped below.
                    switch (section.getCarouselType()) {
                        case Category:
                        case FeaturedCategory:
                            // Passes the section's categoryId and the same 465 value the other
                            // post fetches use, without pinned posts but with pin icons.
                            carouselState.posts = fetchCategoryPosts(section.categoryId, 465, false, true);
                            carouselState.carouselType = DsApiEnums.CarouselTypeEnum.Category;
                            carouselState.setItemIndex(R.string.custom_page_carousel_category_label);
                            carouselState.setPostId(section.categoryId);
                            break;

                        case TrendingPost:
                            carouselState.posts = fetchTopTrendingPosts();
                            carouselState.carouselType = DsApiEnums.CarouselTypeEnum.TrendingPost;
                            carouselState.setPageIndex(R.string.custom_page_trending_post_title);
                            carouselState.setItemIndex(R.string.custom_page_help_copy_title);
                            carouselState.trendingType = section.getTrendingType();
                            break;

                        case RecommendedPost:
                            carouselState.posts = fetchRecommendedPosts();
                            carouselState.carouselType = DsApiEnums.CarouselTypeEnum.RecommendedPost;
                            carouselState.setPageIndex(R.string.custom_page_recommended_posts_title);
                            carouselState.setItemIndex(R.string.custom_page_carousel_recommended_label);
                            break;
                    }

                    // A carousel is added only when it has at least one post; a failed or empty
                    // fetch drops the section entirely.
                    if (carouselState.posts != null && !carouselState.posts.isEmpty()) {
                        CustomPageSectionItem carouselItem = new CustomPageSectionItem();
                        carouselItem.setCarousel(carouselState);
                        carouselItem.setCategoryId(section.categoryId);
                        carouselItem.setSection(section);
                        map.put(section.displayOrder, carouselItem);
                    }
                    break;

                case DocumentModule:
                case Video:
                case StaticCard:
                    // No data is fetched for these types; the item only wraps the section.
                    CustomPageSectionItem moduleItem = new CustomPageSectionItem();
                    moduleItem.setSection(section);
                    map.put(section.displayOrder, moduleItem);
                    break;

                case PostList:
                    // Fetches posts of the section's trending type, and a null or empty result
                    // drops the section.
                    List<DsApiPost> postList = fetchTrendingPosts(section.getTrendingType());
                    if (postList == null || postList.isEmpty())
                        break;
                    CustomPageSectionItem item = new CustomPageSectionItem();
                    item.setPosts(postList);
                    item.setSection(section);
                    map.put(section.displayOrder, item);
                    break;

                default:
                    // not supported section.
                    break;
            }
        }

        return map;
    }

    /**
     * Maps the parsed stock fields onto CardDetails slots: symbol to title, price to description,
     * text to imageUrl, time to linkUrl, textColor to placeholder, and change to a colour stored
     * as position. Unknown keys are ignored, and a missing key leaves its slot unset. A null map
     * from the parser gives null.
     */
    private CardDetails parseStockCard(String content) {
        Map<String, Object> data = Utilities.parseStockMap(content);
        if (data != null) {
            CardDetails details = new CardDetails();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                switch (entry.getKey()) {
                    case "symbol":
                        details.setTitle((String) entry.getValue());
                        break;
                    case "price":
                        details.setDescription((String) entry.getValue());
                        break;
                    case "text":
                        details.setImageUrl((String) entry.getValue());
                        break;
                    case "change":
                        // Expects the value as a Double, and only a positive change is green, so
                        // 0.0 and -1.5 both pick stock_red.
                        double change = (Double) entry.getValue();
                        details.setPosition(change > 0 ? ContextCompat.getColor(VoiceStormApp.getInstance(), R.color.stock_green) : ContextCompat.getColor(VoiceStormApp.getInstance(), R.color.stock_red));
                        break;
                    case "time":
                        details.setLinkUrl((String) entry.getValue());
                        break;
                    case "textColor":
                        details.setPlaceholder((String) entry.getValue());
                        break;
                }
            }
            return details;
        }
        return null;
    }

    /**
     * Downloads the module URL and extracts card JSON strings from the body. A non-200 status or
     * an IOException returns null.
     */
    @WorkerThread
    private List<String> fetchUrlLines(String urlText) {
        try {
            URL url = new URL(urlText);
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String content = Utilities.readStream(connection.getInputStream());
                return Utilities.extractCardJsons(content);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs the script with the cached script token and returns the run, or null when the API call
     * is not successful.
     */
    @WorkerThread
    public DsApiScriptRun runScript(String scriptId, JsonObject arguments) {
        DsApiResponse response = DsApiFacade.runScript(scriptId, arguments, VoiceStormCache.getScriptToken());
        if (ApiUtils.isSuccessful(response))
            return (DsApiScriptRun) response.result;
        return null;
    }

    /**
     * Turns the run's data back into text so the same card extractor used for URL modules can
     * split it.
     */
    @WorkerThread
    public List<String> fetchScriptCards(String scriptId) {
        DsApiScriptRun scriptRun = runScript(scriptId, null);
        if (scriptRun != null)
            return Utilities.extractCardJsons(scriptRun.data.toString());
        return null;
    }

    /**
     * Queues the POST in a background job and returns at once, and the result arrives through
     * onFormSubmitted. formData must hold submitUrl, and params must already be form-encoded,
     * since it is written to the body as is.
     */
    @WorkerThread
    public void submitForm(final Map<String, String> formData, final String params) {
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new SubmitBaseTask() {
            @Override
            public void onRun() throws IOException {
                Log.d("CustomPageFragment", "submitUrl: " + formData.get("submitUrl"));
                Log.d("CustomPageFragment", "parameter: " + params);

                // A malformed URL or a failure to open the connection throws out of onRun before
                // the try block, so no response code is posted in that case.
                URL url = new URL(formData.get("submitUrl"));
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");

                // Reported to the listener when the request could not be sent
                int responseCode = 404;
                try (OutputStream os = new BufferedOutputStream(connection.getOutputStream());
                     BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8))) {

                    // The body has to be fully written and closed before getResponseCode, which
                    // reads the reply.
                    writer.write(params);
                    writer.flush();
                    writer.close();
                    os.close();

                    connection.connect();

                    responseCode = connection.getResponseCode();
                    Log.d("CustomPageFragment", "Response Code: " + responseCode);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Copied into a final local so the posted lambda can capture it.
                final int finalResponseCode = responseCode;
                // Unlike loadCustomPage, there is no listener null check here. notifyFormSubmitted
                // checks the listener on the main thread instead.
                executor.post(() -> notifyFormSubmitted(formData, finalResponseCode));
            }
        });
    }

    /**
     * Passing null stops callbacks, and jobs already running then drop their results on the main
     * thread.
     */
    public void setListener(CustomPageListener listener) {
        this.listener = listener;
    }

    /**
     * Setting the flag true makes needsReload refetch this URL even when sections are cached.
     */
    public void setPageFlag(String customPageUrl, boolean value) {
        VoiceStormCache.setFeatureFlag(customPageUrl, value);
    }

    /**
     * Does nothing for a null URL. The job reloads only when needsReload is true; otherwise
     * nothing is posted, and the cached map is available from getCachedSections.
     */
    public void loadCustomPage(String customPageUrl) {
        if (customPageUrl == null) {
            return;
        }

        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new SubmitBaseTask() {
            @Override
            public void onRun() {
                if (needsReload(customPageUrl)) {
                    DsApiResponse response = DsApiFacade.getCustomPageSections(customPageUrl);
                    if (ApiUtils.isSuccessful(response)) {
                        // The raw response is cached first. The built map is then stored under the
                        // page URL, which is the key that needsReload and getCachedSections read.
                        VoiceStormCache.setCustomPageSections((DsApiCustomPageSections) response.result);
                        // buildSections returns null when the response has no section list, and
                        // that null is cached and delivered like any map.
                        Map<Long, CustomPageSectionItem> map = buildSections(((DsApiCustomPageSections) response.result).sections);
                        VoiceStormCache.putCustomPageSections(customPageUrl, map);
                        if (listener != null) {
                            // Listener is checked on the worker thread and again in
                            // notifySectionsLoaded on the main thread.
                            executor.post(() -> notifySectionsLoaded(map));
                        }
                    } else {
                        // The error path posts without a listener check; notifyPageError checks it
                        // on the main thread.
                        executor.post(() -> notifyPageError(response));
                    }
                }
            }
        });
    }

    public Map<Long, CustomPageSectionItem> getCachedSections(String customPageUrl) {
        return VoiceStormCache.getCustomPageSections(customPageUrl);
    }

    /**
     * Fetches posts for the category with the given flags, stores them in VoiceStormCache, and
     * returns the same list; null when the call fails.
     */
    @WorkerThread
    public List<DsApiPost> fetchCategoryPosts(long category, int type, Boolean showPinPost, boolean showPinIcon) {
        DsApiResponse response = DsApiFacade.getPostStream(category, type, showPinPost, 0, 20, showPinIcon);
        if (ApiUtils.isSuccessful(response)) {
            VoiceStormCache.putPosts(((DsApiPostStream) response.result).posts);
            return ((DsApiPostStream) response.result).posts;
        }
        return null;
    }

    /**
     * Fetches recommended posts, caches them, and returns the same list, or null when the call is
     * not successful.
     */
    @WorkerThread
    public List<DsApiPost> fetchRecommendedPosts() {
        DsApiResponse response = DsApiFacade.getRecommendedPosts(20, null, 465);
        if (ApiUtils.isSuccessful(response)) {
            VoiceStormCache.putPosts(((DsApiRecommendedPosts) response.result).posts);
            return ((DsApiRecommendedPosts) response.result).posts;
        }
        return null;
    }

    /**
     * Works like fetchTopTrendingPosts but uses the given trending type and passes 5 instead of
     * 20, for PostList sections.
     */
    @WorkerThread
    public List<DsApiPost> fetchTrendingPosts(DsApiEnums.TrendingTypeEnum trendingType) {
        DsApiResponse response = DsApiFacade.getTrendingPosts(trendingType, 0, 5, 465);
        if (ApiUtils.isSuccessful(response)) {
            VoiceStormCache.putPosts(((DsApiTrendingPosts) response.result).posts);
            return ((DsApiTrendingPosts) response.result).posts;
        }
        return null;
    }

    /**
     * Uses the Score trending type for the TrendingPost carousel and caches the result before
     * returning it.
     */
    @WorkerThread
    public List<DsApiPost> fetchTopTrendingPosts() {
        DsApiResponse response = DsApiFacade.getTrendingPosts(DsApiEnums.TrendingTypeEnum.Score, 0, 20, 465);
        if (ApiUtils.isSuccessful(response)) {
            VoiceStormCache.putPosts(((DsApiTrendingPosts) response.result).posts);
            return ((DsApiTrendingPosts) response.result).posts;
        }
        return null;
    }

    /**
     * True when the URL's feature flag is on or no sections are cached for it; the flag is set
     * through setPageFlag.
     */
    public boolean needsReload(String customPageUrl) {
        return VoiceStormCache.isFeatureEnabled(customPageUrl) || !VoiceStormCache.hasCustomPageSections(customPageUrl);
    }

    /**
     * Runs on the main thread. The listener may have been cleared after the job posted, hence the
     * second check.
     */
    private void notifySectionsLoaded(Map<Long, CustomPageSectionItem> map) {
        if (listener != null)
            listener.onSectionsLoaded(map);
    }

    private void notifyPageError(DsApiResponse response) {
        if (listener != null)
            listener.onPageError(response);
    }

    private void notifyFormSubmitted(Map<String, String> formData, int response) {
        if (listener != null)
            listener.onFormSubmitted(formData, response);
    }

    /**
     * Implemented by the page's owner; each method is invoked only from tasks posted to the UI
     * handler.
     */
    public interface CustomPageListener {
        void onPageError(DsApiResponse response);

        void onSectionsLoaded(Map<Long, CustomPageSectionItem> map);

        void onFormSubmitted(Map<String, String> formData, int response);
    }
}
