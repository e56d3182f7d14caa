/*
 * Carries the state of one live match for display: court, round, names, nationalities, ids and
 * statuses for up to four players, scores, set times and status messages, mostly as strings. A
 * static helper sorts a list so that matches involving a favourite player come first, then orders
 * by court number. The object travels through a Parcel as a fixed sequence of fields that the
 * Parcel constructor reads back in the same order. Only some of the fields take part in that round
 * trip.
 */
package com.sap.sonyopentennis.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InProgressMatchData implements Parcelable {

    public String totalPoints1;
    public String totalPoints2;
    public String score1;
    public String score2;
    public String score3;
    public String score4;
    public String score5;
    public String score6;
    public String score7;
    public String score8;
    public String score9;
    public String score10;
    public String set1Time;
    public String set2Time;
    public String set3Time;
    public String roundAbbrv;
    public String matchStatusMessage;
    public String matchStatusMessageTime;

    /**
     * The tie-break sort key, compared as an int, so court 2 sorts before court 10.
     */
    public int courtNumber;
    public String courtName;
    public String matchId;
    public String roundNamee;
    public String roundType;
    /**
     * writeToParcel reads .first and .second of all four pairs, so each one, including player3Name
     * and player4Name, must be non-null before parceling.
     */
    public Pair<String, String> player1Name;
    public Pair<String, String> player2Name;
    public Pair<String, String> player3Name;
    public Pair<String, String> player4Name;
    public String player1HeadshotUrl;
    public String player2HeadshotUrl;
    public int player1Status;
    public int player2Status;
    public String player1Nationality;
    public String player2Nationality;
    public String player3Nationality;
    public String player4Nationality;
    /**
     * None of the four full-form nationalities is written to the Parcel, so all of them come back
     * null after unparceling.
     */
    public String player1NationalityFullForm;
    public String player2NationalityFullForm;
    public String player3NationalityFullForm;
    public String player4NationalityFullForm;
    public String player1ID;
    public String player2ID;
    public String player3ID;
    public String player4ID;
    /**
     * winnerCode is parceled; servingPlayer, playerRetired and both partner statuses are not, and
     * they read back as 0.
     */
    public int winnerCode;
    public int servingPlayer;
    public int playerRetired;
    public int player1PartnerStatus;
    public int player2PartnerStatus;

    public InProgressMatchData() {
    }

    /**
     * Sort matches for those including a favourite first.
     *
     * @param favouritePlayers the list of users favourite player ids
     * @param matchData        the list of match data to sort on
     */
    public static void sortWithFavouritePlayersPinnedOnTop(List<String> favouritePlayers,
                                                           List<InProgressMatchData> matchData) {
        // Sorts the caller's list in place. Collections.sort is stable, so matches the comparator
        // treats as equal keep their existing order. favouritePlayers must be non-null.
        Collections.sort(matchData, new FavouritePlayerSort(favouritePlayers));
    }

    private static class FavouritePlayerSort implements Comparator<InProgressMatchData> {

        List<String> favouritePlayers;

        public FavouritePlayerSort(List<String> favouritePlayers) {
            this.favouritePlayers = favouritePlayers;
        }

        /**
         * A match counts as a favourite if any of its non-null player ids is in the list.
         * Favourite matches sort ahead of the others, and within each group lower court numbers
         * come first. For example, a favourite on court 5 against a non-favourite on court 1
         * returns -1, so court 5 leads. Two non-favourite matches on courts 4 and 2 return 1,
         * which puts court 2 first.
         */
        @Override
        public int compare(InProgressMatchData o1, InProgressMatchData o2) {
            boolean o1IsFavourite = (o1.player1ID != null && this.favouritePlayers.contains(o1.player1ID) ||
                    o1.player2ID != null && this.favouritePlayers.contains(o1.player2ID) ||
                    o1.player3ID != null && this.favouritePlayers.contains(o1.player3ID) ||
                    o1.player4ID != null && this.favouritePlayers.contains(o1.player4ID));

            boolean o2IsFavourite = (o2.player1ID != null && this.favouritePlayers.contains(o2.player1ID) ||
                    o2.player2ID != null && this.favouritePlayers.contains(o2.player2ID) ||
                    o2.player3ID != null && this.favouritePlayers.contains(o2.player3ID) ||
                    o2.player4ID != null && this.favouritePlayers.contains(o2.player4ID));

            if (!o1IsFavourite && o2IsFavourite) {
                return 1;
            } else if (o1IsFavourite && !o2IsFavourite) {
                return -1;
            }
            // Explicit comparisons rather than subtraction keep the sign correct for any pair of
            // int values.
            return o1.courtNumber > o2.courtNumber ? 1 : (o1.courtNumber == o2.courtNumber ? 0 : -1);
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This sequence is a contract with the Parcel constructor. The ids go out in the order 1, 3,
     * 2, 4 and are read back in that same order, so reordering only one side would swap values
     * between fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(courtNumber);
        dest.writeString(courtName);
        dest.writeString(matchId);
        dest.writeString(roundNamee);
        dest.writeString(roundType);
        dest.writeString(player1Name.first);
        dest.writeString(player1Name.second);
        dest.writeString(player2Name.first);
        dest.writeString(player2Name.second);
        dest.writeString(player3Name.first);
        dest.writeString(player3Name.second);
        dest.writeString(player4Name.first);
        dest.writeString(player4Name.second);
        dest.writeString(player1HeadshotUrl);
        dest.writeString(player2HeadshotUrl);
        dest.writeInt(player1Status);
        dest.writeInt(player2Status);
        dest.writeString(player1Nationality);
        dest.writeString(player2Nationality);
        dest.writeString(player3Nationality);
        dest.writeString(player4Nationality);
        dest.writeString(player1ID);
        dest.writeString(player3ID);
        dest.writeString(player2ID);
        dest.writeString(player4ID);
        dest.writeString(totalPoints1);
        dest.writeString(totalPoints2);
        dest.writeString(score1);
        dest.writeString(score2);
        dest.writeString(score3);
        dest.writeString(score4);
        dest.writeString(score5);
        dest.writeString(score6);
        dest.writeString(score7);
        dest.writeString(score8);
        dest.writeString(score9);
        dest.writeString(score10);
        dest.writeString(set1Time);
        dest.writeString(set2Time);
        dest.writeString(set3Time);
        dest.writeString(roundAbbrv);
        dest.writeString(matchStatusMessage);
        dest.writeString(matchStatusMessageTime);
        dest.writeInt(winnerCode);
    }

    /**
     * Parcelable requires a Creator under exactly this field name; each incoming object is rebuilt
     * through the Parcel constructor below.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public InProgressMatchData createFromParcel(Parcel source) {
            return new InProgressMatchData(source);
        }

        @Override
        public InProgressMatchData[] newArray(int size) {
            return new InProgressMatchData[size];
        }
    };

    /**
     * Reads each value in the order writeToParcel wrote it. Fields that are never written keep
     * their Java defaults of null or 0.
     */
    InProgressMatchData(Parcel source) {
        courtNumber = source.readInt();
        courtName = source.readString();
        matchId = source.readString();
        roundNamee = source.readString();
        roundType = source.readString();
        player1Name = new Pair<>(source.readString(), source.readString());
        player2Name = new Pair<>(source.readString(), source.readString());
        player3Name = new Pair<>(source.readString(), source.readString());
        player4Name = new Pair<>(source.readString(), source.readString());
        player1HeadshotUrl = source.readString();
        player2HeadshotUrl = source.readString();
        player1Status = source.readInt();
        player2Status = source.readInt();
        player1Nationality = source.readString();
        player2Nationality = source.readString();
        player3Nationality = source.readString();
        player4Nationality = source.readString();
        player1ID = source.readString();
        player3ID = source.readString();
        player2ID = source.readString();
        player4ID = source.readString();
        totalPoints1 = source.readString();
        totalPoints2 = source.readString();
        score1 = source.readString();
        score2 = source.readString();
        score3 = source.readString();
        score4 = source.readString();
        score5 = source.readString();
        score6 = source.readString();
        score7 = source.readString();
        score8 = source.readString();
        score9 = source.readString();
        score10 = source.readString();
        set1Time = source.readString();
        set2Time = source.readString();
        set3Time = source.readString();
        roundAbbrv = source.readString();
        matchStatusMessage = source.readString();
        matchStatusMessageTime = source.readString();
        winnerCode = source.readInt();
    }
}
