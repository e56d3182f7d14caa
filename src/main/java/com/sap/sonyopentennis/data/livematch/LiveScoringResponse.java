/*
 * Gson target for the live scoring payload: @SerializedName binds the JSON property "LiveMatches"
 * to the liveMatches field.
 */
package com.sap.sonyopentennis.data.livematch;

import com.google.gson.annotations.SerializedName;

public class LiveScoringResponse {

    @SerializedName("LiveMatches")
    LiveMatches liveMatches;

    public LiveMatches getLiveMatches() {
        return liveMatches;
    }

    public void setLiveMatches(LiveMatches liveMatches) {
        this.liveMatches = liveMatches;
    }
}
