/*
 * Routing screen: its onCreate reads the isPhone boolean resource, starts MainActivity on phones
 * or DashboardTabletActivity otherwise, and then finishes itself.
 */
package com.sap.sonyopentennis.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.dashboard.DashboardTabletActivity;

public class FakeStartActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        if(isPhone()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(this, DashboardTabletActivity.class);
            startActivity(intent);
        }
        // finish() runs after either branch, so pressing Back in the started screen does not
        // return here.
        finish();
    }

    public boolean isPhone() {
        return getResources().getBoolean(R.bool.isPhone);
    }

}
