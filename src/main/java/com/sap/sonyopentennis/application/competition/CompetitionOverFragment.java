/*
 * Shows the page for a competition that has ended. Its single button opens a sponsorship URL from
 * the app's resources in an external viewer.
 */
package com.sap.sonyopentennis.application.competition;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.application.fragments.BaseFragment;

public class CompetitionOverFragment extends BaseFragment {
    private Button mVisitButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_competition_over, container, false);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        init();
    }

    private void init() {
        mVisitButton = (Button) findViewById(R.id.competition_visit);

        // The button is wrapped in an array to match this overload of the font helper.
        SEOpenApp.setCustomerRegularFontStyle(new Button[]{mVisitButton});

        mVisitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is fetched when the button is clicked, not when the view is
                // created. The string resource is used as the URI of an ACTION_VIEW intent, so
                // another app handles it.
                Context c = getActivity();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri =  Uri.parse(c.getString(R.string.competition_over_sponsorships_url));
                intent.setData(uri);
                c.startActivity(intent);
            }
        });
    }
}
