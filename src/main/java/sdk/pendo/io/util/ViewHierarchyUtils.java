/*
 * Walks each root's view tree depth-first, parent before children, and records every view as one
 * JSON object with its class, depth, position in the window, size, visibility and resource entry
 * name when it has one. captureHierarchy gives each root its own JSONArray, and addViews recurses
 * into ViewGroup children in index order, appending to that one array.
 */
package sdk.pendo.io.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes view trees as JSON.
 */
public final class ViewHierarchyUtils {

    private ViewHierarchyUtils() {
    }

    /**
     * Captures the tree under each root, in the order given: one array per root, holding one
     * object per view, parents before their children. Null while any root has not been laid out.
     */
    @Nullable
    public static List<JSONArray> captureHierarchy(@NonNull View... roots) throws JSONException {
        List<JSONArray> hierarchies = new ArrayList<>(roots.length);
        for (View root : roots) {
            // Returning here drops the arrays already built for earlier roots, so the caller gets
            // every root or none.
            if (root.getWidth() <= 0 || root.getHeight() <= 0) {
                return null;
            }
            JSONArray views = new JSONArray();
            addViews(root, 0, views);
            hierarchies.add(views);
        }
        return hierarchies;
    }

    private static void addViews(View view, int depth, JSONArray views) throws JSONException {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The array is flat, so depth together with order rebuilds the tree: depths 0, 1, 2, 1
        // mean the fourth view is a second child of the root. Position is relative to the window,
        // not to the parent or the screen.
        JSONObject json = new JSONObject()
                .put("class", view.getClass().getName())
                .put("depth", depth)
                .put("x", location[0])
                .put("y", location[1])
                .put("width", view.getWidth())
                .put("height", view.getHeight())
                .put("visible", view.getVisibility() == View.VISIBLE);
        String idName = getIdName(view);
        if (idName != null) {
            json.put("id", idName);
        }
        views.put(json);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addViews(group.getChildAt(i), depth + 1, views);
            }
        }
    }

    @Nullable
    private static String getIdName(View view) {
        // Views without an id get no "id" key at all rather than a null value.
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            // getResourceEntryName throws NotFoundException for an id that has no resource entry,
            // such as one made with View.generateViewId; such a view is then written without an
            // id.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
