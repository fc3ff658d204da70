/*
 * Shows one piece of text in a TextView: each factory stores either a CharSequence or a string
 * resource ID in the arguments, onCreate reads both back, and onCreateView prefers the
 * CharSequence, using the resource only when it is non-zero.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.toyota.one.R;

/**
 * Generic fragment for displaying a simple piece of text, given either as
 * text or as a string resource.
 */
public class TextViewFragment extends Fragment {
   private CharSequence message;
   /**
    * Zero means no resource was given, since Bundle.getInt returns 0 for a missing key.
    */
   private int resId;

   public static TextViewFragment createWithResId(int resId) {
      TextViewFragment fragment = new TextViewFragment();
      final Bundle args = new Bundle();
      args.putInt("com.garlevio.android.voicestorm.ResId", resId);
      fragment.setArguments(args);
      return fragment;
   }

   public static TextViewFragment createWithMessage(CharSequence message) {
      TextViewFragment fragment = new TextViewFragment();
      final Bundle args = new Bundle();
      args.putCharSequence("com.garlevio.android.voicestorm.Message", message);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle args = getArguments();
      if (args != null) {
         // Both keys are read whichever factory built the fragment, so the absent one comes back
         // as null or 0.
         message = args.getCharSequence("com.garlevio.android.voicestorm.Message");
         resId = args.getInt("com.garlevio.android.voicestorm.ResId");
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      final View rootView = inflater.inflate(R.layout.fragment_text_view, container, false);
      final TextView textView = (TextView) rootView.findViewById(R.id.text_view_message);
      // If neither value was set, the TextView keeps whatever text the layout gives it.
      if (message != null) {
         textView.setText(message);
      } else if (resId != 0) {
         textView.setText(resId);
      }
      return rootView;
   }
}
