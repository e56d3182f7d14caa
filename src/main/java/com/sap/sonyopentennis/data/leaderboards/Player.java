/*
 * Holds one leaderboard player as strings plus a list of RankHistory entries, filled from JSON by
 * Gson and passed between Android components as a Parcelable. A parcel starts with a presence byte
 * for rank_history, then the list if present, then twenty-six strings; the protected constructor
 * reads them in the same order writeToParcel writes them. Derived accessors interpret the raw
 * strings: getQualified tests for the exact text "Yes", while getPosition and getMovement parse
 * rank strings as integers and throw when those strings are missing or not numeric.
 */
package com.sap.sonyopentennis.data.leaderboards;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Every value except rank_history is a String; numbers and flags are only interpreted by the
 * derived getters at the end of the class.
 */
public class Player implements Parcelable {

    /**
     * The empty-list initializer runs only when a constructor runs, and the parcel constructor
     * replaces it with either a freshly read list or null.
     */
    @Expose
    private List<RankHistory> rank_history = new ArrayList<RankHistory>();
    @Expose
    private String id;
    @Expose
    private String name_first;
    @Expose
    private String name_last;
    @Expose
    private String nationality;
    /**
     * getPosition and getMovement both parse this as an integer.
     */
    @Expose
    private String finals_rank;
    /**
     * getMovement subtracts finals_rank from this value after parsing both.
     */
    @Expose
    private String prev_weeks_rank;
    @Expose
    private String rank_date;
    @Expose
    private String age;
    @Expose
    private String height;
    @Expose
    private String weight;
    @Expose
    private String pro_date;
    @Expose
    private String current_wta_ranking;
    @Expose
    private String plays;
    @Expose
    private String birthplace;
    @Expose
    private String residence;
    @Expose
    private String prize_career;

    @Expose
    private String career_s_w;

    @Expose
    private String career_s_l;

    @Expose
    private String career_titles;

    @Expose
    private String highest_ranking;
    @Expose
    private String rank_highest_date;
    @Expose
    private String entry;
    @Expose
    private String gender;

    /**
     * Gson matches JSON keys to field names, so renaming this or any field changes which key is
     * read.
     */
    @Expose
    private String qualified;

    @Expose
    private String last_appearence;

    /**
     * Kept as text; nothing here parses it.
     */
    @Expose
    private String points;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    /**
     * Returns the raw text, which may be null or any spelling, unlike getQualified.
     */
    public String getQualifiedString() {
        return qualified;
    }

    public boolean getQualified() {
        // True only for the exact, case-sensitive text "Yes"; null, "yes" or "No" all give false,
        // and the null check runs first so a missing value does not throw.
        return qualified!=null&&qualified.equals("Yes");
    }

    public void setQualified(String qualified) {
        this.qualified = qualified;
    }

    public String getLast_appearence() {
        return last_appearence;
    }

    public void setLast_appearence(String last_appearence) {
        this.last_appearence = last_appearence;
    }

    /**
     * 
     * @return
     *     The rank_history
     */
    public List<RankHistory> getRank_history() {
        // Returns the stored list itself, so changes made by a caller change this player; after
        // unparceling it can be null.
        return rank_history;
    }

