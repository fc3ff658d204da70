/*
 * Builds a plain ListView in code from the persisted accounts plus one trailing row. A tapped
 * position maps back to the account list by index.
 */
package com.garlevio.android.voicestorm.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.crypto.DsApiPersister;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored accounts. Choosing one makes it the selected account and starts the app again
 * from Main; the last row adds another account through sign-in.
 */
public class AccountsActivity extends HelperActivity {

    /**
     * Rows and this list share indices, so a position below its size names an account.
     */
    private List<DsApiPersister.Account> accounts = new ArrayList<>();

    @Override
    protected int getTitleResource() {
        return R.string.title_activity_accounts;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(true);

        accounts = DsApiPersister.getAccounts(getApplicationContext());
        List<String> rows = new ArrayList<>();
        for (DsApiPersister.Account account : accounts) {
            // Shows the sphere name with the account name in brackets, or the account name alone
            // when there is no sphere name. Example: sphere Team and name user1 give Team (user1).
            rows.add(TextUtils.isEmpty(account.sphereName) ? account.name : account.sphereName + " (" + account.name + ")");
        }
        // Added last, so its position always equals accounts.size().
        rows.add(getString(R.string.accounts_add_account));

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> onAccountChosen(position));
        setContentView(list);
    }

    private void onAccountChosen(int position) {
        // Example: with 2 accounts, positions 0 and 1 select an account and position 2 adds one.
        if (position < accounts.size()) {
            DsApiPersister.setSelectedAccountIndex(getApplicationContext(), position);
            getLifecycleHelper().sendFinishBroadcast();
            // Main starts in a fresh task with the old one cleared, so no screen from the previous
            // account is left to return to.
            ActivityNavigator.launchDestination(this, ActivityNavigator.Destination.Main, null,
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            BundleBuilder extras = BundleBuilder.of();
            // Passes this class to the sign-in destination under that key.
            extras.putSerializable("com.garlevio.android.voicestorm.CallingActivity", AccountsActivity.class);
            ActivityNavigator.openDestinationWithExtras(this, ActivityNavigator.Destination.Login, extras.getBundle());
        }
        // The screen closes after either choice.
        finish();
    }
}
