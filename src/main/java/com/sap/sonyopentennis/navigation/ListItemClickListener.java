/*
 * Callback for a list item click, given its index and id.
 */
package com.sap.sonyopentennis.navigation;

public interface ListItemClickListener {
	
	void onListItemClick(int index, long id);

}
