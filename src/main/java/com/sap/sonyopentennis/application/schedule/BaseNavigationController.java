/*
 * Stores the listener for navigation controllers so subclasses can report clicks through
 * getListener. The listener stays null until setListener is called.
 */
package com.sap.sonyopentennis.application.schedule;

public abstract class BaseNavigationController<T> implements NavigationController<T> {
    private NavigationControllerListener<T> mListener;

    @Override
    public void setListener(NavigationControllerListener<T> listener) {
        mListener = listener;
    }

    @Override
    public NavigationControllerListener<T> getListener() {
        return mListener;
    }

}
