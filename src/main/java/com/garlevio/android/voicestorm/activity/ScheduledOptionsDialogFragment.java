package com.garlevio.android.voicestorm.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.dsapi.rest.DateFormatter;
import com.toyota.one.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * DialogFragment that lets the user pick the date and time of a scheduled action.
 *
 * On top of date and time picking, this class displays an optional message, as well
 * as the local time zone of the picked time.
 */
public class ScheduledOptionsDialogFragment extends GenericDialogFragment implements View.OnClickListener,
      GenericDialogFragment.DialogCallback {

   public static final String OPTIONS_FRAGMENT_TAG = ScheduledOptionsDialogFragment.class.getName()
         + ".FRAGMENT_TAG";
   public static final String EXTRA_SCHEDULED_DATE = OPTIONS_FRAGMENT_TAG + ".SCHEDULED_DATE";
   public static final String EXTRA_SCHEDULED_MSG = OPTIONS_FRAGMENT_TAG + ".SCHEDULED_MSG";
   private Button dateButton;
   private Date scheduledDate;
   private TimePicker timePicker;

   /**
    * This method merges the picked time with original {@link Calendar} scheduled date and Time Zone
    *
    * @param bundle {@link Bundle} containing original scheduled date
    * @return modified {@link Bundle} with the merged result.
    */
   private Bundle applyPickedTime(Bundle bundle) {
      timePicker.clearFocus();
      final Calendar calendar = DateFormatter.getCalendar();
      calendar.setTime(getScheduledDate(bundle));
      // Only hour and minute are replaced; the date and time zone come from the bundle's scheduled
      // date.
      calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
      calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
      return putScheduledDate(calendar.getTime(), bundle);
   }


   private String formatTimeZone(final TimeZone timeZone) {
      // Locale.US keeps the short zone name the same whatever the device language; daylight time
      // is always asked for.
      String prettyName = timeZone.getDisplayName(true, TimeZone.SHORT, Locale.US);
      prettyName += " (" + timeZone.getID() + ") ";
      return prettyName;
   }

   /**
    * A missing bundle or key yields the current time, never null.
    */
   public static Date getDateFromBundle(Bundle bundle, String key) {
      if (bundle != null && bundle.containsKey(key)) {
         return new Date(bundle.getLong(key));
      } else {
         return new Date();
      }
   }

   public static Date getScheduledDate(Bundle extras) {
      return getDateFromBundle(extras, EXTRA_SCHEDULED_DATE);
   }

   /**
    * Computes the same merged time as applyPickedTime without writing it back, so a rejected pick
    * leaves the arguments untouched.
    */
   private long getPickedTimeMillis(Bundle bundle) {
      final Calendar calendar = DateFormatter.getCalendar();
      calendar.setTime(getScheduledDate(bundle));
      calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
      calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
      return calendar.getTimeInMillis();
   }

   public static Dialog setDialogCanceledOnTouchOutside(Dialog dialog, boolean cancelable) {
      dialog.setCanceledOnTouchOutside(cancelable);
      return dialog;
   }

   /**
    * A null bundle is replaced by a new one and a null date by the current time, so callers must
    * use the returned bundle.
    */
   public static Bundle putDateInBundle(Date date, Bundle bundle, String key) {
      if (bundle == null) {
         bundle = new Bundle();
      }
      if (date == null) {
         date = new Date();
      }
      bundle.putLong(key, date.getTime());
      return bundle;
   }

   public static Bundle putScheduledDate(Date date, Bundle bundle) {
      return putDateInBundle(date, bundle, EXTRA_SCHEDULED_DATE);
   }

   @NonNull
   @Override
   public Dialog createDialog(Bundle savedInstanceState) {
      scheduledDate = getScheduledDate(getArguments());

      final View view = LayoutInflater.from(getActivity()).inflate(R.layout.scheduled_options, null);
      dateButton = (Button) view.findViewById(R.id.scheduled_options_date);
      dateButton
            .setText(DateFormatter.DateFormatter3.formatDayName(scheduledDate) + ", "
                  + DateFormatter.DateFormatter3.formatDate(scheduledDate));

      dateButton.setOnClickListener(this);

      final Calendar calendar = DateFormatter.getCalendar();
      calendar.setTime(scheduledDate);

      timePicker = (TimePicker) view.findViewById(R.id.scheduled_options_time_picker);
      timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
      timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
      timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));

      final TextView message = (TextView) view.findViewById(R.id.scheduled_options_message);
      // Message is shown only when present and non-empty; otherwise its view is removed from
      // layout entirely.
      if (getArguments().getString(EXTRA_SCHEDULED_MSG) != null &&
            !getArguments().getString(EXTRA_SCHEDULED_MSG).isEmpty()) {
         message.setText(getArguments().getString(EXTRA_SCHEDULED_MSG));
         message.setVisibility(View.VISIBLE);
      } else {
         message.setVisibility(View.GONE);
      }
      final TextView timeZone = (TextView) view.findViewById(R.id.scheduled_options_timezone);
      timeZone.setText(formatTimeZone(calendar.getTimeZone()));

      final CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(getContext());
      builder.applyView(view);
      builder.applyPositiveButton(TextUtils.isEmpty(positiveButtonText) ?
            getString(R.string.scheduled_options_save) : positiveButtonText, this);
      builder.applyNegativeButtonRes(R.string.cancel, this);
      // Cancel is disabled both by back and by touching outside, so the user must choose a button.
      builder.applyCancelable(false);

      final AlertDialog dialog = builder.create();
      setDialogCanceledOnTouchOutside(dialog, false);
      dialog.setOnShowListener(new DialogInterface.OnShowListener() {
         @Override
         public void onShow(DialogInterface shownDialog) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  ScheduledOptionsDialogFragment.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
               }
            });
         }
      });
      return dialog;
   }

   /**
    * Checks that the picked time is not in the past and merges it into the arguments when the
    * positive button is clicked, then passes the click on to the parent class and dismisses the dialog.
    *
    * @param dialog {@link DialogInterface}
    * @param which  ID of the button that was clicked
    */
   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
         // A time already past is refused: an error is shown and returning early keeps this dialog
         // open and the arguments unchanged.
         if (getPickedTimeMillis(getArguments()) < System.currentTimeMillis()) {
            showSimpleDialog(getActivity(), getString(R.string.
                  scheduled_date_past_date_error), false);
            return;
         }
         final Bundle arguments = getArguments();
         arguments.putAll(applyPickedTime(arguments));
      }
      super.onClick(dialog, which);
      dismiss();
   }

   @Override
   public void onDialogButtonPressed(Bundle bundle) {
      // Only a positive result from the date dialog updates the stored date; cancelling keeps the
      // previous value.
      if (bundle.getInt(GenericDialogFragment.BUTTON_WHICH_KEY) == DialogInterface.BUTTON_POSITIVE) {
         final Date date = getScheduledDate(bundle);
         putScheduledDate(date, getArguments());
         // After a date change the button shows only the date, without the day name used when the
         // dialog was first built.
         dateButton.setText(DateFormatter.DateFormatter3.formatDate(date));
      }
   }

   @Override
   public void onClick(View v) {
      final ScheduledDateDialogFragment dateDialog = new ScheduledDateDialogFragment();
      // The currently picked time is merged in first, so the date dialog starts from, and keeps,
      // the hour and minute on screen. The date dialog gets a copy: its callback target must not
      // replace this dialog's own.
      dateDialog.setArguments(new Bundle(applyPickedTime(getArguments())));
      dateDialog.withFragmentCallback(this, this);
      dateDialog.show(getFragmentManager(), ScheduledDateDialogFragment.DATE_FRAGMENT_TAG);
   }
}
