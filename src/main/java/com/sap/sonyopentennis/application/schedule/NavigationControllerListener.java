/*
 * Receives item clicks and previous/next clicks from a navigation controller.
 */
package com.sap.sonyopentennis.application.schedule;

public interface NavigationControllerListener<T> {

    void onItemClicked(int position, T item);

    void onPrevClicked();

    void onNextClicked();
}
