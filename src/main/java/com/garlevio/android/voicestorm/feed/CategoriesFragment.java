/*
 * Lists the category names of one cached post and returns the tapped one to the calling activity.
 * The post id comes from the fragment arguments, and the names are copied in post.categories
 * order, so a row's position indexes straight back into that list. If the post is not in the
 * cache, the list gets no adapter and stays empty.
 */
package com.garlevio.android.voicestorm.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.type.DsApiCategoryOverview;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends HelperFragment {

  public CategoriesFragment() {
  }

  /**
   * Row adapter: each row is an item_category layout whose category TextView shows the name at
   * that position.
   */
  class CategoryAdapter extends ArrayAdapter<String> {
    public CategoryAdapter (Context context, List<String> users) {
      // Resource id 0 is never read, because getView inflates its own row layout.
      super(context, 0, users);
    }

    @NonNull
    @Override
    public View getView (int position, @Nullable View convertView, @NonNull ViewGroup parent) {
      // Inflate only when the ListView offers no recycled row; a reused row just gets its text
      // replaced.
      if (convertView == null)
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_category, parent, false);
      ((TextView) convertView.findViewById(R.id.category)).setText(getItem(position));
      return convertView;
    }
  }

  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_categories, container, false);
    DsApiPost post = VoiceStormCache.getPost(getArgs().getString("com.garlevio.android.voicestorm.PostId"));
    if (post != null) {
      List<String> categoryNames = new ArrayList<>();
      for (DsApiCategoryOverview category : post.categories)
        categoryNames.add(category.name);

      CategoryAdapter adapter = new CategoryAdapter(getContext(), categoryNames);
      ListView categoriesView = (ListView)view.findViewById(R.id.categories);
      categoriesView.setAdapter(adapter);

      categoriesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
          Intent data = new Intent();
          // Positions match post.categories because the names were copied in the same order:
          // tapping the third row (position 2) returns post.categories.get(2).id.
          data.putExtra("BUNDLE_CATEGORY_ID", post.categories.get(position).id);
          // The result is set before finish so that the caller receives it.
          getActivity().setResult(Activity.RESULT_OK, data);
          getActivity().finish();
        }
      });
    }
    return view;
  }

  public static final String FRAGMENT_TAG = CategoriesFragment.class.getName() + ".FRAGMENT_TAG";

}
