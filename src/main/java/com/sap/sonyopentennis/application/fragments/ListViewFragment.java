package com.sap.sonyopentennis.application.fragments;

import com.sap.sonyopentennis.application.schedule.NavigationControllerListener;

import java.util.List;

public abstract class ListViewFragment<D, T> extends BaseFragment implements NavigationControllerListener<T> {

	private List<D> mDataSet;
	private com.sap.sonyopentennis.application.schedule.NavigationController<T> mNavigationController;
	/**
	 * -1 means no page has been selected yet.
	 */
	private int mCurrentPageIndex = -1;

	/**
	 * Set the NavigationController to control prev/next/listView click events
	 */
	public void setNavigationController(com.sap.sonyopentennis.application.schedule.NavigationController<T> scheduleNavigationController) {
		mNavigationController = scheduleNavigationController;
	}

	public com.sap.sonyopentennis.application.schedule.NavigationController<T> getNavigationController() {
		return mNavigationController;
	}

	public void setCurrentPageIndex(int currentPageIndex) {
		mCurrentPageIndex = currentPageIndex;
	}
	
	public int getCurrentPageIndex() {
		return mCurrentPageIndex;
	}
	
	/**
	 * Update the UI
	 */
	protected abstract void performUIUpdate();

	/**
	 * Set the data set
	 */
	public void setDataSet(List<D> dataSet) {
		this.mDataSet = dataSet;
	}
	
	/**
	 * Data set changed
	 */
	public void dataSetChanged() {
		updateButtonStates();
	}
	
	public List<D> getDataSet() {
		return mDataSet;
	}

	/**
	 * Check you are on first item in the list
	 */
	public boolean isPageMin(int index) {
		// Callers pass the index they want to move to. With current index 0 they test -1, which
		// returns true.
		return getDataSet() == null || index < 0;
	}

	/**
	 * Check that the index is always within the range of items in the list
	 */
	public boolean isPageMax(int index) {
		// With 5 items and current index 4, next is 5 and this returns true, so Next stops at the
		// last item.
		return getDataSet() == null || index >= getDataSet().size();
	}

	/**
	 * Update the navigation title for a new date selected
	 */
	protected abstract void updateNavigationTitle();
	
	/**
	 * Reset the list to first position
	 */
	protected abstract void resetListScroll();

	/**
	 * ITEM CLICKED LISTENER CALLBACK
	 */
	@Override
	public void onItemClicked(int index, T item) {

		// The clicked index is not range-checked, and the button states are not updated here.
		mCurrentPageIndex = index;
		performUIUpdate();
	}

	/**
	 * PREV BUTTON LISTENER CALLBACK
	 */
	@Override
	public void onPrevClicked() {

		if (!isPageMin(getCurrentPageIndex() - 1)) {
			mCurrentPageIndex--;
			performUIUpdate();
			updateNavigationTitle();
			resetListScroll();
		}

		// Runs even when no move happened, so the limits are reported again.
		updateButtonStates();
	}

	/**
	 * NEXT BUTTON LISTENER CALLBACK
	 */
	@Override
	public void onNextClicked() {

		if (!isPageMax(getCurrentPageIndex() + 1)) {
			mCurrentPageIndex++;
			performUIUpdate();
			updateNavigationTitle();
			resetListScroll();
		}

		updateButtonStates();
	}

	/**
	 * Provide feedback to the user if he/she has reached the max/min of the day
	 * range
	 */
	public void updateButtonStates() {

		// Both limits can fire together, for example with one item or null data. The navigation
		// controller must be set before this runs.
		if (isPageMin(getCurrentPageIndex() - 1)) {
			getNavigationController().reachedMin();
		}

		if (isPageMax(getCurrentPageIndex() + 1)) {
			getNavigationController().reachedMax();
		}
	}

}