    /**
     * 
     * @param rank_history
     *     The rank_history
     */
    public void setRank_history(List<RankHistory> rank_history) {
        // Stores the reference as given; a null list is later parceled with a 0x00 presence byte.
        this.rank_history = rank_history;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The name_first
     */
    public String getName_first() {
        return name_first;
    }

    /**
     * 
     * @param name_first
     *     The name_first
     */
    public void setName_first(String name_first) {
        this.name_first = name_first;
    }

    /**
     * 
     * @return
     *     The name_last
     */
    public String getName_last() {
        return name_last;
    }

    /**
     * 
     * @param name_last
     *     The name_last
     */
    public void setName_last(String name_last) {
        this.name_last = name_last;
    }

    /**
     * 
     * @return
     *     The nationality
     */
    public String getNationality() {
        return nationality;
    }

    /**
     * 
     * @param nationality
     *     The nationality
     */
    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    /**
     * 
     * @return
     *     The finals_rank
     */
    public String getFinals_rank() {
        return finals_rank;
    }

    /**
     * 
     * @param finals_rank
     *     The finals_rank
     */
    public void setFinals_rank(String finals_rank) {
        this.finals_rank = finals_rank;
    }

    /**
     * 
     * @return
     *     The prev_weeks_rank
     */
    public String getPrev_weeks_rank() {
        return prev_weeks_rank;
    }

    /**
     * 
     * @param prev_weeks_rank
     *     The prev_weeks_rank
     */
    public void setPrev_weeks_rank(String prev_weeks_rank) {
        this.prev_weeks_rank = prev_weeks_rank;
    }

    /**
     * 
     * @return
     *     The rank_date
     */
    public String getRank_date() {
        return rank_date;
    }

    /**
     * 
     * @param rank_date
     *     The rank_date
     */
    public void setRank_date(String rank_date) {
        this.rank_date = rank_date;
    }

    /**
     * 
     * @return
     *     The age
     */
    public String getAge() {
        return age;
    }

    /**
     * 
     * @param age
     *     The age
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * 
     * @return
     *     The height
     */
    public String getHeight() {
        return height;
    }

    /**
     * 
     * @param height
     *     The height
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * 
     * @return
     *     The weight
     */
    public String getWeight() {
        return weight;
    }

    /**
     * 
     * @param weight
     *     The weight
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * 
     * @return
     *     The pro_date
     */
    public String getPro_date() {
        return pro_date;
    }

    /**
     * 
     * @param pro_date
     *     The pro_date
     */
    public void setPro_date(String pro_date) {
        this.pro_date = pro_date;
    }

    /**
     * 
     * @return
     *     The current_wta_ranking
     */
    public String getCurrent_wta_ranking() {
        return current_wta_ranking;
    }

    /**
     * 
     * @param current_wta_ranking
     *     The current_wta_ranking
     */
    public void setCurrent_wta_ranking(String current_wta_ranking) {
        this.current_wta_ranking = current_wta_ranking;
    }

    /**
     * 
     * @return
     *     The plays
     */
    public String getPlays() {
        return plays;
    }

    /**
     * 
     * @param plays
     *     The plays
     */
    public void setPlays(String plays) {
        this.plays = plays;
    }

    /**
     * 
     * @return
     *     The birthplace
     */
    public String getBirthplace() {
        return birthplace;
    }

    /**
     * 
     * @param birthplace
     *     The birthplace
     */
    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }

    /**
     * 
     * @return
     *     The residence
     */
    public String getResidence() {
        return residence;
    }

    /**
     * 
     * @param residence
     *     The residence
     */
    public void setResidence(String residence) {
        this.residence = residence;
    }

    /**
     * 
     * @return
     *     The prize_career
     */
    public String getPrize_career() {
        return prize_career;
    }

    /**
     * 
     * @param prize_career
     *     The prize_career
     */
    public void setPrize_career(String prize_career) {
        this.prize_career = prize_career;
    }

    /**
     * 
     * @return
     *     The career_s_w
     */
    public String getCareer_s_w() {
        return career_s_w;
    }

    /**
     * 
     * @param career_s_w
     *     The career_s_w
     */
    public void setCareer_s_w(String career_s_w) {
        this.career_s_w = career_s_w;
    }

    /**
     * 
     * @return
     *     The career_s_l
     */
    public String getCareer_s_l() {
        return career_s_l;
    }

    /**
     * 
     * @param career_s_l
     *     The career_s_l
     */
    public void setCareer_s_l(String career_s_l) {
        this.career_s_l = career_s_l;
    }

    /**
     * 
     * @return
     *     The career_titles
     */
    public String getCareer_titles() {
        return career_titles;
    }

    /**
     * 
     * @param career_titles
     *     The career_titles
     */
    public void setCareer_titles(String career_titles) {
        this.career_titles = career_titles;
    }

    /**
     * 
     * @return
     *     The highest_ranking
     */
    public String getHighest_ranking() {
        return highest_ranking;
    }

    /**
     * 
     * @param highest_ranking
     *     The highest_ranking
     */
    public void setHighest_ranking(String highest_ranking) {
        this.highest_ranking = highest_ranking;
    }

