/*
 * Callbacks for a list item click and for loaded detail items.
 */
package com.sap.sonyopentennis.application.fragments;

import java.util.List;

public interface MasterDetailsNavigationListener<T> {

	void onItemClick(int position, long id);

	void onDetailItemsLoaded(List<T> items);
}
