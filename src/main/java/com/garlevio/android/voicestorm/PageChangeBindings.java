/*
 * Binding adapter that combines up to four optional ViewPager callbacks, including the two-way
 * binding notifier for currentItem, into one page-change listener. Each pager keeps at most one
 * such listener: the previous one, remembered by ListenerUtil under a view tag id, is removed
 * before the new one is added.
 */
package com.garlevio.android.voicestorm;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.ListenerUtil;
import androidx.viewpager.widget.ViewPager;

import com.toyota.one.R;

public class PageChangeBindings {
    /**
     * With requireAll = false, any attribute may be absent and arrives as null. When all four are
     * null, no listener is added, but the previously tracked one is still removed.
     */
    @BindingAdapter(value = {"onPageScrollStateChanged", "onPageSelected", "onPageScrolled", "currentItemAttrChanged"}, requireAll = false)
    public static void setOnPageChangeListener(ViewPager viewPager,
                                               final PageScrollStateListener scrollStateChangedListener,
                                               final PageSelectedListener pageSelectedListener,
                                               final PageScrollListener pageScrolledListener,
                                               final InverseBindingListener newTextValue) {
        ViewPager.OnPageChangeListener newValue;
        if (scrollStateChangedListener == null && pageScrolledListener == null && pageSelectedListener == null && newTextValue == null) {
            newValue = null;
        } else {
            newValue = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    if (scrollStateChangedListener != null) {
                        scrollStateChangedListener.onPageScrollStateChanged(state);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (pageSelectedListener != null) {
                        pageSelectedListener.onPageSelected(position);
                    }
                    // Tells two-way binding that the current item changed, so it reads the new
                    // value back into the bound field.
                    if (newTextValue != null) {
                        newTextValue.onChange();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (pageScrolledListener != null) {
                        pageScrolledListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            };
        }

        // Stores the new listener, or null, on the view under the tag id and returns the one
        // stored before, so rebinding replaces the listener instead of stacking another.
        ViewPager.OnPageChangeListener oldValue = ListenerUtil.trackListener(viewPager, newValue, R.id.onPageChangeListener);
        if (oldValue != null) {
            viewPager.removeOnPageChangeListener(oldValue);
        }
        if (newValue != null) {
            viewPager.addOnPageChangeListener(newValue);
        }
    }

    public interface PageScrollStateListener {
        void onPageScrollStateChanged(int state);
    }

    public interface PageSelectedListener {
        void onPageSelected(int position);
    }

    public interface PageScrollListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }
}
