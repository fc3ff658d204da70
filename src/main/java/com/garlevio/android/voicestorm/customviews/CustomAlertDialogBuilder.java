/*
 * Builds app-themed AlertDialogs whose title and message are custom views made by DialogViews, and
 * marks the finished dialog's window secure when the DsApiSettings screenshot-protection option is
 * on. Each setter exists twice: an apply-named method that forwards to the matching
 * AlertDialog.Builder setter through super and returns this as a CustomAlertDialogBuilder, and an
 * override of that base setter that calls the apply method. Because of this pairing, code holding
 * a plain AlertDialog.Builder reference still gets the custom title and message handling. The
 * secure flag is added in both create and show, after the base class has built the dialog.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.garlevio.dsapi.rest.DsApiSettings;
import com.toyota.one.R;

import g.c.a.k.DialogViews;

/**
 * Chains started from an apply method keep the CustomAlertDialogBuilder type. The overridden set
 * methods return the base Builder type, so after one of them only base setters are visible, though
 * those calls still dispatch to the overrides here.
 */
public class CustomAlertDialogBuilder extends AlertDialog.Builder {
	public CustomAlertDialogBuilder(Context context) {
		// Every instance uses R.style.AlertDialogTheme; this constructor has no way to take
		// another theme.
		super(context, R.style.AlertDialogTheme);
	}

	public CustomAlertDialogBuilder applyAdapter(ListAdapter adapter, OnClickListener listener) {
		// The call must go to super: setAdapter is overridden below to call applyAdapter, so
		// calling this.setAdapter here would recurse until the stack overflows. The same holds for
		// every apply method in this class.
		super.setAdapter(adapter, listener);
		return this;
	}

	/**
	 * checkedItem is the position shown as selected at first; the platform treats -1 as no item
	 * checked.
	 */
	public CustomAlertDialogBuilder applyAdapterSingleChoice(ListAdapter adapter, int checkedItem, OnClickListener listener) {
		super.setSingleChoiceItems(adapter, checkedItem, listener);
		return this;
	}

	public CustomAlertDialogBuilder applyCancelable(boolean cancelable) {
		super.setCancelable(cancelable);
		return this;
	}

	/**
	 * labelColumn names the cursor column whose text becomes each row's label.
	 */
	public CustomAlertDialogBuilder applyCursor(Cursor cursor, OnClickListener listener, String labelColumn) {
		super.setCursor(cursor, listener, labelColumn);
		return this;
	}

	/**
	 * isCheckedColumn names the cursor column read for each row's starting checked state.
	 */
	public CustomAlertDialogBuilder applyCursorMultiChoice(Cursor cursor, String labelColumn, String isCheckedColumn, OnMultiChoiceClickListener listener) {
		super.setMultiChoiceItems(cursor, labelColumn, isCheckedColumn, listener);
		return this;
	}

	public CustomAlertDialogBuilder applyCursorSingleChoice(Cursor cursor, int checkedItem, String labelColumn, OnClickListener listener) {
		super.setSingleChoiceItems(cursor, checkedItem, labelColumn, listener);
		return this;
	}

	/**
	 * Lets the base builder assemble the dialog, then adds FLAG_SECURE to its window, which keeps
	 * that window out of screenshots and off non-secure displays. The setting is read on every
	 * call, so a dialog created after the option changes follows the new value, while dialogs
	 * already created keep the flags they got.
	 */
	@Override
	@NonNull
	public AlertDialog create() {
		final AlertDialog dialog = super.create();
		// A dialog without a window is returned unchanged instead of failing on getWindow().
		if (DsApiSettings.getInstance().isBackgroundScreenshotProtection() && dialog.getWindow() != null) {
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		return dialog;
	}

	/**
	 * applyTitleRes and applyTitleText also store their views here, so whichever of the three runs
	 * last decides the title view.
	 */
	public CustomAlertDialogBuilder applyCustomTitle(@Nullable View view) {
		super.setCustomTitle(view);
		return this;
	}

	public CustomAlertDialogBuilder applyIcon(@Nullable Drawable icon) {
		super.setIcon(icon);
		return this;
	}

	/**
	 * attrId is a theme attribute that resolves to the icon, not a drawable resource id.
	 */
	public CustomAlertDialogBuilder applyIconAttribute(int attrId) {
		super.setIconAttribute(attrId);
		return this;
	}

	/**
	 * Takes a drawable resource id; applyIcon takes a ready Drawable instead.
	 */
	public CustomAlertDialogBuilder applyIconRes(int resId) {
		super.setIcon(resId);
		return this;
	}

	public CustomAlertDialogBuilder applyItems(CharSequence[] items, OnClickListener listener) {
		super.setItems(items, listener);
		return this;
	}

	public CustomAlertDialogBuilder applyItemsRes(int itemsResId, OnClickListener listener) {
		super.setItems(itemsResId, listener);
		return this;
	}

	/**
	 * The message never reaches the base setMessage. It becomes a DialogViews TextView installed
	 * with setView, so a message shares the content-view slot with applyView and applyViewRes, and
	 * the last of these calls decides what the dialog shows.
	 */
	public CustomAlertDialogBuilder applyMessage(CharSequence message) {
		super.setView(DialogViews.createTextView(getContext(), message));
		return this;
	}

	public CustomAlertDialogBuilder applyMessageRes(int resId) {
		// getText keeps any styling stored in the string resource, which getString would drop.
		super.setView(DialogViews.createTextView(getContext(), getContext().getText(resId)));
		return this;
	}

	/**
	 * checkedItems gives each entry's starting checked state, matched by position.
	 */
	public CustomAlertDialogBuilder applyMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, OnMultiChoiceClickListener listener) {
		super.setMultiChoiceItems(items, checkedItems, listener);
		return this;
	}