    /**
     * 
     * @return
     *     The rank_highest_date
     */
    public String getRank_highest_date() {
        return rank_highest_date;
    }

    /**
     * 
     * @param rank_highest_date
     *     The rank_highest_date
     */
    public void setRank_highest_date(String rank_highest_date) {
        this.rank_highest_date = rank_highest_date;
    }

    /**
     * 
     * @return
     *     The entry
     */
    public String getEntry() {
        return entry;
    }

    /**
     * 
     * @param entry
     *     The entry
     */
    public void setEntry(String entry) {
        this.entry = entry;
    }

    /**
     * 
     * @return
     *     The gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * 
     * @param gender
     *     The gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Reads in writeToParcel's order, and the first byte says whether a list follows.
     */
    protected Player(Parcel in) {
        // With byte 0x01 a fresh list is created and filled; with 0x00 rank_history becomes null,
        // so a null list comes back as null, not as an empty list.
        if (in.readByte() == 0x01) {
            rank_history = new ArrayList<RankHistory>();
            // readList adds the entries to the given list and uses RankHistory's class loader to
            // recreate them.
            in.readList(rank_history, RankHistory.class.getClassLoader());
        } else {
            rank_history = null;
        }
        // The twenty-six strings follow the list in a fixed order, so a new field must be added at
        // the same position here and in writeToParcel.
        id = in.readString();
        name_first = in.readString();
        name_last = in.readString();
        nationality = in.readString();
        finals_rank = in.readString();
        prev_weeks_rank = in.readString();
        rank_date = in.readString();
        age = in.readString();
        height = in.readString();
        weight = in.readString();
        pro_date = in.readString();
        current_wta_ranking = in.readString();
        plays = in.readString();
        birthplace = in.readString();
        residence = in.readString();
        prize_career = in.readString();
        career_s_w = in.readString();
        career_s_l = in.readString();
        career_titles = in.readString();
        highest_ranking = in.readString();
        rank_highest_date = in.readString();
        entry = in.readString();
        gender = in.readString();
        qualified = in.readString();
        last_appearence = in.readString();
        points = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The flags argument is ignored; the list and all twenty-six strings are always written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The presence byte comes before the list so the constructor knows whether to call
        // readList at all.
        if (rank_history == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList has to be able to write each RankHistory entry, for example as a
            // Parcelable; if it cannot, the call throws at runtime.
            dest.writeList(rank_history);
        }
        dest.writeString(id);
        dest.writeString(name_first);
        dest.writeString(name_last);
        dest.writeString(nationality);
        dest.writeString(finals_rank);
        dest.writeString(prev_weeks_rank);
        dest.writeString(rank_date);
        dest.writeString(age);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(pro_date);
        dest.writeString(current_wta_ranking);
        dest.writeString(plays);
        dest.writeString(birthplace);
        dest.writeString(residence);
        dest.writeString(prize_career);
        dest.writeString(career_s_w);
        dest.writeString(career_s_l);
        dest.writeString(career_titles);
        dest.writeString(highest_ranking);
        dest.writeString(rank_highest_date);
        dest.writeString(entry);
        dest.writeString(gender);
        dest.writeString(qualified);
        dest.writeString(last_appearence);
        dest.writeString(points);
    }

    /**
     * Android looks up this field by the name CREATOR when unparceling, so it has to stay public
     * static final with that name.
     */
    @SuppressWarnings("unused")
    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads the presence byte, the optional
            // list and the twenty-six strings.
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            // Returns an array of the requested size whose slots all start as null.
            return new Player[size];
        }
    };

    public int getPosition() {
        // Parses finals_rank as an int, so "3" gives 3; a null, empty or non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(getFinals_rank());
    }

    public String getName() {
        // Joins first and last name with one space; Java string concatenation turns a null part
        // into the text "null".
        return getName_first()+" "+getName_last();
    }

    public int getMovement() {
        // Subtracts this week's rank from last week's, so a move from 7 to 4 gives 7 - 4 = 3, a
        // fall from 4 to 7 gives -3, and 0 means no change; both strings must parse as integers or
        // NumberFormatException is thrown.
        return Integer.parseInt(getPrev_weeks_rank())-Integer.parseInt(getFinals_rank());
    }
}
