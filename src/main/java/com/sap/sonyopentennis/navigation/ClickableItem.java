/*
 * Entry contract: handle a click at a list position, hold a title, accept arguments.
 */
package com.sap.sonyopentennis.navigation;

import android.os.Bundle;

public interface  ClickableItem {

    void clicked(int position);

    void setTitle(String title);
    String getTitle();

    void setArgs(Bundle args);
}
