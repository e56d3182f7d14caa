/*
 * Callback contract for a list view that hands over its loaded items and reports item clicks.
 */
package com.sap.sonyopentennis.application.news;

import java.util.List;

public interface MasterDetailsNewsNavigationListener<T> {

    void onDetailItemsLoaded(List<T> items);

    void onItemClick(int position, long id);
}
