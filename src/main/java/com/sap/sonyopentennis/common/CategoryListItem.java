/*
 * Menu row for a draw category whose title comes from Utils.resolveAbbreviations applied to the
 * code, while the raw code is kept as shortCode for lookups; the icon may be null.
 */
package com.sap.sonyopentennis.common;

import com.sap.sonyopentennis.listview.MenuListItem;
import com.sap.sonyopentennis.util.Utils;

public class CategoryListItem extends MenuListItem {

	private String shortCode;

	public CategoryListItem(String code, Integer iconResId) {
		super(Utils.resolveAbbreviations(code), iconResId);
		this.shortCode = code;
	}

	public CategoryListItem(String code) {
		this(code, null);
	}

	public Integer getIconResId() {
		return iconResId;
	}

	public String getTitle() {
		return title;
	}
	public String getShortCode() {
		return shortCode;
	}

}
