/*
 * Base AppCompat activity that only adds isPhone(), which reads the isPhone boolean resource;
 * onCreate just delegates.
 */
package com.sap.sonyopentennis.application;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sap.sonyopentennis.R;

public class OrientationSmartFragmentActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstances){
		super.onCreate(savedInstances);
	}
	public boolean isPhone(){
		return getResources().getBoolean(R.bool.isPhone);
	}
}
