/*
 * Mutable holder for one poll question: an id, its text, a vote total, an untyped metadata object
 * and the list of answer options. Each value is set by the constructor and can be read or replaced
 * through its getter and setter.
 */
package com.sap.sonyopentennis.application.fanzone.poll;

import java.util.List;

public class Question {

    private long mId;
    private String mText;
    private long mTotalVotes;
    private Object mMetadata;
    private List<QuestionOption> mOptions;

    /**
     * Stores the options list reference as passed, so later changes to that list show through
     * getOptions. The vote total is kept as given and is not computed from the options.
     */
    public Question(long mId, String mText, long mTotalVotes, Object mMetadata, List<QuestionOption> mOptions) {
        this.mId = mId;
        this.mText = mText;
        this.mTotalVotes = mTotalVotes;
        this.mMetadata = mMetadata;
        this.mOptions = mOptions;
    }

    public long getId() {
        return mId;
    }

    public void setId(long mId) {
        this.mId = mId;
    }

    public String getText() {
        return mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public long getTotalVotes() {
        return mTotalVotes;
    }

    public void setTotalVotes(long mTotalVotes) {
        this.mTotalVotes = mTotalVotes;
    }

    public Object getMetadata() {
        return mMetadata;
    }

    public void setMetadata(Object mMetadata) {
        this.mMetadata = mMetadata;
    }

    public List<QuestionOption> getOptions() {
        return mOptions;
    }

    public void setOptions(List<QuestionOption> mOptions) {
        this.mOptions = mOptions;
    }

}
