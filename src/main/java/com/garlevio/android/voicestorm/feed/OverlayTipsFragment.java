package com.garlevio.android.voicestorm.feed;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.OverlayTipsDisplayed;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.util.Utilities;
import com.toyota.one.R;

import g.c.a.k.TextViewBuilder;

/**
 * Draws hint icons over HomeActivity's toolbar controls, places a tip text under each, and joins
 * them with connector lines on a translucent layer. HomeActivity must be alive, and its tab bar
 * (the menu), notifications tab, spinner and search views must be found, or this throws.
 */
public class OverlayTipsFragment extends Fragment {

  class ViewAnchor {
    Rect bounds;
    FrameLayout.LayoutParams layoutParams;

    ViewAnchor(Rect bounds, FrameLayout.LayoutParams lp) {
      this.bounds = bounds;
      this.layoutParams = lp;
    }

    /**
     * Geometry comes from the overlay layout params, in overlay coordinates. bounds holds the
     * source view's global screen rect instead.
     */
    int centerX() { return left() + layoutParams.width / 2; }
    int centerY() { return top() + layoutParams.height / 2;  }
    int bottom() { return layoutParams.topMargin + layoutParams.height; }
    int left() { return layoutParams.leftMargin; }
    int right() { return layoutParams.leftMargin + layoutParams.width; }
    int top() { return layoutParams.topMargin; }
  }

  DsButton gotItButton;
  Rect anchorRect, searchRect;
  Rect displayFrame;
  FrameLayout contentLayout;
  int lineColor = Color.parseColor("#8C8C8C");
  int textColor = Color.WHITE;

  int iconSize = 45;

  private void requestButtonFocus() {
    gotItButton.requestFocus();
  }

  private void onGotItClicked(View view) {
    final Activity activity = getActivity();
    activity.finish();
    // Overrides the exit animation so the overlay fades out instead of using the default
    // transition.
    activity.overridePendingTransition(0, android.R.anim.fade_out);
  }

  private ViewAnchor addIconAnchor(@DrawableRes int icon, @NonNull View source) {
    // add the icon to the floating view
    final AppCompatImageButton imageView = new AppCompatImageButton(source.getContext());
    imageView.setImageResource(icon);
    imageView.setBackgroundResource(R.drawable.bg_overlay_icons);

    final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.width = lp.height = Utilities.dpToPx(getContext(), iconSize);

    Rect sourceLocation = new Rect();
    source.getGlobalVisibleRect(sourceLocation);

    // Centres the icon on the source view. displayFrame.top is subtracted to turn global
    // coordinates into overlay coordinates below the status bar. No horizontal offset is applied.
    lp.topMargin = sourceLocation.centerY() - lp.height / 2 - displayFrame.top;
    lp.leftMargin = sourceLocation.centerX() - lp.width / 2;

    contentLayout.addView(imageView, lp);
    return new ViewAnchor(sourceLocation, lp);
  }

  private TextView addTipText(@StringRes int textResource) {
    final TextViewBuilder builder = new TextViewBuilder(getContext());
    builder.setText(getString(textResource));
    builder.setTextSize(14);
    builder.setTextColor(textColor);
    builder.setPadding(Utilities.dpToPx(getContext(), 5));
    final TextView textView = builder.build();
    textView.setFocusable(true);
    textView.setBackgroundResource(R.drawable.bg_view_in_focus);
    // add to view
    contentLayout.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    return textView;
  }

  @Nullable
  @Override
  public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    contentLayout = new FrameLayout(getActivity());
    // translucent so that background can still show
    contentLayout.setBackgroundColor(Color.parseColor("#CC000000"));
    // Get max available view area without action bar(status/navigation bars)
    displayFrame = new Rect();
    anchorRect = new Rect();
    searchRect = new Rect();
    Activity homeActivity = HelperActivity.findActivity(HomeActivity.class);
    homeActivity
        .getWindow()
        .getDecorView()
        .getWindowVisibleDisplayFrame(displayFrame);
    // add linear view to hold message and positive button
    final LinearLayout linearLayout = new LinearLayout(getContext());
    linearLayout.setOrientation(LinearLayout.VERTICAL);