	public CustomAlertDialogBuilder applyMultiChoiceRes(int itemsResId, boolean[] checkedItems, OnMultiChoiceClickListener listener) {
		super.setMultiChoiceItems(itemsResId, checkedItems, listener);
		return this;
	}

	public CustomAlertDialogBuilder applyNegativeButton(CharSequence text, OnClickListener listener) {
		super.setNegativeButton(text, listener);
		return this;
	}

	public CustomAlertDialogBuilder applyNegativeButtonIcon(Drawable icon) {
		super.setNegativeButtonIcon(icon);
		return this;
	}

	public CustomAlertDialogBuilder applyNegativeButtonRes(int resId, OnClickListener listener) {
		super.setNegativeButton(resId, listener);
		return this;
	}

	public CustomAlertDialogBuilder applyNeutralButton(CharSequence text, OnClickListener listener) {
		super.setNeutralButton(text, listener);
		return this;
	}

	public CustomAlertDialogBuilder applyNeutralButtonIcon(Drawable icon) {
		super.setNeutralButtonIcon(icon);
		return this;
	}

	public CustomAlertDialogBuilder applyNeutralButtonRes(int resId, OnClickListener listener) {
		super.setNeutralButton(resId, listener);
		return this;
	}

	public CustomAlertDialogBuilder applyOnCancelListener(OnCancelListener listener) {
		super.setOnCancelListener(listener);
		return this;
	}

	public CustomAlertDialogBuilder applyOnDismissListener(OnDismissListener listener) {
		super.setOnDismissListener(listener);
		return this;
	}

