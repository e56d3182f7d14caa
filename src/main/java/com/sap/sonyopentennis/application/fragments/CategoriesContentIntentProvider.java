/*
 * Builds the Intent that opens content for one category name.
 */
package com.sap.sonyopentennis.application.fragments;

import android.content.Intent;

public interface CategoriesContentIntentProvider {

	Intent createCategoriesContentIntent(String category);
}