    // message block held at the bottom, above the menu tip, so that the message and its button stay
    // inside the window
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.BOTTOM;
    contentLayout.addView(linearLayout, layoutParams);

    // message view
    final TextViewBuilder builder = new TextViewBuilder(getContext());
    builder.setText(getString(R.string.overlay_message));
    builder.setTextSize(20);
    builder.setTextColor(textColor);
    builder.setPadding(Utilities.dpToPx(getContext(), 5));

    final TextView msgView = builder.build();
    msgView.setGravity(Gravity.CENTER_HORIZONTAL);
    msgView.setBackgroundResource(R.drawable.bg_view_in_focus);
    msgView.setFocusable(true);
    // center in parent
    linearLayout.addView(msgView);

    // add positive button to dismiss dialog
    gotItButton = new DsButton(getActivity());
    gotItButton.setBackgroundTintList(DsButton.createTintStateList(getContext(), VoiceStormApp.getAccentColor()));
    gotItButton.setId(R.id.overlay_tips_got_it_button);
    gotItButton.setFocusable(true);
    gotItButton.setText(R.string.overlay_tip_positive_button_text);
    LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    buttonLP.topMargin = Utilities.dpToPx(getContext(), 20);
    buttonLP.gravity = Gravity.CENTER_HORIZONTAL;
    linearLayout.addView(gotItButton, buttonLP);
    gotItButton.setOnClickListener(this::onGotItClicked);

    // the menu: under tab navigation there is no hamburger button, the tab bar is the menu
    View hamburger = homeActivity.findViewById(R.id.navigation_tabs);
    // notification view: its tab, whose view has the tab's title as id
    View notificationView = homeActivity.findViewById(R.string.tab_notifications);
    // spinner view
    View spinnerView = homeActivity.findViewById(R.id.toolbar_spinner);
    // search menu item has id menu_feed_search
    View itemView = homeActivity.findViewById(R.id.menu_feed_search);

    ViewAnchor menuAnchor = addIconAnchor(R.drawable.ic_menu, hamburger);
    ViewAnchor notifyAnchor = addIconAnchor(R.drawable.nav_notification_overlay, notificationView);
    ViewAnchor spinnerAnchor = addIconAnchor(R.drawable.ic_arrow_drop_down, spinnerView);
    // The spinner icon is right-aligned to the spinner's right edge, inset 3 dp, instead of being
    // centred on the spinner.
    spinnerAnchor.layoutParams.leftMargin = spinnerAnchor.bounds.right - spinnerAnchor.layoutParams.width - Utilities.dpToPx(getContext(), 3);
    ViewAnchor searchAnchor = addIconAnchor(R.drawable.ic_search, itemView);

