/*
 * Static helpers for building, tinting, showing and hiding views, building colour state lists, and
 * simulating taps. Many helpers read the app-wide accent colour from VoiceStormApp, so they need
 * that application instance to exist. ButtonBuilder inflates one button and styles it in a fluent
 * chain. ColorStateListBuilder keeps its entries in static fields that every caller shares:
 * newBuilder clears them, so each list must be built before the next newBuilder call. Most
 * multi-view helpers skip null views, and several single-view helpers return early on a null
 * argument.
 */
package com.garlevio.android.voicestorm.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AnyRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customviews.DsStateButton;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewUtils {

	/**
	 * Makes every non-null view VISIBLE; hide is its GONE counterpart.
	 */
	public static void show2(View... views) {
		for(View view : views) {
			if(view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fluent builder: each setter changes the one inflated button and returns this, and getButton
	 * hands out the finished button.
	 */
	public static class ButtonBuilder {
		DsStateButton button;

		public ButtonBuilder(Context context, CharSequence text) {
			initButton(context, text);
		}

		private void initButton(Context context, CharSequence text) {
			LayoutInflater li = LayoutInflater.from(context);
			// Inflating with a null root means layout_* attributes on the layout's root are not
			// applied, so the caller must supply layout params when adding the button.
			button = (DsStateButton) li.inflate(R.layout.button_view_normal, null);
			// Null or empty text keeps whatever text the layout defines.
			if (text != null && text.length() != 0)
				button.setText(text);
		}

		public Button getButton() {
			return button;
		}

		public ButtonBuilder setBackgroundDrawable(Drawable drawable) {
			button.setBackground(drawable);
			// Precondition: the drawable must be a GradientDrawable, or this cast throws; the
			// stroke is 1dp wide in the accent colour.
			GradientDrawable shape = (GradientDrawable) button.getBackground();
			shape.setStroke(Utilities.dpToPx(VoiceStormApp.getInstance(), 1.0f), VoiceStormApp.getAccentColor());
			return this;
		}

		public ButtonBuilder setOnClickListener(View.OnClickListener onClickListener) {
			button.setOnClickListener(onClickListener);
			return this;
		}

		public ButtonBuilder setTextColor2(int color) {
			button.setTextColor(color);
			return this;
		}

		public ButtonBuilder setIconResource(@DrawableRes int resId) {
			// A resource id of 0 means no icon and leaves the button unchanged.
			if (resId == 0)
				return this;
			Drawable icon = VoiceStormApp.getInstance().getDrawable(resId);
			icon.setTint(VoiceStormApp.getAccentColor());
			// The tinted icon goes in the right-hand slot only; start, top and bottom are cleared.
			button.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
			return this;
		}
	}

	public static void beginDelayedTransition(ViewGroup sceneRoot) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			TransitionManager.beginDelayedTransition(sceneRoot);
	}

	public static void applyCustomFont(TextView textView) {
		Typeface customFont = getCustomFont(textView.getContext());
		// getCustomFont returns null when the font is missing or loading fails, in which case the
		// current typeface is kept.
		if (customFont != null) {
			textView.setTypeface(customFont);
		}
	}

	public static void tintMenuItems(Menu menu, @ColorInt int tintColor) {
		if (menu == null)
			return;
		// For each item, the icon, the title and an ImageView action view are each tinted when
		// present.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getIcon() != null) {
				Drawable wrappedDrawable = DrawableCompat.wrap(item.getIcon());
				DrawableCompat.setTint(wrappedDrawable, tintColor);
			}
			if (!TextUtils.isEmpty(item.getTitle())) {
				// Titles are upper-cased and coloured by a span covering the whole string.
				SpannableString s = new SpannableString(item.getTitle().toString().toUpperCase());
				s.setSpan(new ForegroundColorSpan(tintColor), 0, s.length(), 0);
				item.setTitle(s);
			}
			if (item.getActionView() instanceof ImageView) {
				ImageView iv = (ImageView) item.getActionView();
				Drawable wrappedDrawable = DrawableCompat.wrap(iv.getDrawable());
				DrawableCompat.setTint(wrappedDrawable, tintColor);
			}
		}
	}

	public static void tintToolbar(Toolbar toolbar, @ColorInt int tintColor) {
		if (toolbar == null)
			return;
		toolbar.setTitleTextColor(tintColor);
		toolbar.setSubtitleTextColor(tintColor);

		// Only direct children are checked: ImageButtons get their drawable tinted and TextViews
		// get the text colour.
		int count = toolbar.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = toolbar.getChildAt(i);
			if (v instanceof ImageButton) {
				ImageButton ib = (ImageButton) v;
				Drawable wrappedDrawable = DrawableCompat.wrap(ib.getDrawable());
				DrawableCompat.setTint(wrappedDrawable, tintColor);
			} else if (v instanceof TextView) {
				TextView tv = (TextView) v;
				tv.setTextColor(tintColor);
			}
		}
	}

	/**
	 * Linear interpolation of each ARGB channel: ratio 0 gives color1 and ratio 1 gives color2.
	 * Example: red 100 blended with white at 0.3 gives 100*0.7 + 255*0.3 = 146.5, which the int
	 * cast truncates to 146.
	 */
	public static int blendColors(int color1, int color2, float ratio) {
		final float inverseRatio = 1f - ratio;
		float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
		float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
		float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
		float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);
		return Color.argb((int) a, (int) r, (int) g, (int) b);
	}

	public static void matchSize(@NonNull View src, @NonNull View target) {
		// Copies measured sizes, so src must already be laid out; the caller must request layout
		// for target to pick up the change.
		target.getLayoutParams().height = src.getHeight();
		target.getLayoutParams().width = src.getWidth();
	}

	public static void copyRules(RelativeLayout.LayoutParams src, RelativeLayout.LayoutParams dest) {
		if (src == null || dest == null)
			return;
		int i = 0;
		// The rules array is indexed by verb, so the running index i is the verb and the value its
		// anchor or flag.
		for (int rule : src.getRules()) {
			dest.addRule(i++, rule);
		}
	}

	public static <T extends View> T findChildByClass(ViewGroup parent, Class clazz) {
		//noinspection ForLoopReplaceableByForEach
		for (int i = 0, count = parent.getChildCount(); i < count; i++) {
			View childAt = parent.getChildAt(i);
			// Exact class match on direct children only: subclasses and grandchildren are not
			// found, and null is returned when nothing matches.
			if (childAt.getClass().equals(clazz))
				return (T) childAt;
		}
		return null;
	}

	public static Drawable createButtonBackground() {
		// From Lollipop on, a ripple in the accent colour over a white content layer; older
		// versions use the states_view selector drawable.
		if (Build.VERSION_CODES.LOLLIPOP <= android.os.Build.VERSION.SDK_INT) {
			return new RippleDrawable(ColorStateList.valueOf(VoiceStormApp.getAccentColor()), new ColorDrawable(Color.WHITE), null);
		} else {
			return ContextCompat.getDrawable(VoiceStormApp.getInstance(), R.drawable.states_view);
		}
	}

	public static Typeface getCustomFont(Context context) {
		Typeface customFont = null;
		try {
			customFont = ResourcesCompat.getFont(context, R.font.custom_font);
		} catch (Resources.NotFoundException e) {
			// A missing font resource is logged at verbose level, and any other failure is
			// printed; in both cases null is returned.
			Log.v("ViewUtils", "getCustomFont: Resources.NotFoundException thrown.", e);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return customFont;
	}

	public static RecyclerView.ItemAnimator createItemAnimator() {
		DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
		// Adds animate over 500 ms and changes over 100 ms; remove and move keep the
		// DefaultItemAnimator defaults.
		itemAnimator.setAddDuration(500);
		itemAnimator.setChangeDuration(100);
		return itemAnimator;
	}

	@NonNull
	public static <T> T[] getSortedSpans(Spanned p, int start, int end, Class<T> type) {
		T[] spans = p.getSpans(start, end, type);

		// on Android 7 and 7.1 the spans are sorted by their start position
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			// Sorted by ascending span start so callers see spans in text order.
			Arrays.sort(spans, (o1, o2) -> p.getSpanStart(o1) - p.getSpanStart(o2));
		}

		return spans;
	}

	public static void hide(View... views) {
		for (View v : views) {
			if(v != null)
				v.setVisibility(View.GONE);
		}
	}

	/**
	 * Checks if this group has any visible children, except for children with an ID in a given list
	 */
	public static boolean hasVisibleChildExcluding(ViewGroup group, Integer... excludeIds) {
		for (int index = 0; index < group.getChildCount(); ++index) {
			if (!Utilities.containsObject(excludeIds, group.getChildAt(index).getId()) && group.getChildAt(index).getVisibility() == View.VISIBLE)
				return true;
		}
		return false;
	}

	public static ColorStateList createAccentColorStateList() {
		Integer integer = VoiceStormApp.getAccentColor();

		// Falls back to a fixed colour when no accent colour is set.
		return createFocusColorStateList(integer == null ? 0xFF18BCCE : integer);
	}

	public static ColorStateList createCheckedColorStateList(Context context, @ColorInt int color) {
		ColorStateListBuilder builder = ColorStateListBuilder.newBuilder();
		// A negative state attribute matches when that state is absent, so unchecked items use the
		// disabled colour.
		builder.addStateColor(-android.R.attr.state_checked, ContextCompat.getColor(context, R.color.disabled));
		builder.addStateColor(android.R.attr.state_checked, color);
		return builder.build();
	}

	public static ColorStateList createEnabledColorStateList(Context context, @ColorInt int color) {
		ColorStateListBuilder builder = ColorStateListBuilder.newBuilder();
		builder.addStateColor(-android.R.attr.state_enabled, ContextCompat.getColor(context, R.color.disabled));
		builder.addStateColor(android.R.attr.state_enabled, color);
		return builder.build();
	}

	public static ColorStateList createFocusColorStateList(@ColorInt int color) {
		ColorStateListBuilder builder = ColorStateListBuilder.newBuilder();
		// Focused state gets the colour blended 30% toward white; any other state gets the default
		// colour.
		builder.addStateColor(android.R.attr.state_focused, blendColors(color, Color.WHITE, 0.3f));
		builder.setDefaultColor(color);
		return builder.build();
	}

	public static void performClick(View aView) {
		long downTime = SystemClock.uptimeMillis();
		// Integer halving before the float conversion: left 10, width 25 gives x = 10 + 12 = 22.
		float x = aView.getLeft() + (aView.getWidth() / 2);
		float y = aView.getTop() + (aView.getHeight() / 2);
		MotionEvent motionEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
		motionEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);
		// The up event shares the down time and follows 2 ms later, so the view sees a complete
		// tap.
		MotionEvent motionEvent2 = MotionEvent.obtain(downTime, downTime + 2, MotionEvent.ACTION_UP, x, y, 0);
		motionEvent2.setSource(InputDevice.SOURCE_CLASS_POINTER);
		aView.dispatchTouchEvent(motionEvent);
		aView.dispatchTouchEvent(motionEvent2);
	}

	public static class ColorStateListBuilder {
		/**
		 * Flat list of state and colour pairs: even indices hold state attributes, odd indices
		 * hold colours.
		 */
		static List<Integer> stateColors = new ArrayList<>();
		static Integer defaultColor;
		static ColorStateListBuilder instance = new ColorStateListBuilder();

		private ColorStateListBuilder() {
		}

		public static ColorStateListBuilder newBuilder() {
			stateColors.clear();
			defaultColor = null;
			return instance;
		}

		public ColorStateListBuilder addStateColor(int state, int color) {
			stateColors.add(state);
			stateColors.add(color);
			return this;
		}

		public ColorStateListBuilder setDefaultColor(int color) {
			defaultColor = color;
			return this;
		}

		public ColorStateList build() {
			// One row per pair plus one for the default colour. Example: two pairs and a default
			// give 4/2 + 1 = 3 rows.
			int[][] states = new int[stateColors.size() / 2 + (defaultColor == null ? 0 : 1)][];
			int[] resultColors = new int[states.length];

			int index = 0, i = 0;
			for (; index < stateColors.size(); index += 2, i++) {
				states[i] = new int[]{stateColors.get(index)};
				resultColors[i] = stateColors.get(index + 1);
			}
			if (defaultColor != null) {
				// An empty state set matches every state, and ColorStateList takes the first
				// match, so the default is placed last as the fallback.
				states[states.length - 1] = new int[0];
				resultColors[resultColors.length - 1] = defaultColor;
			}

			return new ColorStateList(states, resultColors);
		}
	}

	/**
	 * Gets the accent color of VoiceStormApp.  If that color is null and the view is in edit
	 * mode, it will instead return a default color which can be used in android studio's preview
	 *
	 * @param view A view to check for isInEditMode
	 * @return The VoiceStormApp.getAccentColor() if not in edit mode or valid.  If in edit mode,
	 * then a new value from R.color.primary
	 */
	public static Integer getPrimaryColor(View view) {
		Integer primaryColor = VoiceStormApp.getAccentColor();
		if (primaryColor == null && view != null && view.isInEditMode()) {
			primaryColor = ContextCompat.getColor(view.getContext(), R.color.primary);
		}
		return primaryColor;
	}

	public static void setMaxLength(TextView editText, int maxLength) {
		InputFilter[] filterArray = editText.getFilters();
		// Three cases: with no filters a single length filter is installed; an existing length
		// filter is replaced in place; otherwise one is appended.
		if (filterArray == null || filterArray.length == 0) {
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
			return;
		}
		for (int i = 0; i < filterArray.length; i++) {
			if (filterArray[i] instanceof InputFilter.LengthFilter) {
				filterArray[i] = new InputFilter.LengthFilter(maxLength);
				return;
			}
		}

		// there isn't a length filter so add one
		int len = filterArray.length;
		InputFilter[] newFilters = Arrays.copyOf(filterArray, len + 1);
		newFilters[len] = new InputFilter.LengthFilter(maxLength);
		editText.setFilters(newFilters);
	}

	public static void setPaddingStart(int paddingStart, View... views) {
		for (View v : views) {
			if(v != null)
				v.setPaddingRelative(paddingStart, v.getPaddingTop(), v.getPaddingEnd(), v.getPaddingBottom());
		}
	}

	public static void setPaddingVertical(int vertical, View... views) {
		for (View v : views) {
			if(v != null)
				v.setPaddingRelative(v.getPaddingStart(), vertical, v.getPaddingEnd(), vertical);
		}
	}

	public static void setTextOrHide(TextView v, CharSequence text) {
		if (v == null)
			return;
		if (TextUtils.isEmpty(text)){
			v.setVisibility(View.GONE);
			// The text is still set while the view is hidden, so a previous value is not left
			// behind.
			v.setText(text);
		}
		else {
			v.setVisibility(View.VISIBLE);
			v.setText(text);
		}
	}

	/** Applies a text appearance, using the API 23 method where available */
	public static void setTextAppearanceCompat(TextView textView, @AnyRes int style) {
		// Below API 23 only the deprecated Context-taking overload exists.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			setTextAppearanceLegacy(textView, style);
		} else {
			setTextAppearanceApi23(textView, style);
		}
	}

	@SuppressWarnings("deprecation")
	private static void setTextAppearanceLegacy(TextView textView, @AnyRes int res) {
		textView.setTextAppearance(textView.getContext(), res);
	}

	@TargetApi(Build.VERSION_CODES.M)
	private static void setTextAppearanceApi23(TextView textView, @AnyRes int res) {
		textView.setTextAppearance(res);
	}

	/**
	 * Tints an image with only a single color
	 * @param imageView The image to tint
	 * @param color The color to use for tinting
	 */
	public static void tintImage(ImageView imageView, @ColorInt int color) {
		if(imageView == null)
			return;
		Drawable icon = imageView.getDrawable();
		if(icon != null) {
			Drawable wrapped = DrawableCompat.wrap(icon);
			DrawableCompat.setTint(wrapped, color);
			// The wrapped drawable is set back so the view shows the tinted wrapper.
			imageView.setImageDrawable(wrapped);
		}
	}

	public static void showToast(Context context, String s) {
		// Shown for Toast.LENGTH_LONG.
		Toast toast = Toast.makeText(context, s, Toast.LENGTH_LONG);
		toast.show();
	}
}
