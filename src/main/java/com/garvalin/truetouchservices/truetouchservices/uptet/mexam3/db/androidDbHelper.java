package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * SQLite helper for the "register" database. It holds the single RegisterDevice table that stores
 * email, token and location.
 */
public class androidDbHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "register";

    public androidDbHelper(Context context) {
        // Call the super constructor, requesting the default cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * _ID is an autoincrement integer key. Email, TokenId and LocationId are plain TEXT columns
     * with no unique or not-null constraint, so duplicate emails and nulls are accepted.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + RegistrationContract.Register.Table_Name + " (" +
                    RegistrationContract.Register._ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP  +
                    RegistrationContract.Register.Column_Name_email + TEXT_TYPE + COMMA_SEP +
                    RegistrationContract.Register.Column_Name_Token + TEXT_TYPE + COMMA_SEP +
                    RegistrationContract.Register.Column_Name_location + TEXT_TYPE + " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + RegistrationContract.Register.Table_Name;

    @Override
    public synchronized void close() {
        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discard the data and start over
        db.execSQL(SQL_DELETE_ENTRIES);
        // An upgrade drops the table and recreates it empty, so every stored registration is lost
        // when DATABASE_VERSION goes up.
        onCreate(db);
    }

    // Add a new row to the database
    public void addRecord(UserDetails details) {
        // No check for an existing email, so adding the same user twice creates two rows. The
        // database is closed after the insert and reopened on the next get call.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(RegistrationContract.Register.Column_Name_email, details.getEmailId());
        values.put(RegistrationContract.Register.Column_Name_Token, details.getTokenId());
        values.put(RegistrationContract.Register.Column_Name_location, details.getLocation());

        db.insert(RegistrationContract.Register.Table_Name, null, values);
        db.close();
    }

    // Get a user details
    public UserDetails getRecord(String emailId) {
        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        // 2. build query
        Cursor cursor = db.query(RegistrationContract.Register.Table_Name, // a. table
                new String[] {RegistrationContract.Register.Column_Name_email,
                        RegistrationContract.Register.Column_Name_Token,
                        RegistrationContract.Register.Column_Name_location },                    // b. column names
                RegistrationContract.Register.Column_Name_email+  "= ?", // c. selections
                new String[] { emailId },                                // d. selections args
                null,                                           // e. group by
                null,                                                   // f. having
                null,                                                   // g. order by
                null);                                                  // h. limit

        // 3. if we got results get the first one
        UserDetails details =null;

        // Returns null when no row matches. The getString indexes follow the projection order
        // email, token, location.
        if (cursor != null && cursor.moveToFirst()) {
            details = new UserDetails();
            details.setEmailId(cursor.getString(0));
            details.setTokenId(cursor.getString(1));
            details.setLocation(cursor.getString(2));
        }
        cursor.close();
        return details;
    }

    // Get All Records
    public List<UserDetails> getAllRecords() {
        // With no ORDER BY, row order is whatever SQLite returns. Callers that take the first
        // element get no particular row.
        List<UserDetails> emails = new LinkedList<UserDetails>();

        // 1. build the query
        String query = "Select " +
                RegistrationContract.Register.Column_Name_email+ "," +
                RegistrationContract.Register.Column_Name_Token+ "," +
                RegistrationContract.Register.Column_Name_location+
                " from " + RegistrationContract.Register.Table_Name;
        // 2. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 3. go over each row, build a record and add it to list
        Cursor cursor = db.rawQuery(query, null);
        UserDetails email = null;
        if (cursor.moveToFirst()) {
            do {
                email = new UserDetails();
                email.setEmailId(cursor.getString(0));
                email.setTokenId(cursor.getString(1));
                email.setLocation(cursor.getString(2));

                // Add record to list
                emails.add(email);
            } while (cursor.moveToNext());
        }
        else {
            // An empty table gives null, not an empty list, so callers must null-check before
            // calling get(0).
            emails=null;
        }
        cursor.close();
        return emails;
    }

    // Updating single record
    public int updateRecord(UserDetails user) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // Only the token and location are written. The email is the match key, so it cannot be
        // changed through this method.
        values.put("TokenId", user.getTokenId()); // get token
        values.put("LocationId", user.getLocation()); // get location

        // 3. updating row
        int i = db.update(RegistrationContract.Register.Table_Name, //table
                values, // column/value
                "Email" + "=?", // selections
                new String[] {user.getEmailId()}); //selection args

        // 4. close
        db.close();

        // This is the number of rows updated. It is 0 when no row has that email and can be more
        // than 1 when the email was inserted twice.
        return i;

    }

    // Deleting single record
    public void deleteRecord(UserDetails user) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete
        db.delete(RegistrationContract.Register.Table_Name,
                "Email"+" =?",
                new String[]{user.getEmailId()});

        // 3. close
        db.close();

    }

    // Deleting all rows
    public void deleteRecord() {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete
        db.delete(RegistrationContract.Register.Table_Name,
                null,
                null);

        // 3. close
        db.close();

    }
}
