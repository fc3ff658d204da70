/*
 * Checkbox that reports its checked state to accessibility services through its content
 * description instead of as a checkable control. One description is used when checked and another
 * when unchecked.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.AppCompatCheckBox;

public class DsApiCheckBox extends AppCompatCheckBox {
  private CharSequence checkedDescription;
  private CharSequence uncheckedDescription;

  public DsApiCheckBox(Context context) {
    super(context);
  }

  public DsApiCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DsApiCheckBox(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
    super.onInitializeAccessibilityEvent(event);
    // Click events carry no description.
    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
      // Click events are sent with no description.
      event.setContentDescription(null);
    } else {
      // The checked description is used only when it exists; otherwise the unchecked one is used,
      // which may be null.
      event.setContentDescription((isChecked() && checkedDescription != null ? checkedDescription : uncheckedDescription));
    }
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    super.onInitializeAccessibilityNodeInfo(info);
    // Clearing the class name and checkable flag hides the checkbox role and its checkable state
    // from accessibility services.
    info.setClassName(null);
    info.setCheckable(false);
  }

  @Override
  public void setContentDescription(CharSequence description) {
    // Stores the text as the unchecked description only; the superclass method is not called.
    uncheckedDescription = description;
  }

  public void setContentDescriptionForCheckedState(String checkedDescription) {
    this.checkedDescription = checkedDescription;
  }
}
