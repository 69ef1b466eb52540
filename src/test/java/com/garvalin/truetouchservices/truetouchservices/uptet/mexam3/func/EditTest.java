/*
 * Robolectric tests of the two edit screens, both started with the extras of question 1 that
 * ExamTest.takeTest produces. editQuestion writes each submitted question to Paper1Revised and
 * opens the next editQuestion until the end of the questList extra. editSingle writes the edit
 * encrypted into the tables getQuest reads, then goes on to the next question screen of the same
 * attempt.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.R;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.dbHelper;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.dbQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Cursor query(String sql) {
        Cursor cursor = new dbHelper(app).getReadableDatabase().rawQuery(sql, null);
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void editQuestionStoresRevisedRowAndOpensNextUpToTheLast() {
        // Copying the extras carries qusNo and the questList that the later steps trim.
        Intent edit = new Intent(app, editQuestion.class).putExtras(ExamTest.takeTest().getExtras());
        editQuestion screen = Robolectric.buildActivity(editQuestion.class, edit).setup().get();
        EditText question = screen.findViewById(R.id.txtEditQuestion);
        assertEquals("Which of these is the smallest prime number?", question.getText().toString());
        assertEquals("5", ((EditText) screen.findViewById(R.id.txtOption4)).getText().toString());

        question.setText("Which is the smallest prime?");
        screen.findViewById(R.id.btnSubmitAnswer).performClick();
        // Only the question was changed; the options are stored as they were shown.
        Cursor row = query("Select Question, Option1, Option4 from Paper1Revised where SrNo = 1");
        assertEquals("Which is the smallest prime?", row.getString(0));
        assertEquals("1", row.getString(1));
        assertEquals("5", row.getString(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(editQuestion.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("qusNo", 0));

        // qusNo 5 is the last of the five questions in the list.
        screen = Robolectric.buildActivity(editQuestion.class, edit.putExtra("qusNo", 5)).setup().get();
        screen.findViewById(R.id.btnSubmitAnswer).performClick();
        // One row from question 1 and one from question 5, and no screen opens after the last
        // question.
        assertEquals(2, query("Select count(*) from Paper1Revised").getInt(0));
        assertNull(shadowOf(app).getNextStartedActivity());

        ArrayList<dbQuestion> lastTwo = edit.getParcelableArrayListExtra("questList");
        // Dropping the first three leaves two questions, so the last one is now number 2; the end
        // follows the list's size, not a fixed count.
        lastTwo.subList(0, 3).clear();
        edit.putParcelableArrayListExtra("questList", lastTwo).putExtra("qusNo", 1);
        Robolectric.buildActivity(editQuestion.class, edit).setup().get().findViewById(R.id.btnSubmitAnswer).performClick();
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("qusNo", 0));
        Robolectric.buildActivity(editQuestion.class, edit.putExtra("qusNo", 2)).setup().get().findViewById(R.id.btnSubmitAnswer).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void editSingleStoresEncryptedTextAndOpensNextQuestionOfTheAttempt() {
        Intent edit = new Intent(app, editSingle.class).putExtras(ExamTest.takeTest().getExtras()).putExtra("qusNo", 2);
        editSingle screen = Robolectric.buildActivity(editSingle.class, edit).setup().get();
        ((EditText) screen.findViewById(R.id.txtSEditQuestion)).setText("How many sides has a hexagon?");
        ((EditText) screen.findViewById(R.id.txtSOption1)).setText("Six");
        screen.findViewById(R.id.btnSubmitAnswer).performClick();

        // getQuest decrypts, so index 1, which is question 2, reads back as typed, and the
        // untouched second option still reads 5.
        dbQuestion stored = new dbHelper(app).getQuest(2).get(1);
        assertEquals("How many sides has a hexagon?", stored.get_quest());
        assertEquals("Six", stored.get_options().get(0).get_option());
        assertEquals("5", stored.get_options().get(1).get_option());
        // The raw Options column for that option holds something other than the plain "Six".
        assertNotEquals("Six", query("Select Option from Options where QuestionId = 2 and OptionId = 1").getString(0));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(question.class.getName(), next.getComponent().getClassName());
        // The next question screen gets number 3 and the same attempt, 1.
        assertEquals(3, next.getIntExtra("qusNo", 0));
        assertEquals(1, next.getIntExtra("attempt", 0));
    }
}
