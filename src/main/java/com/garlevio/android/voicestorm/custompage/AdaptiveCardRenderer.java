package com.garlevio.android.voicestorm.custompage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import io.adaptivecards.objectmodel.ActionElementParser;
import io.adaptivecards.objectmodel.ActionParserRegistration;
import io.adaptivecards.objectmodel.ActionType;
import io.adaptivecards.objectmodel.AdaptiveCard;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.ElementParserRegistration;
import io.adaptivecards.objectmodel.HostConfig;
import io.adaptivecards.objectmodel.JsonValue;
import io.adaptivecards.objectmodel.ParseContext;
import io.adaptivecards.objectmodel.ParseResult;
import io.adaptivecards.renderer.RenderedAdaptiveCard;
import io.adaptivecards.renderer.action.ActionElementRenderer;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;
import io.adaptivecards.renderer.registration.CardRendererRegistration;

/**
 * Turns the JSON of an adaptive card into a view with the adaptive cards renderer. Besides the
 * standard actions, cards may carry the custom action "Action.RunScript", whose data tells the
 * custom page which script to run.
 */
public final class AdaptiveCardRenderer {

    /** The type name of the run script action in the card JSON. */
    public static final String RUN_SCRIPT_ACTION_TYPE = "Action.RunScript";
    /** The adaptive card schema version the cards are parsed as. */
    private static final String RENDERER_VERSION = "1.2";

    private static boolean actionRendererRegistered;

    private AdaptiveCardRenderer() {
    }

    /**
     * The custom run script action: its title is the button text and its data (a JSON string) is
     * handed to the custom page when the button is pressed.
     */
    public static class RunScriptAction extends BaseActionElement {
        @Nullable
        private String data;

        public RunScriptAction() {
            super(ActionType.Custom);
            SetElementTypeString(RUN_SCRIPT_ACTION_TYPE);
        }

        @Nullable
        public String getData() {
            return data;
        }

        public void setData(@Nullable String data) {
            this.data = data;
        }
    }

    /**
     * Reads a run script action from its JSON: id, title, icon url and data (kept as JSON text).
     */
    static class RunScriptActionParser extends ActionElementParser {
        @Override
        public BaseActionElement Deserialize(ParseContext context, JsonValue value) {
            return DeserializeFromString(context, value.getString());
        }

        @Override
        public BaseActionElement DeserializeFromString(ParseContext context, String jsonString) {
            RunScriptAction action = new RunScriptAction();
            try {
                JSONObject json = new JSONObject(jsonString);
                action.SetId(json.optString("id"));
                action.SetTitle(json.optString("title"));
                action.SetIconUrl(json.optString("iconUrl"));
                Object data = json.opt("data");
                action.setData(data != null ? data.toString() : null);
            } catch (JSONException e) {
                Log.e("AdaptiveCardRenderer", "RunScriptActionParser: bad action JSON", e);
            }
            return action;
        }
    }

    /**
     * The outcome of rendering one card: the view on success, else the reason it failed.
     */
    public static class RenderResult {
        @Nullable
        public final View view;
        @Nullable
        private final String errorMessage;

        RenderResult(@Nullable View view, @Nullable String errorMessage) {
            this.view = view;
            this.errorMessage = errorMessage;
        }

        public boolean isSuccess() {
            return view != null;
        }

        @Nullable
        public String getErrorMessage() {
            return errorMessage;
        }
    }

    /**
     * Renders cardJson; actions pressed in the card go to actionHandler. pageIndex identifies the
     * page the card is on in the log. Any failure, including a card that does not parse or a
     * renderer that cannot load, gives a failed result instead of an exception.
     */
    @NonNull
    public static RenderResult renderCard(@NonNull Context context, @Nullable String cardJson, int pageIndex,
                                          @NonNull ICardActionHandler actionHandler) {
        if (TextUtils.isEmpty(cardJson)) {
            return new RenderResult(null, "Empty card");
        }
        try {
            registerActionRenderer();
            ActionParserRegistration actionParsers = new ActionParserRegistration();
            actionParsers.AddParser(RUN_SCRIPT_ACTION_TYPE, new RunScriptActionParser());
            ParseContext parseContext = new ParseContext(new ElementParserRegistration(), actionParsers);

            ParseResult parseResult = AdaptiveCard.DeserializeFromString(cardJson, RENDERER_VERSION, parseContext);
            AdaptiveCard card = parseResult.GetAdaptiveCard();
            if (card == null) {
                return new RenderResult(null, "Card did not parse");
            }
            // Cards need no fragment manager: they are shown without date and time picker dialogs.
            RenderedAdaptiveCard renderedCard = io.adaptivecards.renderer.AdaptiveCardRenderer.getInstance()
                    .render(context, null, card, actionHandler, new HostConfig());
            View view = renderedCard.getView();
            if (view == null) {
                return new RenderResult(null, "Card rendered no view");
            }
            return new RenderResult(view, null);
        } catch (Throwable t) {
            Log.e("AdaptiveCardRenderer", "renderCard: page " + pageIndex + ": card failed to render", t);
            String message = t.getMessage();
            return new RenderResult(null, message != null ? message : t.getClass().getSimpleName());
        }
    }

    /** Run script actions render as the renderer's standard action buttons. */
    private static synchronized void registerActionRenderer() {
        if (!actionRendererRegistered) {
            CardRendererRegistration.getInstance().registerActionRenderer(RUN_SCRIPT_ACTION_TYPE, ActionElementRenderer.getInstance());
            actionRendererRegistered = true;
        }
    }
}
