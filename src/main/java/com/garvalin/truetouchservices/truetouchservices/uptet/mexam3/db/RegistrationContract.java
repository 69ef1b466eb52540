/*
 * Holds the SQLite table and column names for the device registration table, so schema and query
 * code share one set of strings.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db;

import android.provider.BaseColumns;

public final class RegistrationContract {

    /*Inner class define the table content*/

    public static abstract class Register implements BaseColumns {
        public static final String Table_Name = "RegisterDevice";
        public static final String Column_Name_email = "Email";
        /**
         * updateRecord and deleteRecord spell these names as literals, so renaming a constant
         * alone leaves them out of step.
         */
        public static final String Column_Name_Token = "TokenId";
        public static final String Column_Name_location = "LocationId";
    }

}
