/*
 * Runs a debug screen for choosing which server environment the app talks to and for viewing the
 * device log. DebugActivity places one DebugFragment in its container. The fragment draws one
 * button per ServerEnvironment from a DebugViewModel, passes button clicks to the view model, and
 * redraws the buttons whenever the view model reports a new selection. Saving applies the choice
 * through the view model and finishes the activity with a result. Tapping the build text starts a
 * log read, and its text opens in a stacked TextDebugFragment.
 */
package com.garlevio.android.voicestorm.debug;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.databinding.DebugFragmentBinding;
import com.garlevio.android.voicestorm.databinding.TextDebugBinding;
import com.garlevio.android.voicestorm.util.ViewUtils;

import g.c.a.k.DialogViews;

public class DebugActivity extends HelperActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		String tag = DebugFragment.FRAGMENT_TAG;
		// After recreation the fragment manager restores the earlier DebugFragment under this tag,
		// so a new one is created only on a first start and a restored fragment is not swapped for
		// a fresh instance.
		if (fm.findFragmentByTag(tag) == null) {
			fm.beginTransaction().replace(sdk.pendo.io.R.id.container, new DebugFragment(), tag).commit();
		}
	}

	public static class DebugFragment extends ConfirmChangesFragment {
		public static final String FRAGMENT_TAG = DebugFragment.class.getName();

		/**
		 * Scoped to this fragment by ViewModelProviders, so the view model and its selection
		 * outlive view recreation, while binding is replaced with each new view.
		 */
		DebugViewModel viewModel;
		DebugFragmentBinding binding;
		/**
		 * Kept so that onDestroyView removes exactly the callback added in onCreateView.
		 */
		private Observable.OnPropertyChangedCallback propertyChangedCallback;

		/**
		 * Redraws one text button per environment, taking the order from the map's value order,
		 * and marks the selected one with the accent colour (a fixed one before any community is loaded). It clears the container first so
		 * repeated calls do not stack buttons.
		 */
		private void rebuildEnvironmentButtons() {
			binding.mContainer.removeAllViews();

			for (ServerEnvironment env : viewModel.getEnvironments()) {
				TextView button = DialogViews.createTextView(getHelperActivity(), env.label);
				button.setOnClickListener(this);
				button.setTag(env);
				// The identity check works because the view model hands out the same instances it
				// stores. Buttons are recreated on every call, so only the current selection
				// carries the accent colour.
				if (env == viewModel.getSelectedEnvironment()) {
					button.setTextColor(ViewUtils.createAccentColorStateList());
				}
				binding.mContainer.addView(button);
			}
		}

		/**
		 * The first click registers the observers; each click starts another logcat read, whose
		 * result those observers show once.
		 */
		private void onApplyClicked(View view) {
			if (viewModel.getCodeLiveData().hasObservers()) {
				viewModel.loadMessage();
			} else {
				observeViewModel();
			}
		}

		private void showCode(Integer code) {
			binding.mVersionText.setText(Integer.toString(code));
		}

		private void showTextFragment(CharSequence text) {
			FragmentManager fm = getFragmentManager();
			String tag = TextDebugFragment.TEXT_FRAGMENT_TAG;
			Fragment textFragment = fm.findFragmentByTag(tag);
			if (textFragment == null) {
				textFragment = new TextDebugFragment();
				// addToBackStack lets Back close the text view and return to the list. commit only
				// schedules the transaction, so the arguments set below are in place before the
				// new fragment builds its view.
				fm.beginTransaction().add(sdk.pendo.io.R.id.container, textFragment, tag).addToBackStack(null).commit();
			}
			BundleBuilder arguments = BundleBuilder.of();
			arguments.putCharSequence("TEXT", text);
			textFragment.setArguments(arguments.getBundle());
		}

		private void observeViewModel() {
			viewModel.getCodeLiveData().observe(this, this::showCode);
			// loadMessage both starts a read and returns the LiveData, so registering here also
			// triggers the first read.
			viewModel.loadMessage().observe(this, this::showTextFragment);
		}

		public void handlePropertyChanged(Observable observable, int i) {
			// 73 is the binding id of the selected environment
			if (i == 73) {
				rebuildEnvironmentButtons();
			}
		}

		@Override
		public boolean hasUnsavedChanges() {
			return false;
		}

		@Override
		public void onDiscardChanges() {
			getHelperActivity().setResult(Activity.RESULT_CANCELED);
			getHelperActivity().finish();
		}

		@Override
		public void onSaveChanges() {
			// The result is RESULT_OK only when applyEnvironment reports that it installed new
			// endpoints.
			boolean changed = viewModel.applyEnvironment();
			getHelperActivity().setResult(changed ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
			getHelperActivity().finish();
		}

		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof ServerEnvironment) {
				// The view model fires property 73 only when the selection actually changes, which
				// makes handlePropertyChanged redraw the buttons; tapping the current environment
				// again changes nothing.
				viewModel.selectEnvironment((ServerEnvironment) v.getTag());
			} else {
				super.onClick(v);
			}
		}

		@Override
		public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			// Save starts disabled; hasUnsavedChanges always returns false. The done button exists
			// only once the menu is created.
			getDoneButton().setEnabled(false);
		}

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);

			// The view model must exist before the binding receives it and before the buttons are
			// built from its list.
			viewModel = ViewModelProviders.of(this).get(DebugViewModel.class);

			binding = DebugFragmentBinding.inflate(getLayoutInflater(), container, false);
			binding.setViewModel(viewModel);

			rebuildEnvironmentButtons();

			binding.mBuildText.setOnClickListener(this::onApplyClicked);

			propertyChangedCallback = new Observable.OnPropertyChangedCallback() {
				@Override
				public void onPropertyChanged(Observable observable, int propertyId) {
					handlePropertyChanged(observable, propertyId);
				}
			};
			viewModel.addOnPropertyChangedCallback(propertyChangedCallback);

			return binding.getRoot();
		}

		@Override
		public void onDestroyView() {
			// The view model outlives the view. Without this removal, a later selection would
			// redraw into a stale binding, and each new view would add another callback.
			if (viewModel != null && propertyChangedCallback != null) {
				viewModel.removeOnPropertyChangedCallback(propertyChangedCallback);
				propertyChangedCallback = null;
			}
			super.onDestroyView();
		}
	}

	public static class TextDebugFragment extends HelperFragment {

		public static final String TEXT_FRAGMENT_TAG = TextDebugFragment.class.getName() + ".FRAGMENT_TAG";

		@Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Without this call onCreateOptionsMenu below is not invoked and the Copy item never
			// appears.
			setHasOptionsMenu(true);
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			menu.add(Menu.NONE, 2345, Menu.NONE, "Copy");
		}

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			Bundle arguments = getArguments();
			// Without a non-empty TEXT argument the fragment returns no view and shows nothing.
			if (arguments != null && !arguments.isEmpty()) {
				CharSequence text = arguments.getCharSequence("TEXT");
				if (!TextUtils.isEmpty(text)) {
					TextDebugBinding binding = TextDebugBinding.inflate(inflater, container, false);
					binding.debugText.setText(text);
					// Lines are not wrapped, so long log lines scroll sideways.
					binding.debugText.setHorizontallyScrolling(true);
					binding.debugText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
							Log.d("TextDebugFragment", "onLayoutChange: " +
									"v: " + v + ", " +
									"left: " + left + ", " +
									"top: " + top + ", " +
									"right: " + right + ", " +
									"bottom: " + bottom + ", " +
									"oldLeft: " + oldLeft + ", " +
									"oldTop: " + oldTop + ", " +
									"oldRight: " + oldRight + ", " +
									"oldBottom: " + oldBottom
							);
							int scrollViewBounds = binding.scrollView.getHeight();
							int scrollContentBounds = binding.debugText.getHeight();
							Log.d("TextDebugFragment", "onLayoutChange: " + scrollViewBounds + "/" + scrollContentBounds);

							// Keeps the end of the log in view after each layout. With an 800 px
							// scroll view and 2000 px of text it scrolls to y = 1200; text that
							// fits stays at the top.
							if (scrollViewBounds < scrollContentBounds) {
								binding.scrollView.scrollTo(0, scrollContentBounds - scrollViewBounds);
							}
						}
					});

					return binding.getRoot();
				}
			}
			return null;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			if (item.getItemId() == 2345) {
				Log.d("DebugTextFragment", "onOptionsItemSelected: Copy: " + item);
			}
			return super.onOptionsItemSelected(item);
		}
	}
}
