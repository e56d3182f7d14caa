/*
 * Base for per-row holders. An adapter asks a prototype for a fresh instance with
 * getNewNodeWrapperObject, gives it the inflated row with setRow, then calls populateFrom to fill
 * that row's views from one item. Subclasses look up views through the protected row field, so
 * setRow must come before populateFrom.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.view.View;

/**
 * @Description
 * 	This is a base class that requires to implement node wrapper for various list view rows.
 */

public abstract class NodeWrapper {

    protected Context context = null;
    /**
     * Null until setRow is called; populateFrom implementations dereference it.
     */
    protected View row = null;
    /**
     * Defaults to 0 until setPosition is called.
     */
    protected int mPosition;

    public NodeWrapper(Context context) {
        this.context = context;
    }

    public void setRow(View row) {
        this.row = row;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public Context getContext() {
        return context;
    }

    public abstract void populateFrom(Object objToFillListRow);

    public abstract void initializeRowViews();

    public abstract NodeWrapper getNewNodeWrapperObject();

    public abstract void populateFrom(Object objToFillListRow,
                                      String[] itemSelected);
}
