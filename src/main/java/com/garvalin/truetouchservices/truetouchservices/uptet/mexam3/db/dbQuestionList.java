/*
 * Wraps a whole list of questions in one Parcelable so a paper's questions can be passed as a
 * single object. The parcel holds one presence byte and, when it is 0x01, the list written with
 * writeList. Each element is rebuilt through dbQuestion.CREATOR with dbQuestion's class loader,
 * and that in turn rebuilds each question's options.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class dbQuestionList implements Parcelable {
//    Private variables
    List<dbQuestion> _questList;

//    Constructors
    public dbQuestionList(){}

    public dbQuestionList(List<dbQuestion> list){
        this._questList = list;
    }

//    Getting question test details
    public List<dbQuestion> get_questList(){
        return this._questList;
    }

//    Setting question test details
    public void set_questList(List<dbQuestion> list){
        this._questList = list;
    }

    public static final Creator<dbQuestionList> CREATOR = new Creator<dbQuestionList>(){
        @Override
        public dbQuestionList createFromParcel(Parcel in){
            return new dbQuestionList(in);
        }

        @Override
        public dbQuestionList[] newArray(int size){
            return new dbQuestionList[size];
        }
    };

    protected dbQuestionList(Parcel in) {
        if (in.readByte() == 0x01) {
            this._questList = new ArrayList<dbQuestion>();
            in.readList(this._questList, dbQuestion.class.getClassLoader());
        } else {
            // A 0x00 byte restores the list as null, not as an empty list, so code reading
            // get_questList must allow for null.
            this._questList = null;
        }
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        if (this._questList == null){
            dest.writeByte((byte) (0x00));
        }else{
            dest.writeByte((byte) (0x01));
            dest.writeList(this._questList);
        }
    }
}
