/*
 * Holds one answer option, its id and text, and lets it travel between Android components through
 * a Parcel. writeToParcel writes the id and then the text, and the Parcel constructor reads them
 * back in that same order, so the two must change together.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db;

import android.os.Parcel;
import android.os.Parcelable;

public class dbOption implements Parcelable{

//    private variables
    int _optionId;
    String _option;

//    Constructors
    public dbOption(){}

    public dbOption(int id, String option){
        this._optionId = id;
        this._option = option;
    }

//    Getting ID
    public int get_optionId(){
        return this._optionId;
    }

//    Getting option
    public String get_option(){
        return this._option;
    }

//    Setting option
    public void set_option(String option){
        this._option = option;
    }
//    Setting ID
    public void set_optionId(int id){
        this._optionId = id;
    }

    /**
     * CREATOR is the static field the Parcel framework looks up to rebuild a dbOption, including
     * each entry of a dbQuestion's option list.
     */
    public static final Creator<dbOption> CREATOR = new Creator<dbOption>() {
        @Override
        public dbOption createFromParcel(Parcel in) {
            return new dbOption(in);
        }

        @Override
        public dbOption[] newArray(int size) {
            return new dbOption[size];
        }
    };

    protected dbOption(Parcel in){
        this._optionId = in.readInt();
        this._option = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._optionId);
        dest.writeString(this._option);
    }

}
