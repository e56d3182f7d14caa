/*
 * Binds a cursor of poll questions to list rows. newView inflates a li_poll_question row, and
 * bindView fills that row's question_text from whichever cursor row is current.
 */
package com.sap.sonyopentennis.application.fanzone;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

/**
 * Lists the poll questions stored in the polls table, one row per question text.
 */
public class PollAdapter extends CursorAdapter {

    public PollAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.li_poll_question, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView questionText = (TextView) view.findViewById(R.id.question_text);
        // The cursor must include a "text" column. Without it, getColumnIndex returns -1 and no
        // question text can be read.
        questionText.setText(cursor.getString(cursor.getColumnIndex("text")));
    }
}
