/*
 * Hosts the comment-writing screen. It adds a NewCommentFragment built from the intent's extras to
 * the container view and supplies the screen's title string.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.toyota.one.R;

public class CommentActivity extends HelperActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking for the tagged fragment first means a fragment restored with the activity is
        // not added a second time.
        if (getSupportFragmentManager().findFragmentByTag(NewCommentFragment.FRAGMENT_TAG) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(sdk.pendo.io.R.id.container, NewCommentFragment.newInstance(getIntent().getExtras()), NewCommentFragment.FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.title_activity_comment;
    }
}
