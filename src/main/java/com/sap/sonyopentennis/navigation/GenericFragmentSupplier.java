/*
 * Lazily instantiates a fragment from its class name and returns that same instance on every later
 * call, so an item reuses one fragment across selections.
 */
package com.sap.sonyopentennis.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class GenericFragmentSupplier implements FragmentSupplier {

    private final Context mContext;
    private String mFragmentName;
    private Fragment mFragment;
    private Bundle mArgs;

    public GenericFragmentSupplier(Context context, String fragmentName) {
        mContext = context;
        this.mFragmentName = fragmentName;
    }

    public GenericFragmentSupplier(Context context, String fragmentName, Bundle args) {
        this(context, fragmentName);
        this.mArgs = args;
    }

    @Override
    public Fragment getFragment() {
        // Arguments are attached only when the fragment is first created; with the two-argument
        // constructor mArgs is null and that null is what gets set.
        if (mFragment == null) {
            mFragment = Fragment.instantiate(mContext, getFragmentName());
            mFragment.setArguments(this.mArgs);
        }
        return mFragment;
    }

    public String getFragmentName() {
        return mFragmentName;
    }
}
