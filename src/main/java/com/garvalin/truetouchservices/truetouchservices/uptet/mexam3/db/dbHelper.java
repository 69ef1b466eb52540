/*
 * Copies a prebuilt SQLite file from the app's assets into the app's databases directory, then
 * reads and writes exam data in it through SQLiteOpenHelper. CreateDataBase must run before any
 * query, because onCreate and onUpgrade are empty and create no tables; it copies the asset only
 * when checkDataBase cannot open a file already there. moveData turns flat Paper2 rows into
 * encrypted Questions, Options, Answers and TestPaper_Question rows, and getQuest and getOptions
 * read them back and decrypt them with the same Crypto class. addAnswer records each response in
 * ResultCard, getTestSummary totals one attempt into a new TestSummary row and reads it back, and
 * getAttemptNo gives the highest attempt number stored.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.util.Crypto;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class dbHelper extends SQLiteOpenHelper {

    /**
     * The copy, the existence check and openDatabase all build the file path from this directory
     * plus DB_NAME, so the constructor sets it to the context's own databases directory, where
     * SQLiteOpenHelper keeps the same file.
     */
    private static String DB_PATH = "/data/data/com.garvalin.truetouchservices.truetouchservices.uptet.mexam3/databases/";
    /**
     * DB_NAME is both the asset name that copyDataBase opens and the file name handed to
     * SQLiteOpenHelper, which is what makes the copied asset the database the helper later opens.
     */
    private static String DB_NAME = "UPTETPaper3.db";

    /**
     * Set only by openDatabase and released only by close; every query method below goes through
     * getReadableDatabase or getWritableDatabase instead of this field.
     */
    private SQLiteDatabase myDatabase;
    private final Context myContext;

    public dbHelper(Context context){
        super(context, DB_NAME, null, 1);

        this.myContext = context;
        // DB_PATH is static, so each new dbHelper rewrites it for all instances; the value comes
        // from getDatabasePath and so always points at the directory of the helper's own file.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Copies the asset only when no openable file exists yet, so answers and summaries written
     * later survive repeated calls. An IOException from the copy is rethrown as an Error, so
     * callers see an Error rather than the declared IOException.
     */
    public void CreateDataBase() throws IOException{
        boolean dbExist = checkDataBase();

        if(!dbExist){
            // Opening through the helper first creates the databases directory and an empty file
            // at the target path, so the FileOutputStream in copyDataBase has a directory to write
            // into; the copy then overwrites that empty file.
            this.getReadableDatabase();
            try{
                copyDataBase();
            }
            catch (IOException e){
                throw new Error("Error copy dataBase");
            }
        }
    }

//    Check the DB Exist or not
    private boolean checkDataBase(){
        // Any SQLiteException on the read-only open counts as "no database", so both a missing
        // file and a file SQLite cannot open lead CreateDataBase to copy the asset over it.
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        }
        catch (SQLiteException e){
//            Database does not exist
        }

        // The probe handle is closed straight away; only whether the open succeeded is returned.
        if (checkDB != null){
            checkDB.close();
        }

        return checkDB != null;
    }

