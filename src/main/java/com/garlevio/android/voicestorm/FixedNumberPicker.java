/*
 * A NumberPicker that saves and restores its own current value in a custom SavedState. It stops
 * its child views from saving or restoring their own state.
 */
package com.garlevio.android.voicestorm;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.NumberPicker;

@TargetApi(11)
public class FixedNumberPicker extends NumberPicker {
  public FixedNumberPicker(Context context) {
    super(context, null);
  }

  public FixedNumberPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FixedNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
    // Thawing only this view keeps the child views from restoring their own state over the value
    // set in onRestoreInstanceState.
    dispatchThawSelfOnly(container);
  }

  @Override
  protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
    dispatchFreezeSelfOnly(container);
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // Expects the SavedState produced by onSaveInstanceState. The superclass state is restored
    // first, then the value.
    SavedState ss = (SavedState) state;
    super.onRestoreInstanceState(ss.getSuperState());
    setValue(ss.getValue());
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    return new SavedState(superState, getValue());
  }

  protected static class SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel source) {
        return new SavedState(source);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
    private final int value;

    public int getValue() {
      return value;
    }

    /**
     * The value is written after the superclass data, and the Parcel constructor reads it back in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(value);
    }

    private SavedState(Parcelable parcelable, int value) {
      super(parcelable);
      this.value = value;
    }

    private SavedState(Parcel source) {
      super(source);
      value = source.readInt();
    }
  }
}
