/*
 * Contract between schedule screens and a navigation widget: the widget is bound with initView,
 * given items and a selection, told about range ends or load errors, and reports clicks to its
 * listener.
 */
package com.sap.sonyopentennis.application.schedule;

import android.view.View;

import java.util.List;

public interface NavigationController<T> {

    void initView(View view);

    void setSelectedIndex(int index);

    List<T> getDataSource();

    void setDataSource(List<T> schItems);

    boolean hasData();

    void errorLoadingListItems();

    void updateDateString(String dataString);

    void updateDayString(String dataString);

    void reachedMax();

    void reachedMin();

    public void setListener(
            NavigationControllerListener<T> listener);

    NavigationControllerListener<T> getListener();
}
