/*
 * Carries one exam question, with its id, text, options and position in the paper, and makes it
 * Parcelable so it can be passed between components. writeToParcel writes the id, the text, a
 * presence byte with the option list, then the sort sequence, and the Parcel constructor reads the
 * same fields in the same order.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class dbQuestion implements Parcelable {

//    private variables
    boolean _attempted;
    int _questId;
    String _quest;
    /**
     * Filled by dbHelper.getOptions in SortSequence order; updateQuestion and updateSingleQuestion
     * read positions 0 to 3 as options 1 to 4.
     */
    List<dbOption> _options;
    int _sortSequence;

    //    Constructors
    public dbQuestion(){

    }

//    Constructors with parameters
    public dbQuestion(int id, String question, List<dbOption> options, int sortSequence){
        this._questId = id;
        this._quest = question;
        this._options = options;
        this._sortSequence = sortSequence;
    }

//    Getting ID
    public int get_questId(){
        return this._questId;
    }

//    Getting question
    public String get_quest(){
        return this._quest;
    }

//    Getting options
    public List<dbOption> get_options(){
        return this._options;
    }

//    Setting ID
    public void set_questId(int id){
        this._questId = id;
    }

//    Setting question
    public void set_quest(String name){
        this._quest = name;
    }

//    Setting options
    public void set_options(List<dbOption> options){
        this._options = options;
    }

//    Getting sort sequence
    public int get_sortSequence(){
        return this._sortSequence;
    }

//    Setting sort sequence
    public void set_sortSequence(int sequence){
        this._sortSequence = sequence;
    }

    public static Creator<dbQuestion> getCREATOR(){
        return CREATOR;
    }

    public static final Creator<dbQuestion> CREATOR = new Creator<dbQuestion>() {
        @Override
        public dbQuestion createFromParcel(Parcel in) {
            return new dbQuestion(in);
        }

        @Override
        public dbQuestion[] newArray(int size) {
            return new dbQuestion[size];
        }
    };

    protected dbQuestion(Parcel in){
        this._questId = in.readInt();
        this._quest = in.readString();
        // The presence byte keeps a null option list null on the other side; 0x01 means a list
        // follows, and it is read with dbOption's class loader so each entry is rebuilt through
        // dbOption.CREATOR.
        if (in.readByte() == 0x01){
            this._options = new ArrayList<dbOption>();
            in.readList(this._options, dbOption.class.getClassLoader());
        }else{
            this._options = null;
        }
        this._sortSequence = in.readInt();
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeInt(this._questId);
        dest.writeString(this._quest);
        if (this._options == null){
            // A null list is written as the 0x00 byte alone with no list data, which is why the
            // reader calls readList only after seeing 0x01.
            dest.writeByte((byte) (0x00));
        }else{
            dest.writeByte((byte) (0x01));
            dest.writeList(this._options);
        }
        dest.writeInt(this._sortSequence);
    }
}
