/*
 * Robolectric tests of the two database helpers. The first covers dbHelper.moveData, which imports
 * Paper2 rows into the question tables with their text encrypted. The second covers
 * androidDbHelper's registration records through add, find, list, update and delete. The first
 * test reads the same row both through getQuest, which gives back plain text, and through raw SQL,
 * which sees what is stored.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.func.beginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void moveDataImportsPaper2RowsEncryptedUnderPaper2() {
        // Setting up beginTest first copies the database and, as KeyManager notes, stores the key
        // that moveData's encryption needs.
        Robolectric.buildActivity(beginTest.class).setup();
        dbHelper helper = new dbHelper(app);
        // A sixth question for Paper2; its last value comes back below as the answer's OptionId.
        helper.getWritableDatabase().execSQL("Insert into Paper2 values (?, ?, ?, ?, ?, ?, ?)",
                new Object[] {6, "Which gas do green plants take in for photosynthesis?", "Oxygen", "Carbon dioxide", "Nitrogen", "Helium", 2});

        helper.moveData();

        // The paper's five existing questions plus the new one, which comes last at index 5.
        List<dbQuestion> paper = helper.getQuest(2);
        assertEquals(6, paper.size());
        assertEquals("Which gas do green plants take in for photosynthesis?", paper.get(5).get_quest());
        assertEquals("Helium", paper.get(5).get_options().get(3).get_option());
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor row = db.rawQuery("Select Q.Question, A.OptionId from Questions Q join Answers A on A.QuestionId = Q.QuestionId where Q.QuestionId = 6", null);
        row.moveToFirst();
        // The stored Question column differs from the decrypted text, so moveData wrote it
        // encrypted.
        assertNotEquals(paper.get(5).get_quest(), row.getString(0));
        assertEquals(2, row.getInt(1));
    }

    @Test
    public void registrationRecordsAddFindListUpdateAndDelete() {
        androidDbHelper db = new androidDbHelper(app);
        // An empty table gives null rather than an empty list, and so does a table emptied by
        // deleteRecord().
        assertNull(db.getAllRecords());
        UserDetails asha = user("asha@example.com", "token-a");
        db.addRecord(asha);
        db.addRecord(user("ravi@example.com", "token-r"));
        assertEquals("token-a", db.getRecord("asha@example.com").getTokenId());
        assertEquals(2, db.getAllRecords().size());

        asha.setTokenId("token-a2");
        asha.setLocation("Lucknow");
        // updateRecord returns the number of rows it changed, one here.
        assertEquals(1, db.updateRecord(asha));
        assertEquals("Lucknow", db.getRecord("asha@example.com").getLocation());
        assertEquals("token-a2", db.getRecord("asha@example.com").getTokenId());

        db.deleteRecord(asha);
        assertNull(db.getRecord("asha@example.com"));
        assertEquals(1, db.getAllRecords().size());
        db.deleteRecord();
        assertNull(db.getAllRecords());
        // Counts Robolectric close-guard reports of cursors that were never closed and were opened
        // from androidDbHelper; there must be none.
        assertEquals(0, ShadowCloseGuard.getErrors().stream().filter(open -> open.getMessage().contains("Cursor")
                && Arrays.stream(open.getStackTrace()).anyMatch(call -> call.getClassName().equals(androidDbHelper.class.getName()))).count());
    }

    private static UserDetails user(String email, String token) {
        UserDetails user = new UserDetails();
        user.setEmailId(email);
        user.setTokenId(token);
        user.setLocation("loc");
        return user;
    }
}
