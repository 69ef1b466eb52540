/*
 * Holds the five integer totals of one test attempt (question count, attempted, correct, time
 * consumed and score) and lets Android carry them between components as a Parcelable.
 * writeToParcel and the Parcel constructor must use the same field order, and CREATOR is what the
 * framework calls to rebuild instances and arrays.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db;

import android.os.Parcel;
import android.os.Parcelable;

public class dbTestSummary implements Parcelable {

    /**
     * An instance made here starts with every total at 0 until the setters fill it.
     */
    public dbTestSummary(){}

    public dbTestSummary(int totalQuestion, int attempted, int correct, int timeConsumed, int score) {
        this._totalQuestions=totalQuestion;
        this._attempted=attempted;
        this._correct=correct;
        this._timeConsumed=timeConsumed;
        this._score=score;
    }

    public int get_totalQuestions() {
        return _totalQuestions;
    }
    public void set_totalQuestions(int _totalQuestions) {
        this._totalQuestions = _totalQuestions;
    }

    public int get_attempted() {
        return _attempted;
    }
    public void set_attempted(int _attempted) {
        this._attempted = _attempted;
    }

    public int get_correct() {
        return _correct;
    }
    public void set_correct(int _correct) {
        this._correct = _correct;
    }

    public int get_score() {
        return _score;
    }
    public void set_score(int _score) {
        this._score = _score;
    }

    public int get_timeConsumed() {
        return _timeConsumed;
    }
    public void set_timeConsumed(int _timeConsumed) {
        this._timeConsumed = _timeConsumed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order that the Parcel constructor reads back exactly. If only
        // one side is reordered, values swap silently; for example, the score would land in
        // _timeConsumed.
        dest.writeInt(_totalQuestions);
        dest.writeInt(_attempted);
        dest.writeInt(_correct);
        dest.writeInt(_timeConsumed);
        dest.writeInt(_score);
    }

    /**
     * Only CREATOR calls this, and it must read the ints in the order writeToParcel wrote them.
     */
    protected dbTestSummary(Parcel in) {
        _totalQuestions=in.readInt();
        _attempted=in.readInt();
        _correct=in.readInt();
        _timeConsumed=in.readInt();
        _score=in.readInt();
    }

    public static final Creator<dbTestSummary> CREATOR = new Creator<dbTestSummary>() {
        @Override
        public dbTestSummary createFromParcel(Parcel in) {
            return new dbTestSummary(in);
        }

        @Override
        public dbTestSummary[] newArray(int size) {
            return new dbTestSummary[size];
        }
    };

    /**
     * The fields are package-private, so other classes in this db package can read them without
     * the getters.
     */
    int  _totalQuestions;
    int _attempted;
    int _correct;
    int _timeConsumed;
    int _score;


}
