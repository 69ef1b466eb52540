/*
 * Holds one answered question of a test attempt as six ints and makes it Parcelable so it can be
 * passed in Intents or Bundles. writeToParcel and the Parcel constructor use the same field order,
 * and CREATOR lets the framework rebuild instances from a Parcel.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db;

import android.os.Parcel;
import android.os.Parcelable;

public class dbAnswer implements Parcelable {

    /*ANSWER TABLE
    1.TEST PAPER ID
    2.ATTEMPT ID
    3.QUESTION NUMBER
    4.QUESTION ID
    5.ANSWER SELECTED
    6.TIME CONSUMED*/
    int _testPaperId;
    int _attemptId;
    int _questionNo;
    int _questId;
    int _answerId;
    int _timeConsumed;

    /*util constructors*/
    public dbAnswer() {
    }

    public int get_questionNo() {
        return _questionNo;
    }

    public void set_questionNo(int _questionNo) {
        this._questionNo = _questionNo;
    }

    public dbAnswer(int _testPaperId, int _attemptId, int _questionNo, int _questId, int _answerId, int _timeConsumed) {
        this._testPaperId = _testPaperId;
        this._attemptId = _attemptId;
        this._questionNo = _questionNo;
        this._questId = _questId;
        this._answerId = _answerId;
        this._timeConsumed = _timeConsumed;
    }

    public int get_attemptId() {
        return _attemptId;
    }

    public void set_attemptId(int _attemptId) {
        this._attemptId = _attemptId;
    }

    public int get_testPaperId() {
        return _testPaperId;
    }

    public void set_testPaperId(int _testPaperId) {
        this._testPaperId = _testPaperId;
    }

    public int get_timeConsumed() {
        return _timeConsumed;
    }

    public void set_timeConsumed(int _timeConsumed) {
        this._timeConsumed = _timeConsumed;
    }

    /**
     * Returns the same CREATOR instance that the framework looks up by field name.
     */
    public static Creator<dbAnswer> getCREATOR() {
        return CREATOR;
    }

    public int get_questId() {
        return _questId;
    }

    public int get_answerId() {
        return _answerId;
    }

    public void set_answerId(int _answerId) {
        this._answerId = _answerId;
    }

    public void set_questId(int _questId) {
        this._questId = _questId;
    }

    /**
     * Reads must follow writeToParcel's order exactly; because all six fields are ints, swapping
     * two lines would silently swap their values without any error.
     */
    protected dbAnswer(Parcel in) {
        _testPaperId = in.readInt();
        _attemptId = in.readInt();
        _questionNo = in.readInt();
        _questId = in.readInt();
        _answerId = in.readInt();
        _timeConsumed = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the flattened content holds no file descriptors.
        return 0;
    }

    public static final Creator<dbAnswer> CREATOR = new Creator<dbAnswer>() {
        @Override
        public dbAnswer createFromParcel(Parcel in) {
            return new dbAnswer(in);
        }

        @Override
        public dbAnswer[] newArray(int size) {
            return new dbAnswer[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read back at the same position in the Parcel
        // constructor.
        dest.writeInt(_testPaperId);
        dest.writeInt(_attemptId);
        dest.writeInt(_questionNo);
        dest.writeInt(_questId);
        dest.writeInt(_answerId);
        dest.writeInt(_timeConsumed);
    }
}
