/*
 * Holds one player's profile as plain strings, filled from JSON by Gson and passed between Android
 * components as a Parcelable. Gson matches each JSON key to the field with the same name, because
 * no field carries a @SerializedName. The protected constructor reads a parcel and writeToParcel
 * writes one, and both walk the same twenty-two fields in the same order; that shared order is the
 * only thing that lets a parcel round-trip. The Creator is how the platform rebuilds instances,
 * and getName, getImageUrl and the unique id accessors add convenience views on top of the raw
 * fields.
 */
package com.sap.sonyopentennis.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Every field is a String, including values that look numeric such as height, weight and
 * current_ranking, so any parsing is left to callers.
 */
public class PlayerJson implements Parcelable {

    @Expose
    private String id;
    @Expose
    private String name_first;
    @Expose
    private String name_last;
    @Expose
    private String nationality;
    @Expose
    private String rank_date;
    @Expose
    private String birthdate;
    @Expose
    private String height;
    @Expose
    private String weight;
    @Expose
    private String pro_status;
    @Expose
    private String current_ranking;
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
    private String entry;
    @Expose
    private String gender;
    @Expose
    private String history_rank;

    /**
     * Read only through getImageUrl and never set by any method here, so its value comes only from
     * JSON or from a parcel.
     */
    @Expose
    private String image_url;

    private String unique_id;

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
     *     The birthdate
     */
    public String getBirthdate() {
        return birthdate;
    }

    /**
     * 
     * @param birthdate
     *     The birthdate
     */
    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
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
     *     The pro_status
     */
    public String getPro_status() {
        return pro_status;
    }

    /**
     * 
     * @param pro_status
     *     The pro_status
     */
    public void setPro_status(String pro_status) {
        this.pro_status = pro_status;
    }

    /**
     * 
     * @return
     *     The current_ranking
     */
    public String getCurrent_ranking() {
        return current_ranking;
    }

    /**
     * 
     * @param current_ranking
     *     The current_ranking
     */
    public void setCurrent_ranking(String current_ranking) {
        this.current_ranking = current_ranking;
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
     * 
     * @return
     *     The history_rank
     */
    public String getHistory_rank() {
        return history_rank;
    }

    /**
     * 
     * @param history_rank
     *     The history_rank
     */
    public void setHistory_rank(String history_rank) {
        this.history_rank = history_rank;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; parcel strings carry no names,
     * so swapping two lines on one side silently puts values in the wrong fields. readString gives
     * back null for a null that was written, so null fields survive the round trip.
     */
    protected PlayerJson(Parcel in) {
        id = in.readString();
        name_first = in.readString();
        name_last = in.readString();
        nationality = in.readString();
        rank_date = in.readString();
        birthdate = in.readString();
        height = in.readString();
        weight = in.readString();
        pro_status = in.readString();
        current_ranking = in.readString();
        plays = in.readString();
        birthplace = in.readString();
        residence = in.readString();
        prize_career = in.readString();
        career_s_w = in.readString();
        career_s_l = in.readString();
        career_titles = in.readString();
        entry = in.readString();
        gender = in.readString();
        history_rank = in.readString();
        // image_url and unique_id come last here and in writeToParcel, so a new field must be
        // added at the same position in both methods.
        image_url = in.readString();
        unique_id = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The flags argument is ignored; each of the twenty-two fields is written as a string, nulls
     * included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name_first);
        dest.writeString(name_last);
        dest.writeString(nationality);
        dest.writeString(rank_date);
        dest.writeString(birthdate);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(pro_status);
        dest.writeString(current_ranking);
        dest.writeString(plays);
        dest.writeString(birthplace);
        dest.writeString(residence);
        dest.writeString(prize_career);
        dest.writeString(career_s_w);
        dest.writeString(career_s_l);
        dest.writeString(career_titles);
        dest.writeString(entry);
        dest.writeString(gender);
        dest.writeString(history_rank);
        // Must stay in step with the matching read in the constructor.
        dest.writeString(image_url);
        dest.writeString(unique_id);
    }

    /**
     * Android looks up this field by the name CREATOR when unparceling, so it has to stay public
     * static final with that name.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PlayerJson> CREATOR = new Parcelable.Creator<PlayerJson>() {
        @Override
        public PlayerJson createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes the twenty-two strings that
            // writeToParcel wrote.
            return new PlayerJson(in);
        }

        @Override
        public PlayerJson[] newArray(int size) {
            // Returns an array of the requested size whose slots all start as null.
            return new PlayerJson[size];
        }
    };

    public String getName() {
        // Joins first and last name with one space, so "First" and "Last" give "First Last"; Java
        // string concatenation turns a null part into the text "null".
        return getName_first()+" "+getName_last();
    }

    public String getImageUrl() {
        // Returns the image_url field; unlike the other getters, its name has no underscore.
        return image_url;
    }

    public String getUniqueId() {
        // Returns whatever setUniqueId or the parcel constructor stored, or null if neither has
        // run.
        return unique_id;
    }

    public void setUniqueId(String unique_id) {
        // Apart from the parcel constructor, this is the only place that writes unique_id.
        this.unique_id = unique_id;
    }
}
