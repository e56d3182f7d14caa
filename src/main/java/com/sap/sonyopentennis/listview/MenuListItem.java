package com.sap.sonyopentennis.listview;

/**
 * @Description
 * 	This get model set for menu list items.
 */

public class MenuListItem {
	// Member variables
	protected String title;
	/**
	 * An Integer rather than an int, so an item may hold null for its icon, and callers of
	 * getIconResId must allow for that.
	 */
	protected Integer iconResId;

	/**
	 * Constructor.
	 * @param title
	 * @param iconResId
	 */
	public MenuListItem(String title, Integer iconResId) {
		this.title = title;
		this.iconResId = iconResId;
	}
	
	/**
	 * Get to fetch the resource Id.
	 * @return
	 */
	public Integer getIconResId() {
		return iconResId;
	}
	
	/**
	 * Get to fetch the title of the menu option.
	 * @return
	 */
	public String getTitle() {
		return title;		
	}
}
