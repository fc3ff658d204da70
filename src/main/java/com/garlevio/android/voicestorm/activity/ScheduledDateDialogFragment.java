package com.garlevio.android.voicestorm.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.CalendarView;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.dsapi.rest.DateFormatter;
import com.toyota.one.R;

import java.util.Calendar;
import java.util.Date;

/**
 * DialogFragment that lets the user pick the calendar date of a scheduled time.
 * The picked date is merged into the fragment arguments when the positive button is clicked.
 */
public class ScheduledDateDialogFragment extends GenericDialogFragment implements
      DialogInterface.OnClickListener {
   public static final String DATE_FRAGMENT_TAG = ScheduledDateDialogFragment.class.getName() +
         ".FRAGMENT_TAG";
   private DatePicker datePicker;
   private Date scheduledDate;

   /**
    * This method merges the picked date with original {@link Calendar} scheduled time and Time Zone
    *
    * @param bundle {@link Bundle} containing original scheduled date
    * @return modified {@link Bundle} with the merged result.
    */
   private Bundle applyPickedDate(Bundle bundle) {
      final Calendar calendar = DateFormatter.getCalendar();
      calendar.setTime(ScheduledOptionsDialogFragment.getScheduledDate(bundle));
      // Only year, month and day are replaced, so the hour and minute of the original scheduled
      // time survive the merge.
      calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
      return ScheduledOptionsDialogFragment.putScheduledDate(calendar.getTime(), bundle);
   }

   @TargetApi (Build.VERSION_CODES.HONEYCOMB)
   private static void configureDatePicker(DatePicker datePicker) {
      final int apiLevel = Build.VERSION.SDK_INT;
      // Zero defaults are only used when the calendar view is present; otherwise the refresh block
      // below is skipped.
      int firstDayOfWeek = 0;
      long actualDate = 0;
      CalendarView calendarView = null;
      // The calendar view is read only below Lollipop, where the refresh workaround at the end of
      // this method applies.
      if (apiLevel < Build.VERSION_CODES.LOLLIPOP) {
         calendarView = datePicker.getCalendarView();
         if (calendarView != null) {
            actualDate = calendarView.getDate();
            firstDayOfWeek = calendarView.getFirstDayOfWeek();
         }
      }
      // Hide the numeric dropdowns and show the calendar view
      datePicker.setSpinnersShown(false);
      datePicker.setCalendarViewShown(true);
      // Set minimum date to "now" less a one second cushion.
      datePicker.setMinDate(System.currentTimeMillis() - 1000);
      if (apiLevel < Build.VERSION_CODES.LOLLIPOP && calendarView != null) {
         // Force the calendar view to refresh: jump 40 days ahead and change the
         // first day of the week, then restore both values.
         calendarView.setDate(actualDate + 40 * 24 * 60 * 60 * 1000L, false, true);
         // Modulo 7 keeps the shifted value in range, so 6 wraps to 0.
         calendarView.setFirstDayOfWeek((firstDayOfWeek + 1) % 7);
         // Now set the value back to the actual date we'd like to store.
         calendarView.setDate(actualDate, false, true);
         calendarView.setFirstDayOfWeek(firstDayOfWeek);
      }
   }

   @NonNull
   @Override
   public Dialog createDialog(Bundle savedInstanceState) {
      // A saved state holding the date wins over the arguments, so a recreated dialog keeps the
      // date it was showing.
      if (savedInstanceState == null ||
            !savedInstanceState.containsKey(ScheduledOptionsDialogFragment.EXTRA_SCHEDULED_DATE)) {
         scheduledDate = ScheduledOptionsDialogFragment.getScheduledDate(getArguments());
      } else {
         scheduledDate = ScheduledOptionsDialogFragment.getScheduledDate(savedInstanceState);
      }
      final Calendar calendar = DateFormatter.getCalendar();
      calendar.setTime(scheduledDate);
      datePicker = new DatePicker(getActivity());
      // A fixed id lets the platform save and restore the picker state, which it only does for
      // views with an id.
      datePicker.setId(1);
      datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH), null);
      // configureDatePicker uses calls that exist only from Honeycomb on, so older platforms get
      // the plain picker.
      if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
         configureDatePicker(datePicker);
      }
      final CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(getContext());
      builder.applyView(datePicker);
      builder.applyPositiveButtonRes(R.string.ok, this);
      builder.applyNegativeButtonRes(R.string.cancel, this);
      builder.applyCancelable(true);
      return builder.show();
   }

   /**
    * Merges the picked date into the arguments when the positive button is clicked,
    * then passes the click on to the parent class and dismisses the dialog.
    *
    * @param dialog {@link DialogInterface}
    * @param which  ID of the button that was clicked
    */
   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
         Bundle arguments = getArguments();
         // The picked date is written back into the shared arguments bundle, which the parent
         // click handling then reports.
         arguments.putAll(applyPickedDate(arguments));
      }
      super.onClick(dialog, which);
      dismiss();
   }
}
