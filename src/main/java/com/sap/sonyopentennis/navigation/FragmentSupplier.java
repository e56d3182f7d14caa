package com.sap.sonyopentennis.navigation;

import android.support.v4.app.Fragment;

/**
 * Lets a drawer item create its fragment only when selected.
 */
public interface FragmentSupplier {

    /**
     * creates new or returns existing fragment
     *
     * @return parametrized fragment
     */
    Fragment getFragment();

}
