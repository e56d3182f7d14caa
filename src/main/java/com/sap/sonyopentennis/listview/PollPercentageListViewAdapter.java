/*
 * Shows poll results, each item a pair of option text and a percentage string such as "42.5%". The
 * constructor parses every percentage, finds the maximum and marks every option equal to it as a
 * top answer, so ties are all highlighted. getView writes the text and sets the weights of two
 * fill views from the parsed share. It also gives top answers a winning color and text size.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

import java.util.List;

public class PollPercentageListViewAdapter extends BaseAdapter {

    private Context mContext = null;

    // Model data
    private List<Pair<String, String>> mDataList;
    private int mSelectedOption;
    private int mResourceId;

    //For highlighting the top answer on the list
    private boolean[] mTopAnswer;


    public PollPercentageListViewAdapter(Context context, int resource,
            List<Pair<String, String>> list, int selectedOption) {
        mContext = context;
        mResourceId = resource;
        mDataList = list;
        mSelectedOption = selectedOption;
        mTopAnswer = new boolean[mDataList.size()];

        // Starting at 0 means that when every option parses to 0, for example because none contain
        // "%", all options count as top answers.
        float maxPercentage = 0;
        for (int i = 0; i < list.size(); i++) {
            String percentage = list.get(i).second;
            float perc = parsePercentage(percentage);
            if(perc > maxPercentage){
                maxPercentage = perc;
            }
        }

        for(int i = 0; i < mTopAnswer.length; i++){
            // Exact float comparison holds here because both sides come from parsePercentage on
            // the same strings.
            if(maxPercentage == parsePercentage(mDataList.get(i).second)){
                mTopAnswer[i] = true;
            }else{
                mTopAnswer[i] = false;
            }
        }
    }


    @Override
    public int getCount() {
        return (mDataList == null) ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return (mDataList == null) ? null : mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int pos, View inView, ViewGroup parent) {

        View v = inView;
        if (v == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            // Inflating without a parent means the row uses the layout's own params.
            v = li.inflate( mResourceId, null );
        }

        //A option tuple is built like ("option text"," percentage voted pretty print)
        Pair<String, String> option = mDataList.get(pos);

        String percentage = option.second;

        TextView optionTv = (TextView) v.findViewById(R.id.option_text);
        optionTv.setText(option.first);
        TextView percentageTv = (TextView) v.findViewById(R.id.percentage);
        percentageTv.setText(percentage);

        //Transform the percentage string to float
        float perc = 0.0f;
        // Same parsing as parsePercentage; "42.5%" gives 0.425.
        int percIndex = percentage.indexOf("%");
        if(percIndex > -1){
            String numberOnly = percentage.substring(0, percIndex);
            perc = Float.parseFloat( numberOnly ) / 100;
        }

        //Change the weights of the fill
        View solidFill = v.findViewById(R.id.option_fill_solid);
        LinearLayout.LayoutParams fillParams = (LinearLayout.LayoutParams) solidFill.getLayoutParams();
        // The two weights always add up to 1; for 0.425 the solid view gets 0.575 and the
        // transparent view 0.425.
        fillParams.weight = 1.0f - perc;

        View transFill = v.findViewById(R.id.option_fill_transparent);
        LinearLayout.LayoutParams transFillParams = (LinearLayout.LayoutParams) transFill.getLayoutParams();
        transFillParams.weight = perc;

        //If it's the more voted option, highlight the fill
        //Else use the regular bar color
        if(mTopAnswer[pos]){
            solidFill.setBackgroundResource(R.color.pc_winning);
            percentageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.poll_winning_text_size));
        }else{
            solidFill.setBackgroundResource(R.color.poll_bar_color);
            percentageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.poll_losing_text_size));
        }


        return v;
    }

    /**
     * Parses the text before the first "%" and divides by 100, so "30%" gives 0.3. A string
     * without "%" gives 0, and a non-numeric prefix throws NumberFormatException.
     */
    float parsePercentage(String percentage) {
        //Transform the percentage string to float
        float perc = 0.0f;
        int percIndex = percentage.indexOf("%");
        if(percIndex > -1){
            String numberOnly = percentage.substring(0, percIndex);
            perc = Float.parseFloat( numberOnly ) / 100;
        }
        return perc;
    }

}