    // hamburger
    TextView hamburgerTip = addTipText(R.string.overlay_tip_hamburger_notification_menu);
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)hamburgerTip.getLayoutParams();
    // The tip's width spans from the menu icon to the notification icon's left edge.
    lp.width = notifyAnchor.bounds.left - menuAnchor.bounds.left;
    // The menu is the tab bar at the bottom: the tip stands above its icons, with room for the
    // connectors, and the message block just above the tip, inside the window.
    hamburgerTip.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
    lp.gravity = Gravity.BOTTOM;
    lp.bottomMargin = displayFrame.height() - menuAnchor.top() + Utilities.dpToPx(getContext(), 24);
    layoutParams.bottomMargin = lp.bottomMargin + hamburgerTip.getMeasuredHeight();

    // spinner
    TextView spinnerTip = addTipText(R.string.overlay_tip_spinner_dropdown);
    lp = (FrameLayout.LayoutParams)spinnerTip.getLayoutParams();
    final int nWordsOf = 5;
    // Positions the tip so that its first 5 characters end at 60% of the frame width. subSequence
    // throws if the string is shorter than 5 characters.
    lp.leftMargin = (int)(displayFrame.width() * 0.6f) - (int)spinnerTip.getPaint().measureText(spinnerTip.getText().subSequence(0, nWordsOf).toString());
    // Close under its icon: the search tip and the message block follow below it.
    lp.topMargin = spinnerAnchor.top() + spinnerAnchor.layoutParams.height + Utilities.dpToPx(getContext(), 40);
    // The tip's width runs up to the search icon, so it can go to zero or below if the left margin
    // passes that icon.
    lp.width = searchAnchor.left() - lp.leftMargin;
    final FrameLayout.LayoutParams spinnerTipParams = lp;

    // search
    TextView searchTip = addTipText(R.string.overlay_tip_search);
    lp = (FrameLayout.LayoutParams)searchTip.getLayoutParams();
    // Only the first 15 characters fit before the right edge, and the rest wraps. The string must
    // have at least 15 characters.
    lp.leftMargin = displayFrame.width() - (int)searchTip.getPaint().measureText(searchTip.getText().subSequence(0, 15).toString());
    lp.topMargin = searchAnchor.bounds.bottom;
    final FrameLayout.LayoutParams searchTipParams = lp;

    // for the connectors
    Paint linePaint = new Paint();
    linePaint.setColor(lineColor);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeWidth(6);
    linePaint.setAntiAlias(true);
    linePaint.setDither(true);

    Paint fillPaint = new Paint();
    fillPaint.setColor(lineColor);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setStrokeWidth(10);
    fillPaint.setAntiAlias(true);
    fillPaint.setDither(true);

    // make a connector view
    View connectorView = new View(getContext()) {

      // Connectors are drawn on every frame from live tip positions, because the tips are only
      // laid out after onCreateView returns.
      void drawMenuConnector(Canvas canvas) {
        // line from the menu icon (the tab bar) up to its tip
        int right = menuAnchor.centerX(), bottom = hamburgerTip.getBottom();
        // vertical
        float stopY = bottom;
        canvas.drawLine(right, menuAnchor.top(), right, stopY, linePaint);
        // The cap is centred 10 px below the tip bottom, so with radius 10 it touches the tip's
        // bottom edge.
        canvas.drawCircle(right, bottom + 10, 10, fillPaint);
      }

      void drawNotificationConnector(Canvas canvas) {
        // notification:
        // from top of icon up to the middle of the menu tip
        canvas.drawLine(notifyAnchor.centerX(), notifyAnchor.top(), notifyAnchor.centerX(), hamburgerTip.getTop() + hamburgerTip.getHeight()/2, linePaint);
        // draw stop to menu tip rect
        int right = hamburgerTip.getLeft() + hamburgerTip.getWidth(), top = hamburgerTip.getTop() + hamburgerTip.getHeight()/2;
        canvas.drawLine(notifyAnchor.centerX(), top, right + 10, top, linePaint);
        // rect end cap
        canvas.drawCircle(right, top, 10, fillPaint);
      }

      void drawSpinnerConnector(Canvas canvas) {
        int startX = spinnerAnchor.centerX(), startY = spinnerAnchor.centerY(), endX = startX, endY = spinnerTip.getTop();
        notificationView.getGlobalVisibleRect(anchorRect);
        // True when the spinner icon's centre lies left of the notification icon's right edge.
        boolean tipOverlapNotifyAnchor = startX - notifyAnchor.right() < 0;
        // rect to search tip
        searchTip.getHitRect(searchRect);
        // line from anchor to top of tip
        boolean lineIntersectsSearchTip =  searchRect.intersect(startX, startY, endX, endY);
        // spinner tip over search box
        if (tipOverlapNotifyAnchor && lineIntersectsSearchTip) {
          // spinner view to spinner entry
          int left = spinnerAnchor.right(), top = spinnerAnchor.bottom(), right = left, bottom = spinnerTipParams.topMargin;
          // vertical to near tip
          canvas.drawLine(left, top, right, bottom, linePaint);
          // end cap
          right = left;
          top = spinnerTip.getTop();
          canvas.drawCircle(right, top - 10, 10, fillPaint);
          // need to adjust the search tool tip top
          FrameLayout.LayoutParams lp = searchTipParams;
          // Moves the search tip to just above the message block. Setting layout
          // params during drawing triggers a new layout and redraw.
          lp.topMargin = linearLayout.getTop() - searchTip.getHeight();
          searchTip.setLayoutParams(lp);
        }
        // spinner icon center left of the notification icon's right edge
        else if (tipOverlapNotifyAnchor) {
          // hMid is the midpoint of the gap between the notification icon and the search icon.
          int hMid = notifyAnchor.right() + (searchAnchor.left() - notifyAnchor.right())/2;
          if (hMid < spinnerAnchor.right()) {
            // vertical line to middle of rect
            int left = hMid, top = spinnerAnchor.bottom(), right = left, bottom = spinnerTip.getTop();
            canvas.drawLine(left, top, right, bottom, linePaint);
            // end cap
            canvas.drawCircle(right, spinnerTip.getTop() - 10, 10, fillPaint);
          } else {
            // spinner to middle
            int left = spinnerAnchor.right(), top = spinnerAnchor.centerY(), right = hMid, bottom = top;
            canvas.drawLine(left, top, right, bottom, linePaint);
            // down to tip
            Rect rect = new Rect(right, bottom, hMid, spinnerTip.getTop());
            canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, linePaint);
            // end cap
            canvas.drawCircle(right, spinnerTip.getTop() - 10, 10, fillPaint);
            // test tip for overlap with search
            Rect tipRect = new Rect();
            searchTip.getHitRect(tipRect);
            if (rect.intersect(tipRect)) {
              FrameLayout.LayoutParams lp = searchTipParams;
              lp.topMargin = linearLayout.getTop() - searchTip.getHeight();
              searchTip.setLayoutParams(lp);
            }
          }
        }
        else if (lineIntersectsSearchTip) {
          // start from the spinner icon's left edge
          startX = spinnerAnchor.left();
          startY = spinnerAnchor.centerY();
          endX = spinnerTip.getLeft() + spinnerTip.getWidth()/2;
          canvas.drawLine(startX, startY, endX, startY, linePaint);
          // vertical to tip
          canvas.drawLine(endX, startY, endX, spinnerTip.getTop(), linePaint);
          // end cap
          canvas.drawCircle(endX, spinnerTip.getTop() - 10, 10, fillPaint);
        } else {
          startX = spinnerAnchor.centerX();
          startY = spinnerAnchor.bottom();
          endX = startX;
          canvas.drawLine(startX, startY, endX, endY, linePaint);
          // end cap
          canvas.drawCircle(endX, spinnerTip.getTop() - 10, 10, fillPaint);
        }
      }

      void drawSearchConnector(Canvas canvas) {
        // connect search to tip
        int left = searchAnchor.bounds.centerX(), top = searchTipParams.topMargin;
        // vertical
        canvas.drawLine(searchAnchor.bounds.centerX(), searchAnchor.bottom(), left, top, linePaint);
        // end cap
        canvas.drawCircle(left, top - 10, 10, fillPaint);
      }

      @Override
      protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMenuConnector(canvas);
        drawNotificationConnector(canvas);
        drawSpinnerConnector(canvas);
        drawSearchConnector(canvas);
      }
    };

    contentLayout.addView(connectorView);

    AnalyticsDispatcher.INSTANCE.trackEvent(new OverlayTipsDisplayed());
    return contentLayout;
  }

  @Override
  public void onResume() {
    super.onResume();
    // focus the button after a one second delay
    gotItButton.postDelayed(this::requestButtonFocus, 1000);
  }
  public static final String TAG = OverlayTipsFragment.class.getName();
}
