/*
 * Player profile for display that sorts by entry rank and travels between Android components as a
 * Parcelable. Fields are public and filled directly after the no-argument constructor, and the
 * Parcel constructor reads them back in the exact order writeToParcel writes them, so any added or
 * moved field must change both methods together.
 */
package com.sap.sonyopentennis.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * PlayerInformation UI will show those data
 */
public class PlayerInformation implements Comparable<PlayerInformation>, Parcelable {

	public String playerName;
	public String entryStatus;
	public String age;
	public String birthPlace;
	public String residence;
	public String height;
	public String weight;
	public String plays;
	public int entryRank;
	public String nbr;
	public String photoUrl;
	public int flagPath;
	public int id;
    public List<String> years = new ArrayList<>();
    public List<Integer> ranks = new ArrayList<>();
	public String prize;
	public String won;
	public String lost;
	public String titles;
    public Gender gender;

	@Override
	public int compareTo(final PlayerInformation another) {
		// Ascending by entry rank: rank 3 against rank 7 gives -4, so the lower rank sorts first.
		return (this.entryRank - another.entryRank);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(this.playerName);
		dest.writeString(this.entryStatus);
		dest.writeString(this.age);
		dest.writeString(this.birthPlace);
		dest.writeString(this.residence);
		dest.writeString(this.height);
		dest.writeString(this.weight);
		dest.writeString(this.plays);
		dest.writeInt(this.entryRank);
		dest.writeString(this.nbr);
		dest.writeString(this.photoUrl);
		dest.writeInt(this.flagPath);
		dest.writeInt(this.id);
		dest.writeStringList(this.years);
		// Written as a generic list; the read side supplies Integer's class loader to restore the
		// values.
		dest.writeList(this.ranks);
		dest.writeString(this.prize);
		dest.writeString(this.won);
		dest.writeString(this.lost);
		dest.writeString(this.titles);
		// Gender travels as its ordinal, so gender must be set before writing, and the read side
		// maps the number back through the same constant order.
		dest.writeInt(this.gender.ordinal());
	}

	public PlayerInformation() {

	}

	public PlayerInformation(final Parcel src) {
		this.playerName = src.readString();
		this.entryStatus = src.readString();
		this.age = src.readString();
		this.birthPlace = src.readString();
		this.residence = src.readString();
		this.height = src.readString();
		this.weight = src.readString();
		this.plays = src.readString();
		this.entryRank = src.readInt();
		this.nbr = src.readString();
		this.photoUrl = src.readString();
		this.flagPath = src.readInt();
		this.id = src.readInt();
        // The list is created before reading because readStringList fills an existing list rather
        // than returning a new one.
        this.years = new ArrayList<>();
		src.readStringList(this.years);
        this.ranks = new ArrayList<>();
        src.readList(this.ranks, Integer.class.getClassLoader());
		this.prize = src.readString();
		this.won = src.readString();
		this.lost = src.readString();
		this.titles = src.readString();
        // Indexes the enum constants with the written ordinal: 0 gives Male, 1 Female.
        this.gender = Gender.values()[src.readInt()];
	}

	public static final Parcelable.Creator<PlayerInformation> CREATOR = new Parcelable.Creator<PlayerInformation>() {
		@Override
		public PlayerInformation createFromParcel(final Parcel source) {
			return new PlayerInformation(source);
		}

		@Override
		public PlayerInformation[] newArray(final int size) {
			return new PlayerInformation[size];
		}
	};

    public enum Gender {Male, Female}
}
