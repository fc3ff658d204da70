/*
 * Binds an invited-contact row with three text views, an avatar image and a bindable Contact,
 * which a concrete subclass pushes into the views through setContact. Rows come from the
 * item_invited_contact layout through the inflate pair, and the short overload supplies the
 * default binding component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.contacts.Contact;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class ContactItemBinding extends ViewDataBinding {
	@Bindable protected Contact mContact;
	@NonNull public final DsTextView firstText;
	@NonNull public final DsTextView secondText;
	@NonNull public final ImageView avatarImage;
	@NonNull public final DsTextView thirdText;

	protected ContactItemBinding(Object _bindingComponent, View _root, int _localFieldCount
		, DsTextView firstText
		, LinearLayout root
		, DsTextView secondText
			, ImageView avatarImage
			, DsTextView thirdText
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.firstText = firstText;
		this.secondText = secondText;
		this.avatarImage = avatarImage;
		this.thirdText = thirdText;
	}

	/**
	 * A generated subclass implements this, and the signature accepts null.
	 */
	public abstract void setContact(@Nullable Contact Contact);

	@NonNull
	public static ContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	@Deprecated
	public static ContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// The component argument may be null. It is forwarded unchanged with the
		// item_invited_contact layout id, and the result comes back typed as ContactItemBinding.
		return ViewDataBinding.<ContactItemBinding>inflateInternal(inflater, R.layout.item_invited_contact, root, attachToRoot, component);
	}
}
