/*
 * Shows the competition entry form, checks it when the user taps submit, and posts the entry as
 * JSON on a background task. onClick runs three checks in a fixed order: the emails match, the
 * terms box is ticked, then checkInfo validates the fields and builds the request body. submitInfo
 * must run only after checkInfo succeeds, because it sends the params field that checkInfo fills.
 * On a successful response the task stores a flag in shared preferences and calls the listener set
 * by the host. The flag tells CompetitionFragment to show the thank-you view on later visits.
 */
package com.sap.sonyopentennis.application.competition;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.util.ProgressDialogBox;
import com.sap.sonyopentennis.util.Utils;

public class CompetitionEnterNowFragment extends BaseFragment implements View.OnClickListener {
    private EditText mName;
    private EditText mEmail, mEmailConfirm;
    private EditText mPhone;
    private EditText mDesc; //no value is sent to server

    private CheckBox mTandC;
    private CompetitionListener mListener;
    /**
     * JSON request body written by checkInfo and read by submitInfo. It is null until a check has
     * passed, and each later passing check overwrites it.
     */
    private String params;

    /**
     * This preferences file and key are shared with CompetitionFragment, which reads the flag to
     * decide which child view to show.
     */
    public static final String SHARED_PREFS = "CompetitionEnterNowFragment.sharedPreferences";
    public static final String EMAIL_COMPETITION = "email_competition";

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_competition_enternow, container, false);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        init();
    }

    /**
     * The host calls this before adding the fragment. The listener is kept only in this field, and
     * onPostExecute checks it for null before use.
     */
    public void setCompetitionListener(CompetitionListener listener) {
        mListener = listener;
    }

    private void init() {
        mName = (EditText) findViewById(R.id.competition_name);
        mEmail = (EditText) findViewById(R.id.competition_email);
        mEmailConfirm = (EditText) findViewById(R.id.competition_email_confirm);
        mPhone = (EditText) findViewById(R.id.competition_phoneno);
        mDesc = (EditText) findViewById(R.id.competition_desc);
        mTandC = (CheckBox) findViewById(R.id.competition_accept_conditions);

        TextView competitionAccept = (TextView) findViewById(R.id.competition_accept);
        competitionAccept.setOnClickListener(this);
        SEOpenApp.setCustomerRegularFontStyle(competitionAccept, 2);

        SEOpenApp.setCustomerRegularFontStyle(mName, mEmail, mEmailConfirm, mPhone, mDesc);

        // The terms text and the submit button both route to onClick, which tells them apart by
        // view id.
        findViewById(R.id.competition_submit_enternow).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click whose id is not the terms text is treated as a submit. The first failing check
        // shows a single toast and stops, so later checks and the network call never run.
        if(v.getId() == R.id.competition_accept){
            showTermsPopup();
        } else if (!emailVerified()) {
            Toast.makeText(getActivity(), R.string.competition_tips_email_verify_error, Toast.LENGTH_SHORT).show();
        } else if(!mTandC.isChecked()) {
            Toast.makeText(getActivity(), R.string.competition_tips_accept_error, Toast.LENGTH_SHORT).show();
        } else if (checkInfo()) {
            submitInfo();
        }
    }

    private boolean emailVerified() {
        return mEmail.getText().toString().equals(mEmailConfirm.getText().toString());
    }

    private void submitInfo() {
        // If there is no connection, no task is started and params stays set for the next tap.
        if (NetWorkInfo.isConnected()) {
            new SubmitTask().execute(getActivity().getString(R.string.feed_url_competition), params);
        } else {
            Toast.makeText(getActivity(), R.string.msg_network_error, Toast.LENGTH_LONG).show();
        }

    }

    private boolean checkInfo() {
        boolean ok = false;

        // All three values are trimmed before checking. The description field is never read, so it
        // is not part of the body.
        String name = mName.getText().toString().trim();
        String email = mEmail.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();

        // The empty check runs first, so a blank email gets the "all fields" toast rather than the
        // format toast.
        if (Utils.isEmpty(name) || Utils.isEmpty(email) || Utils.isEmpty(phone)) {
            Toast.makeText(getActivity(), R.string.competition_tips_all_error, Toast.LENGTH_SHORT).show();
        } else if (!Utils.checkEmail(email)) {
            Toast.makeText(getActivity(), R.string.competition_tips_email_error, Toast.LENGTH_SHORT).show();
        } else if (!Utils.checkPhone(phone)) {
            Toast.makeText(getActivity(), R.string.competition_tips_phone_error, Toast.LENGTH_SHORT).show();
        } else {
            JsonObject obj = new JsonObject();
            JsonObject competition = new JsonObject();
            competition.addProperty("name", name);
            competition.addProperty("email", email);
            competition.addProperty("phone", phone);
            // The social ids are always sent as empty strings.
            competition.addProperty("fb_uid", "");
            competition.addProperty("tw_uid", "");

            // The resulting body is
            // {"competition":{"name":...,"email":...,"phone":...,"fb_uid":"","tw_uid":""}}.
            obj.add("competition", competition);

            params = obj.toString();

            ok = true;
        }
        return ok;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showTermsPopup() {
        // Opens the terms URL with ACTION_VIEW, so a separate app shows it instead of this
        // fragment.
        String tcUrl = getString(R.string.url_competition_tc);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tcUrl)));
    }

    /**
     * The task takes the URL as param[0] and the JSON body as param[1], both cast to String. It
     * returns the raw response of an HTTP POST.
     */
    private class SubmitTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... param) {
            String url = (String) param[0];
            String params = (String) param[1];

            NetworkConnection conn = new NetworkConnection();
            return conn.executeHttpPost(url, params);
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog starts on the UI thread before the background work begins. It is
            // stopped in onPostExecute only if the fragment still has an activity.
            ProgressDialogBox.getProgressDialogBox(getActivity()).start();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            Activity activity = getActivity();
            if (activity != null) {
                ProgressDialogBox.getProgressDialogBox(activity).stop();
            }

            // Only null or the exact string "false" counts as failure. Any other response,
            // including an empty string, is treated as success.
            if (result == null || result.equals("false")) {
                if (activity != null) {
                    Toast.makeText(activity, R.string.msg_network_error, Toast.LENGTH_LONG).show();
                }
            } else {
                // The application context is used, so the flag is stored even if the fragment has
                // been detached while the request ran.
                SharedPreferences sp = SEOpenApp.getContext().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(EMAIL_COMPETITION, true);
                editor.apply();
                // The listener replaces child fragments, so it is called only while an activity is
                // attached. If the fragment is detached, the flag is saved but the view does not
                // switch until the next visit.
                if (mListener != null && activity != null) {
                    mListener.onCompetitionDone();
                }
            }

            super.onPostExecute(result);
        }

    }
}
