/*
 * Stores the fragment's tag and id instead of the fragment itself, so the callback survives
 * parceling. On invoke it searches the activity's support fragment manager, then, depth first, the
 * child managers of added fragments. invokeFragment starts the same search from a given manager.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Calls the named method on a fragment, found again by its tag (or, without a tag, its id) in the
 * fragment manager of the activity, so the callback reaches the fragment instance alive at the
 * time of the call.
 */
public class FragmentCallback extends Callback {
    /**
     * Null when the fragment had no tag; the id is then the only key.
     */
    private String fragmentTag;
    /**
     * 0 means no id, and lookup by id is then skipped.
     */
    private int fragmentId;

    public FragmentCallback(String methodName) {
        super(methodName);
    }

    public FragmentCallback(String methodName, Fragment fragment) {
        super(methodName);
        setFragment(fragment);
    }

    protected FragmentCallback(Parcel in) {
        super(in);
        fragmentTag = in.readString();
        // Read after the base fields, in the order writeToParcel writes them.
        fragmentId = in.readInt();
    }

    public static FragmentCallback create(String methodName) {
        return new FragmentCallback(methodName);
    }

    /**
     * Remembers how to find the fragment again: its tag, or its id when it has no tag.
     */
    public FragmentCallback setFragment(Fragment fragment) {
        // Read at call time. A fragment not yet added has no tag and an id of 0, which leaves
        // nothing to find it by.
        fragmentTag = fragment.getTag();
        fragmentId = fragment.getId();
        return this;
    }

    @Override
    public FragmentCallback setArgs(Object... args) {
        super.setArgs(args);
        return this;
    }

    @Override
    public FragmentCallback withArgs(Object... args) {
        super.withArgs(args);
        return this;
    }

    @Override
    protected Object findTarget(Activity activity) {
        // A plain Activity has no support fragment manager, so nothing is found and invoke returns
        // false.
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        return findFragment(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * Calls the method on the fragment found in the given manager or its children.
     */
    public boolean invokeFragment(@Nullable FragmentManager fragmentManager, Object... extraArgs) {
        if (fragmentManager == null) {
            return false;
        }
        return invokeOn(findFragment(fragmentManager), extraArgs);
    }

    @Nullable
    private Fragment findFragment(FragmentManager fragmentManager) {
        // When a tag is present it is the only key used in this manager, even if an id is stored
        // too.
        Fragment fragment = fragmentTag != null
                ? fragmentManager.findFragmentByTag(fragmentTag)
                : (fragmentId != 0 ? fragmentManager.findFragmentById(fragmentId) : null);
        if (fragment != null) {
            return fragment;
        }
        // The fragment may be nested in another fragment's child manager.
        for (Fragment child : fragmentManager.getFragments()) {
            // Only added fragments are searched, since a fragment that is not attached has no
            // child manager to ask.
            if (child != null && child.isAdded()) {
                // Example: a tagged fragment inside another fragment is missed by the activity's
                // manager and found here, one level down.
                fragment = findFragment(child.getChildFragmentManager());
                if (fragment != null) {
                    return fragment;
                }
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended after the base fields; the parcel constructor reads them back in this order.
        dest.writeString(fragmentTag);
        dest.writeInt(fragmentId);
    }

    public static final Creator<FragmentCallback> CREATOR = new Creator<FragmentCallback>() {
        @Override
        public FragmentCallback createFromParcel(Parcel in) {
            return new FragmentCallback(in);
        }

        @Override
        public FragmentCallback[] newArray(int size) {
            return new FragmentCallback[size];
        }
    };
}