//    Copy assets to DB
    private void copyDataBase() throws IOException{
        // The asset must be named exactly DB_NAME; open throws IOException otherwise, which
        // CreateDataBase turns into an Error.
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;

        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which stops the loop, and only the first length bytes
        // of the 1 KB buffer are written, so a short final chunk is copied exactly.
        while ((length = myInput.read(buffer)) > 0){
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

//    Open DataBase
    public void openDatabase() throws IOException{
        // Needs the file from CreateDataBase to be in place first; otherwise openDatabase throws
        // SQLiteException.
        String myPath = DB_PATH + DB_NAME;
        myDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close(){
        // myDatabase is null unless openDatabase ran, so the check lets close be called either
        // way; super.close then closes the helper's own cached database.
        if (myDatabase != null){
            myDatabase.close();
        }

        super.close();
    }

    /**
     * Left empty because tables and rows come from the copied asset; when CreateDataBase makes the
     * helper create an empty file, this runs on it and the copy replaces that file afterwards.
     */
    @Override
    public void onCreate(SQLiteDatabase db){

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){

    }


    /**
     * Converts every Paper2 row into the normalized tables. Example: a row with SrNo 5 and Answer
     * 3 becomes Questions(5), four Options rows (5, 1..4) whose SortSequence equals OptionId,
     * Answers(5, 3) and TestPaper_Question(2, 5, 5). Running it twice inserts every row again.
     */
    public void moveData(){
        List<dbQuestion> listOfQuest = new ArrayList<>();

        String _query = "Select SrNo, Question, Option1, Option2, Option3, Option4, Answer from Paper2 order by SrNo asc";
        SQLiteDatabase _myDB = this.getReadableDatabase();
        Cursor _cursor = _myDB.rawQuery(_query, null);

        if (_cursor.moveToFirst()) {
            do {
                // Every column is read as text and trimmed before use; a null column makes trim
                // throw, and a non-numeric SrNo or Answer makes parseInt throw
                // NumberFormatException.
                int questionId = Integer.parseInt(_cursor.getString(0).trim());
                String Encrypted_Question = _cursor.getString(1).trim();
                String Encrypted_Option1 = _cursor.getString(2).trim();
                String Encrypted_Option2 = _cursor.getString(3).trim();
                String Encrypted_Option3 = _cursor.getString(4).trim();
                String Encrypted_Option4 = _cursor.getString(5).trim();
                int answerId = Integer.parseInt(_cursor.getString(6).trim());

                try{
                    // A new Crypto is built per row; armorEncrypt takes the platform-default bytes
                    // of each string and returns the armored string stored in the new tables,
                    // which getQuest and getOptions reverse with armorDecrypt.
                    Crypto crypto = new Crypto(myContext);
                    Encrypted_Question = crypto.armorEncrypt(Encrypted_Question.getBytes());
                    Encrypted_Option1 = crypto.armorEncrypt(Encrypted_Option1.getBytes());
                    Encrypted_Option2 = crypto.armorEncrypt(Encrypted_Option2.getBytes());
                    Encrypted_Option3 = crypto.armorEncrypt(Encrypted_Option3.getBytes());
                    Encrypted_Option4 = crypto.armorEncrypt(Encrypted_Option4.getBytes());
                }catch (InvalidKeyException e){
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                }catch (NoSuchAlgorithmException e){
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                }catch (NoSuchPaddingException e){
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                }catch (IllegalBlockSizeException e){
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                }catch (BadPaddingException e){
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                }catch (InvalidAlgorithmParameterException e){
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                }

                // SQLiteOpenHelper hands back its cached open database here, so asking for it once
                // per row reuses the same connection that the reading cursor is on.
                SQLiteDatabase _myDBW = this.getWritableDatabase();

                ContentValues content = new ContentValues();
                content.put("QuestionId", questionId);
                content.put("Question", Encrypted_Question);

                _myDBW.insert("Questions", null, content);

                ContentValues content1 = new ContentValues();
                content1.put("QuestionId", questionId);
                // OptionId 1 to 4 follow the Option1 to Option4 column order; updateSingleQuestion
                // matches rows on these ids and getOptions orders by SortSequence, so both numbers
                // must stay aligned.
                content1.put("OptionId", 1);
                content1.put("Option", Encrypted_Option1);
                content1.put("SortSequence", 1);

                _myDBW.insert("Options", null, content1);

                ContentValues content2 = new ContentValues();
                content2.put("QuestionId", questionId);
                content2.put("OptionId", 2);
                content2.put("Option", Encrypted_Option2);
                content2.put("SortSequence", 2);

                _myDBW.insert("Options", null, content2);

                ContentValues content3 = new ContentValues();
                content3.put("QuestionId", questionId);
                content3.put("OptionId", 3);
                content3.put("Option", Encrypted_Option3);
                content3.put("SortSequence", 3);

                _myDBW.insert("Options", null, content3);

                ContentValues content4 = new ContentValues();
                content4.put("QuestionId", questionId);
                content4.put("OptionId", 4);
                content4.put("Option", Encrypted_Option4);
                content4.put("SortSequence", 4);

                _myDBW.insert("Options", null, content4);

                ContentValues content5 = new ContentValues();
                content5.put("QuestionId", questionId);
                // Answers holds the correct OptionId from the Answer column; checkAnswer later
                // counts a row matching the pair of question id and chosen option.
                content5.put("OptionId", answerId);

                _myDBW.insert("Answers", null, content5);

                ContentValues content6 = new ContentValues();
                // Every moved row is filed under test paper 2 with a position equal to its SrNo,
                // so getQuest(2) returns the questions in SrNo order.
                content6.put("TestPaperId", 2);
                content6.put("QuestionId", questionId);
                content6.put("SortSequence", questionId);

                _myDBW.insert("TestPaper_Question", null, content6);
            } while (_cursor.moveToNext());
        }
        _cursor.close();
        // Closing here also closes the database used for the inserts, because both handles came
        // from the same helper.
        _myDB.close();
    }

    /**
     * Returns one dbQuestion per TestPaper_Question row of the paper, ordered by SortSequence,
     * each with decrypted text and options filled by getOptions. The inner join drops links whose
     * question is missing from Questions, and the list is empty when the paper has no rows.
     */
    public List<dbQuestion> getQuest(int testPaperId){
        List<dbQuestion> _listOfQuest = new ArrayList<dbQuestion>();
        String Decrypted_Question = "";

//        Get all Records
        String _query = "Select Q.QuestionId, Q.Question, TQ.SortSequence " +
                "from TestPaper_Question TQ " +
                "inner join Questions Q on TQ.QuestionId = Q.QuestionId " +
                "where TQ.TestPaperId=" + testPaperId + " order by TQ.SortSequence asc";
        SQLiteDatabase _myDB = this.getReadableDatabase();
        Cursor _cursor = _myDB.rawQuery(_query, null);

        // Looping through all rows and adding to list
        if (_cursor.moveToFirst()) {
            do {

                dbQuestion q = new dbQuestion();
                q.set_questId(Integer.parseInt(_cursor.getString(0)));
                Log.d("QuestionID", _cursor.getString(0));

                try {
                    Crypto crypto = new Crypto(myContext);

                    // armorDecrypt reverses the armored string written by moveData or
                    // updateSingleQuestion back to plain text.
                    Decrypted_Question = crypto.armorDecrypt(_cursor.getString(1));
                } catch (InvalidKeyException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (NoSuchAlgorithmException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (NoSuchPaddingException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (IllegalBlockSizeException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (BadPaddingException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (InvalidAlgorithmParameterException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                }

                q.set_quest(Decrypted_Question);
                Log.d("Question", Decrypted_Question);
                q.set_sortSequence(Integer.parseInt(_cursor.getString(2)));
                // getOptions runs its own query for each question while this cursor is still open
                // on the same helper database, so it must not close that database.
                q.set_options(getOptions(Integer.parseInt(_cursor.getString(0))));

                _listOfQuest.add(q);
            } while (_cursor.moveToNext());
        }

        _cursor.close();
        // Closes only after every per-question option query has finished, which is why getOptions
        // leaves the database open.
        _myDB.close();

        return _listOfQuest;
    }

//    Get Options

    public List<dbOption> getOptions(int qId) {
        // Returns the options of one question in SortSequence order with decrypted text, or an
        // empty list when the question has none. Unlike most readers here it does not close the
        // database, because getQuest calls it once per row while still iterating its own cursor.
        List<dbOption> _options = new ArrayList<dbOption>();
        String Decrypted_Option = "";

        String query = "Select o.OptionId,o.Option from Options o where o.QuestionId=" + qId+" order by o.SortSequence asc";
        SQLiteDatabase myDB = this.getReadableDatabase();
        Cursor _cursor = myDB.rawQuery(query, null);

        if (_cursor.moveToFirst()) {
            do {
                dbOption opt = new dbOption();
                // OptionId is kept as stored, so the selected option's id can be passed straight
                // to addAnswer and checked by checkAnswer.
                opt.set_optionId(Integer.parseInt(_cursor.getString(0)));

                try {
                    Crypto crypto = new Crypto(myContext);

                    Decrypted_Option = crypto.armorDecrypt(_cursor.getString(1));
                } catch (InvalidKeyException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (NoSuchAlgorithmException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (NoSuchPaddingException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (IllegalBlockSizeException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (BadPaddingException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (InvalidAlgorithmParameterException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                }

                opt.set_option(Decrypted_Option);
                Log.d("Option", Decrypted_Option);
                _options.add(opt);
            } while (_cursor.moveToNext());
        }

        _cursor.close();
        return _options;
    }

    /**
     * Appends one ResultCard row per answered question. Correct holds the string "true" or "false"
     * from checkAnswer, which Validate later counts with R.Correct='true'. checkAnswer reuses the
     * same open database, and the close afterwards ends it for both.
     */
    public void addAnswer(dbAnswer _answer){
        SQLiteDatabase _myDB = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("TestPaperId", _answer.get_testPaperId());
        content.put("AttemptNo", _answer.get_attemptId());
        content.put("QuestionNumber", _answer.get_questionNo());
        content.put("QuestionId", _answer.get_questId());
        content.put("SelectedId", _answer.get_answerId());
        content.put("Correct", checkAnswer(_answer.get_questId(), _answer.get_answerId()));
        content.put("TimeConsumed", _answer.get_timeConsumed());

        _myDB.insert("ResultCard", null, content);
        _myDB.close();
    }

    /**
     * Inserts the question and its first four options as given, unencrypted, into Paper1Revised as
     * a new row keyed by SrNo; the option list must hold at least four entries or get throws
     * IndexOutOfBoundsException.
     */
    public void updateQuestion(dbQuestion _question){
        SQLiteDatabase _myDB = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("SrNo", _question.get_questId());
        content.put("Question", _question.get_quest());
        content.put("Option1", _question.get_options().get(0).get_option());
        content.put("Option2", _question.get_options().get(1).get_option());
        content.put("Option3", _question.get_options().get(2).get_option());
        content.put("Option4", _question.get_options().get(3).get_option());

        _myDB.insert("Paper1Revised", null, content);
        _myDB.close();
    }

    /**
     * Encrypts an edited question and its first four options again and overwrites the matching
     * Questions row and Options rows 1 to 4 in place. List positions 0 to 3 map to OptionId 1 to
     * 4, so the list must be in that order and hold at least four entries.
     */
    public void updateSingleQuestion(dbQuestion _question){
        String Encrypted_Question = "";
        String Encrypted_Option1 = "";
        String Encrypted_Option2 = "";
        String Encrypted_Option3 = "";
        String Encrypted_Option4 = "";

        Log.d("Update", _question.toString());

        SQLiteDatabase _myDBW = this.getWritableDatabase();

        try {
            Crypto crypto = new Crypto(myContext);

            Encrypted_Question = crypto.armorEncrypt(_question.get_quest().getBytes());

            Encrypted_Option1 = crypto.armorEncrypt(_question.get_options().get(0).get_option().getBytes());

            Encrypted_Option2 = crypto.armorEncrypt(_question.get_options().get(1).get_option().getBytes());
            Encrypted_Option3 = crypto.armorEncrypt(_question.get_options().get(2).get_option().getBytes());
            Encrypted_Option4 = crypto.armorEncrypt(_question.get_options().get(3).get_option().getBytes());
        }catch (InvalidKeyException e){
            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
        }catch (NoSuchAlgorithmException e){
            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
        }catch (NoSuchPaddingException e){
            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
        }catch (IllegalBlockSizeException e){
            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
        }catch (BadPaddingException e){
            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
        }catch (InvalidAlgorithmParameterException e){
            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
        }

        ContentValues content = new ContentValues();
        content.put("Question", Encrypted_Question);

        // A question id with no matching rows updates nothing and raises no error.
        _myDBW.update("Questions", content, "QuestionId="+_question.get_questId(), null);

        ContentValues content1 = new ContentValues();
        content1.put("Option", Encrypted_Option1);

        _myDBW.update("Options", content1, "QuestionId="+_question.get_questId()+" and OptionId=1", null);

        ContentValues content2 = new ContentValues();
        content2.put("Option", Encrypted_Option2);

        _myDBW.update("Options", content2, "QuestionId="+_question.get_questId()+" and OptionId=2", null);

        ContentValues content3 = new ContentValues();
        content3.put("Option", Encrypted_Option3);

        _myDBW.update("Options", content3, "QuestionId="+_question.get_questId()+" and OptionId=3", null);

        ContentValues content4 = new ContentValues();
        content4.put("Option", Encrypted_Option4);

        _myDBW.update("Options", content4, "QuestionId="+_question.get_questId()+" and OptionId=4", null);
        _myDBW.close();
    }

    /**
     * Counts Answers rows for the pair and returns the string "true" only when the count is
     * exactly 1: with Answers(5, 3), checkAnswer(5, 3) counts 1 and gives "true", checkAnswer(5,
     * 2) counts 0 and gives "false". It leaves the database open for addAnswer to close.
     */
    private String checkAnswer(int questionId, int selectedId){
        String _query = "Select count(*) from Answers where QuestionId=" + questionId + " and optionId=" + selectedId;
        SQLiteDatabase _myDB = this.getReadableDatabase();
        Cursor _cursor = _myDB.rawQuery(_query, null);

        // count(*) always yields exactly one row, even when nothing matches, so moveToFirst always
        // lands on a row here.
        _cursor.moveToFirst();

        String correct = (_cursor.getString(0).equals("1")) ? "true":"false";
        _cursor.close();
        return correct;
    }

    /**
     * Validate first inserts a fresh TestSummary row for this paper and attempt; the query then
     * reads back the row with the largest _id instead of filtering on the arguments, so it returns
     * the summary just written. A null column leaves its setter uncalled.
     */
    public dbTestSummary getTestSummary(int testPaperId, int attemptNo){
        Validate(testPaperId, attemptNo);

        dbTestSummary summary = new dbTestSummary();

        String _query = "Select TotalQuestions, Attempted, Correct, TimeConsumed, Score from TestSummary where _id = (Select max(_id) from TestSummary)";
        // Validate closed the database, so this call opens it again.
        SQLiteDatabase _myDB = this.getReadableDatabase();
        Cursor _cursor = _myDB.rawQuery(_query, null);

        if (_cursor.moveToFirst()) {
            do {
                if (_cursor.getString(0) != null) {
                    summary.set_totalQuestions(Integer.parseInt(_cursor.getString(0)));
                }

                if (_cursor.getString(1) != null) {
                    summary.set_attempted(Integer.parseInt(_cursor.getString(1)));
                }

                if (_cursor.getString(2) != null) {
                    summary.set_correct(Integer.parseInt(_cursor.getString(2)));
                }

                if (_cursor.getString(3) != null) {
                    summary.set_timeConsumed(Integer.parseInt(_cursor.getString(3)));
                }

                if (_cursor.getString(4) != null) {
                    summary.set_score(Integer.parseInt(_cursor.getString(4)));
                }
            } while (_cursor.moveToNext());
        }

        _cursor.close();
        return summary;
    }

    /**
     * Computes the attempt's totals with count and max queries and inserts them as one new
     * TestSummary row, so each call adds a row, even for the same attempt. Example: paper 2 with
     * 50 linked questions and attempt 3 with 10 ResultCard rows, 7 of them "true", longest
     * TimeConsumed 420, gives TotalQuestions 50, Attempted 10, Correct 7, Score 7, TimeConsumed
     * 420.
     */
    private void Validate(int testPaperId, int attemptNo){
        SQLiteDatabase _myDB = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("UserId", "TrueTouch");

        String _query = "Select count(*) from TestPaper_Question where TestPaperId = ?";
        Cursor _cursor = _myDB.rawQuery(_query, new String[] {String.valueOf(testPaperId)});
        _cursor.moveToFirst();

        content.put("TotalQuestions", Integer.parseInt(_cursor.getString(0)));
        _cursor.close();

        _query = "Select count(*) from ResultCard R where R.TestPaperId = ? and R.AttemptNo = ?";
        _cursor = _myDB.rawQuery(_query, new String[] {String.valueOf(testPaperId), String.valueOf(attemptNo)});
        _cursor.moveToFirst();
        content.put("Attempted", Integer.parseInt(_cursor.getString(0)));
        _cursor.close();

        _query = "Select count(*) from ResultCard R where R.TestPaperId = ? and R.AttemptNo = ? and R.Correct='true'";
        _cursor = _myDB.rawQuery(_query, new String[] {String.valueOf(testPaperId), String.valueOf(attemptNo)});
        _cursor.moveToFirst();
        content.put("Correct", Integer.parseInt(_cursor.getString(0)));
        // Score is the same count as Correct, one point per correct answer.
        content.put("Score", Integer.parseInt(_cursor.getString(0)));
        _cursor.close();

        // Takes the largest single TimeConsumed value stored for the attempt; max over no rows
        // returns NULL, so TimeConsumed is left out of the insert when the attempt has no answers.
        _query = "Select max(TimeConsumed) from ResultCard R where R.TestPaperId = ? and R.AttemptNo = ?";
        _cursor = _myDB.rawQuery(_query, new String[] {String.valueOf(testPaperId), String.valueOf(attemptNo)});
        _cursor.moveToFirst();

        if (_cursor.getString(0) != null){
            content.put("TimeConsumed", Integer.parseInt(_cursor.getString(0)));
        }
        _cursor.close();

        _myDB.insert("TestSummary", null, content);

        _myDB.close();
    }

    /**
     * Returns the highest AttemptNo in ResultCard across all test papers, or 0 when the table is
     * empty, because max over no rows gives NULL.
     */
    public int getAttemptNo(){
        SQLiteDatabase _myDB = this.getReadableDatabase();
        String _query = "Select max(AttemptNo) from ResultCard";
        Cursor _cursor = _myDB.rawQuery(_query, null);
        _cursor.moveToFirst();

        int attemptNo = (_cursor.getString(0) != null) ? Integer.parseInt(_cursor.getString(0)) : 0;
        _cursor.close();
        return attemptNo;
    }
}
