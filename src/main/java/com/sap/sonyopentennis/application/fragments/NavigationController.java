package com.sap.sonyopentennis.application.fragments;

import android.view.View;

import com.sap.sonyopentennis.application.schedule.NavigationControllerListener;

import java.util.List;

/**
 * This is the interface for the navigation controller used for prev/next
 * navigation
 * 
 */
public interface NavigationController<T> {

	// whether there is data to navigate
	abstract boolean hasData();
	
	// initialise the navigation view
	abstract void initView(View view);

	// update the day string
	abstract void updateDayString(String date);

	// update the date string
	abstract void updateDateString(String date);

	// max of the list reached
	abstract void reachedMax();

	// min of the list reached
	abstract void reachedMin();

	// set the listener callback
	abstract void setListener(NavigationControllerListener<T> listener);

	/**
	 * Counterpart of setListener. ListViewFragment uses the schedule package's
	 * NavigationController, not this interface.
	 */
	abstract NavigationControllerListener<T> getListener();

	// set the data source
	abstract void setDataSource(List<T> dataSource);

	/**
	 * Counterpart of setDataSource.
	 */
	abstract List<T> getDataSource();

	// set the selected index of item in the fragment list
	abstract void setSelectedIndex(int index);

	// unable to retrieve data from the given data source
	abstract void errorLoadingListItems();
}
