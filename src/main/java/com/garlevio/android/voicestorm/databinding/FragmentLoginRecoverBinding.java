/*
 * Binds the login recovery screen without data binding. bind looks up every required view under a
 * NestedScrollView root, including the login footer through LoginFooterBinding, and builds the
 * binding only if all of them are present. inflate creates the layout, optionally attaches it and
 * then delegates to bind, so both entry points share the same checks. Callers reach the back
 * button, continue button, description, email input and title through public fields.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextInput;
import com.toyota.one.R;

public final class FragmentLoginRecoverBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView root;
    @NonNull
    public final IconButton backButton;
    @NonNull
    public final PrimaryButton continueButton;
    @NonNull
    public final DsTextView descriptionText;
    @NonNull
    public final TextInput emailInput;
    @NonNull
    public final DsTextView titleText;

    private FragmentLoginRecoverBinding(@NonNull NestedScrollView rootView, @NonNull IconButton backButton, @NonNull LoginFooterBinding loginFooter, @NonNull PrimaryButton continueButton, @NonNull DsTextView descriptionText, @NonNull TextInput emailInput, @NonNull DsTextView titleText, @NonNull Guideline titleGuideline) {
        this.root = rootView;
        this.backButton = backButton;
        this.continueButton = continueButton;
        this.descriptionText = descriptionText;
        this.emailInput = emailInput;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return this.root;
    }

    @NonNull
    public static FragmentLoginRecoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout root itself rather than the
        // parent, which bind needs, so attaching is done by hand afterwards.
        View root = inflater.inflate(R.layout.fragment_login_recover, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginRecoverBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block sends every failed lookup to one place; id always holds the id of the
        // view being looked up, so the error names the first missing view.
        missingId:
        {
            id = R.id.login_back;
            IconButton backButton = (IconButton) rootView.findViewById(R.id.login_back);
            if (backButton != null) {
                id = R.id.login_footer;
                View loginFooter = rootView.findViewById(R.id.login_footer);
                if (loginFooter != null) {
                    // The footer view is wrapped in its own LoginFooterBinding before the
                    // remaining lookups continue.
                    LoginFooterBinding loginFooterBinding = LoginFooterBinding.bind(loginFooter);
                    id = R.id.login_recover_continue;
                    PrimaryButton continueButton = (PrimaryButton) rootView.findViewById(R.id.login_recover_continue);
                    if (continueButton != null) {
                        id = R.id.login_recover_description;
                        DsTextView descriptionText = (DsTextView) rootView.findViewById(R.id.login_recover_description);
                        if (descriptionText != null) {
                            id = R.id.login_recover_email;
                            TextInput emailInput = (TextInput) rootView.findViewById(R.id.login_recover_email);
                            if (emailInput != null) {
                                id = R.id.login_recover_title;
                                DsTextView titleText = (DsTextView) rootView.findViewById(R.id.login_recover_title);
                                if (titleText != null) {
                                    id = R.id.login_title_guideline;
                                    Guideline titleGuideline = (Guideline) rootView.findViewById(R.id.login_title_guideline);
                                    if (titleGuideline != null) {
                                        // The cast requires the top-level view of the layout to be
                                        // a NestedScrollView.
                                        return new FragmentLoginRecoverBinding((NestedScrollView) rootView, backButton, loginFooterBinding, continueButton, descriptionText, emailInput, titleText, titleGuideline);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId1 = rootView.getResources().getResourceName(id);
        // getResourceName gives the full package:type/entry form, so a missing email field ends
        // the message with id/login_recover_email after the package name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
