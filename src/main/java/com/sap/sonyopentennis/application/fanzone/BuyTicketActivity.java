package com.sap.sonyopentennis.application.fanzone;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

/**
 * Activity used to present the BUY TICKETS page.
 */
public class BuyTicketActivity extends TitleBarActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The BuyTicketFragment comes from the layout; this activity only sets up the title bar
    // with a back button.
    setContentView(R.layout.activity_buy_ticket);
    initView();
    setTitle(getString(R.string.menu_buy_tickets));
    showBackImage();
    enableTitleOnlyMode();
  }
}