	public CustomAlertDialogBuilder applyOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(listener);
		return this;
	}

	public CustomAlertDialogBuilder applyOnKeyListener(OnKeyListener listener) {
		super.setOnKeyListener(listener);
		return this;
	}

	public CustomAlertDialogBuilder applyPositiveButton(CharSequence text, OnClickListener listener) {
		super.setPositiveButton(text, listener);
		return this;
	}

	public CustomAlertDialogBuilder applyPositiveButtonIcon(Drawable icon) {
		super.setPositiveButtonIcon(icon);
		return this;
	}

	public CustomAlertDialogBuilder applyPositiveButtonRes(int resId, OnClickListener listener) {
		super.setPositiveButton(resId, listener);
		return this;
	}

	/**
	 * Array-based single choice; applySingleChoiceItems takes an array resource id instead.
	 */
	public CustomAlertDialogBuilder applySequenceSingleChoice(CharSequence[] items, int checkedItem, OnClickListener listener) {
		super.setSingleChoiceItems(items, checkedItem, listener);
		return this;
	}

	/**
	 * items is the resource id of a string array, not a count.
	 */
	public CustomAlertDialogBuilder applySingleChoiceItems(int items, int checkedItem, OnClickListener listener) {
		super.setSingleChoiceItems(items, checkedItem, listener);
		return this;
	}

	/**
	 * Resolves the text first so the title is built as the same kind of custom view as in
	 * applyTitleText.
	 */
	public CustomAlertDialogBuilder applyTitleRes(int resId) {
		super.setCustomTitle(DialogViews.createTitleView(getContext(), getContext().getText(resId)));
		return this;
	}

	public CustomAlertDialogBuilder applyTitleText(CharSequence text) {
		super.setCustomTitle(DialogViews.createTitleView(getContext(), text));
		return this;
	}

	public CustomAlertDialogBuilder applyView(View view) {
		super.setView(view);
		return this;
	}

	public CustomAlertDialogBuilder applyViewRes(int resId) {
		super.setView(resId);
		return this;
	}

	/**
	 * Each override from here on only forwards to its apply counterpart, so the base
	 * implementation is reached only through the super calls inside those methods.
	 */
	@Override
	public AlertDialog.Builder setAdapter(ListAdapter adapter, OnClickListener listener) {
		return applyAdapter(adapter, listener);
	}

	@Override
	public AlertDialog.Builder setCancelable(boolean cancelable) {
		return applyCancelable(cancelable);
	}

	@Override
	public AlertDialog.Builder setCursor(Cursor cursor, OnClickListener listener, String labelColumn) {
		return applyCursor(cursor, listener, labelColumn);
	}

	@Override
	public AlertDialog.Builder setCustomTitle(@Nullable View view) {
		return applyCustomTitle(view);
	}

	@Override
	public AlertDialog.Builder setIcon(int resId) {
		return applyIconRes(resId);
	}

	@Override
	public AlertDialog.Builder setIconAttribute(int attrId) {
		return applyIconAttribute(attrId);
	}

	@Override
	public AlertDialog.Builder setItems(int itemsResId, OnClickListener listener) {
		return applyItemsRes(itemsResId, listener);
	}

	/**
	 * A message set through the base API also ends up as a custom TextView in the content area,
	 * not in the builder's built-in message field.
	 */
	@Override
	public AlertDialog.Builder setMessage(int resId) {
		return applyMessageRes(resId);
	}

	@Override
	public AlertDialog.Builder setMultiChoiceItems(int itemsResId, boolean[] checkedItems, OnMultiChoiceClickListener listener) {
		return applyMultiChoiceRes(itemsResId, checkedItems, listener);
	}

	@Override
	public AlertDialog.Builder setNegativeButton(int resId, OnClickListener listener) {
		return applyNegativeButtonRes(resId, listener);
	}

	@Override
	public AlertDialog.Builder setNegativeButtonIcon(Drawable icon) {
		return applyNegativeButtonIcon(icon);
	}

	@Override
	public AlertDialog.Builder setNeutralButton(int resId, OnClickListener listener) {
		return applyNeutralButtonRes(resId, listener);
	}

	@Override
	public AlertDialog.Builder setNeutralButtonIcon(Drawable icon) {
		return applyNeutralButtonIcon(icon);
	}

	@Override
	public AlertDialog.Builder setOnCancelListener(OnCancelListener listener) {
		return applyOnCancelListener(listener);
	}

	@Override
	public AlertDialog.Builder setOnDismissListener(OnDismissListener listener) {
		return applyOnDismissListener(listener);
	}

	@Override
	public AlertDialog.Builder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		return applyOnItemSelectedListener(listener);
	}

	@Override
	public AlertDialog.Builder setOnKeyListener(OnKeyListener listener) {
		return applyOnKeyListener(listener);
	}

	@Override
	public AlertDialog.Builder setPositiveButton(int resId, OnClickListener listener) {
		return applyPositiveButtonRes(resId, listener);
	}

	@Override
	public AlertDialog.Builder setPositiveButtonIcon(Drawable icon) {
		return applyPositiveButtonIcon(icon);
	}

	@Override
	public AlertDialog.Builder setSingleChoiceItems(int items, int checkedItem, OnClickListener listener) {
		return applySingleChoiceItems(items, checkedItem, listener);
	}

	/**
	 * Likewise, a title set through the base API becomes a DialogViews custom title view.
	 */
	@Override
	public AlertDialog.Builder setTitle(int resId) {
		return applyTitleRes(resId);
	}

	@Override
	public AlertDialog.Builder setView(int resId) {
		return applyViewRes(resId);
	}

	@Override
	public AlertDialog.Builder setIcon(@Nullable Drawable icon) {
		return applyIcon(icon);
	}

	@Override
	public AlertDialog.Builder setItems(CharSequence[] items, OnClickListener listener) {
		return applyItems(items, listener);
	}

	@Override
	public AlertDialog.Builder setMessage(CharSequence message) {
		return applyMessage(message);
	}

	@Override
	public AlertDialog.Builder setMultiChoiceItems(Cursor cursor, String labelColumn, String isCheckedColumn, OnMultiChoiceClickListener listener) {
		return applyCursorMultiChoice(cursor, labelColumn, isCheckedColumn, listener);
	}

	@Override
	public AlertDialog.Builder setNegativeButton(CharSequence text, OnClickListener listener) {
		return applyNegativeButton(text, listener);
	}

	@Override
	public AlertDialog.Builder setNeutralButton(CharSequence text, OnClickListener listener) {
		return applyNeutralButton(text, listener);
	}

	@Override
	public AlertDialog.Builder setPositiveButton(CharSequence text, OnClickListener listener) {
		return applyPositiveButton(text, listener);
	}

	@Override
	public AlertDialog.Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, OnClickListener listener) {
		return applyCursorSingleChoice(cursor, checkedItem, labelColumn, listener);
	}

	@Override
	public AlertDialog.Builder setTitle(CharSequence text) {
		return applyTitleText(text);
	}

	@Override
	public AlertDialog.Builder setView(View view) {
		return applyView(view);
	}

	@Override
	public AlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, OnMultiChoiceClickListener listener) {
		return applyMultiChoiceItems(items, checkedItems, listener);
	}

	@Override
	public AlertDialog.Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, OnClickListener listener) {
		return applyAdapterSingleChoice(adapter, checkedItem, listener);
	}

	@Override
	public AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener) {
		return applySequenceSingleChoice(items, checkedItem, listener);
	}

	/**
	 * The base show() builds the dialog through the create override above and then shows it. The
	 * check runs again on the returned dialog; adding FLAG_SECURE to a window that already has it
	 * leaves its flags unchanged.
	 */
	@Override
	public AlertDialog show() {
		final AlertDialog dialog = super.show();
		if (DsApiSettings.getInstance().isBackgroundScreenshotProtection() && dialog.getWindow() != null) {
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		return dialog;
	}
}
