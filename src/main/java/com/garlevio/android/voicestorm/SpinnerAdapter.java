/*
 * Supplies toolbar spinner rows for a list of items and manages the spinner itself inside the
 * activity's toolbar. The static helpers create, find and remove the spinner: createSpinner
 * removes any previous one, builds or inflates a wrapper layout that holds a Spinner, adds it at
 * the start of the toolbar and tints it for light toolbars. The adapter passes label and id
 * lookups to an ItemMapper, and the light-toolbar flag from VoiceStormCache picks black or white
 * for the closed view.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.util.Utilities;
import com.toyota.one.R;

import java.util.List;

public class SpinnerAdapter<Item> extends ArrayAdapter<Item> {
  private final ItemMapper<Item> mapper;
  private final boolean stableIds;

  public SpinnerAdapter(@NonNull Context context, @NonNull List<Item> objects, boolean stableIds, ItemMapper<Item> mapper) {
    this(
      context,
      R.layout.toolbar_spinner_item_actionbar,
      R.layout.toolbar_spinner_item_dropdown,
      objects,
      stableIds,
      mapper
    );
  }

  /**
   * Both row layouts must hold a TextView with android.R.id.text1, because the superclass binds to
   * it. The closed-row layout also needs an ImageView with R.id.spinner_drop_down for getView.
   */
  public SpinnerAdapter(@NonNull Context context, @LayoutRes int resource, @LayoutRes int dropDownResource, @NonNull List<Item> objects,
                        boolean stableIds, ItemMapper<Item> mapper) {
    super(context, resource, android.R.id.text1, objects);
    this.stableIds = stableIds;
    this.mapper = mapper;
    setDropDownViewResource(dropDownResource);
    // Changes to the list do not refresh the spinner by themselves, so callers must call
    // notifyDataSetChanged after editing items.
    setNotifyOnChange(false);
  }

  @Nullable
  public static Spinner findSpinner(@NonNull HelperActivity activity) {
    return (Spinner)activity.getToolbar().findViewById(R.id.toolbar_spinner);
  }

  @Nullable
  public static Spinner findOrCreateSpinner(@NonNull HelperActivity activity) {
    // This never reuses an existing spinner, because createSpinner removes any old one and builds
    // a new one.
    return SpinnerAdapter.createSpinner(activity, R.id.toolbar_spinner);
  }

  /**
   * Create the spinner layout in the action bar and returns a reference to the spinner inside.
   * @param activity The activity using the spinner.
   * @param spinnerId The ID to assign to the spinner.
   * @return If the action bar is instantiated, returns a reference to the spinner. Otherwise, null.
   */
  @Nullable
  public static Spinner createSpinner(@NonNull HelperActivity activity, int spinnerId) {
    Toolbar toolbar = activity.getToolbar();
    ActionBar actionBar = activity.getSupportActionBar();

    if (toolbar == null || actionBar == null) {
      // No toolbar
      return null;
    }

    // Remove any old spinners
    removeViewById(toolbar, spinnerId);

    // Disable auto margin on toolbar
    toolbar.setContentInsetStartWithNavigation(0);

    ViewGroup layout;
    // API 24 and later build the wrapper in code with the ToolbarSpinner style, and older versions
    // inflate R.layout.toolbar_spinner. Either way the inner spinner has the id
    // R.id.toolbar_spinner until it is given a new id below.
    if(Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
      layout = createSpinnerGroup(activity, toolbar, actionBar);
    } else {
      layout = inflateSpinnerLayout(activity, toolbar, actionBar);
    }

    ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.START;
    toolbar.addView(layout, params);

    Spinner spinner = layout.findViewById(R.id.toolbar_spinner);
    // From here the spinner carries spinnerId, so removeSpinner, which looks up
    // R.id.toolbar_spinner, only finds spinners created with that id.
    spinner.setId(spinnerId);

    if(VoiceStormCache.isLightToolbar()) {
      // Make spinner arrow black
      Drawable background = spinner.getBackground();
      if(background != null) {
        // Black tint
        background.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
      }
    }

    return spinner;
  }

  private static ViewGroup inflateSpinnerLayout(HelperActivity activity, Toolbar toolbar, ActionBar actionBar) {
    return (ViewGroup)LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.toolbar_spinner, toolbar, false);
  }

  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.N)
  private static ViewGroup createSpinnerGroup(@NonNull HelperActivity activity, Toolbar toolbar, ActionBar actionBar) {
    FrameLayout frame = new FrameLayout(actionBar.getThemedContext());
    int padding  = Utilities.dpToPx(activity, 8.0f);
    // 8 dp of padding on the start, top and bottom, and none at the end.
    frame.setPadding(padding, padding, 0, padding);
    Spinner spinner = new Spinner(actionBar.getThemedContext(), null, 0, R.style.ToolbarSpinner, Spinner.MODE_DROPDOWN);
    spinner.setId(R.id.toolbar_spinner);
    spinner.setContentDescription(activity.getString(R.string.feed_stream_selector_description));

    frame.addView(spinner, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
    return frame;
  }

  /**
   * Removes toolbar spinner from its containing view.
   */
  public static boolean removeSpinner(@NonNull Toolbar toolbar) {
    return removeViewById(toolbar, R.id.toolbar_spinner);
  }

  /**
   * Removes the parent of the view with the given ID from the toolbar.
   *
   * @return true if view was found and removed.
   */
  public static boolean removeViewById(@NonNull Toolbar toolbar, int viewId) {
    View old = toolbar.findViewById(viewId);
    if (old != null) {
      // The found view's parent, the wrapper, is removed rather than the view itself, so the
      // padded frame goes with the spinner. This requires that parent to be a direct child of the
      // toolbar.
      toolbar.removeView((View)old.getParent());
      return true;
    }
    return false;
  }

  @Override
  public boolean hasStableIds() {
    return stableIds;
  }

  @Override
  public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
    // New and recycled rows alike get their label from the mapper and the
    // R.drawable.bg_item_spinner background.
    View view = super.getDropDownView(position, convertView, parent);
    if(view instanceof ViewGroup) {
      TextView label = view.findViewById(android.R.id.text1);
      label.setText(mapper.getItemLabel(getItem(position)));
    }
    view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_item_spinner));
    return view;
  }

  @Override
  public long getItemId(int position) {
    Item item = getItem(position);
    // A null item maps to Long.MIN_VALUE instead of being passed to the mapper.
    return item != null ? mapper.getItemId2(item) : Long.MIN_VALUE;
  }

  @Override
  @NonNull
  public View getView(int position, View convertView, @NonNull ViewGroup parent) {
    View view = super.getView(position, convertView, parent);
    if(view instanceof ViewGroup) {
      TextView label = view.findViewById(android.R.id.text1);
      label.setText(mapper.getItemLabel(getItem(position)));
      // Text and arrow are black on a light toolbar and white otherwise. The flag is read on every
      // bind, so a change shows on the next redraw.
      label.setTextColor(VoiceStormCache.isLightToolbar() ? Color.BLACK : Color.WHITE);
      ImageView spinnerDropDown = view.findViewById(R.id.spinner_drop_down);
      spinnerDropDown.setImageTintList(ColorStateList.valueOf(VoiceStormCache.isLightToolbar() ? Color.BLACK : Color.WHITE));
    }
    return view;
  }

  /**
   * The base getItemLabel throws NullPointerException unless it is overridden, so each adapter
   * needs a subclass that supplies labels. getItemId2 returns 0 for every item, which matters when
   * stableIds is true.
   */
  public static class ItemMapper<Item> {
    public CharSequence getItemLabel(Item item) {
      throw new NullPointerException();
    }

    public long getItemId2(Item item) {
      return 0;
    }
  }
}
