/*
 * Robolectric tests of an exam run. beginTest copies the database on first start and starts the
 * shared countdown. Each question screen records answers in ResultCard and opens either the next
 * question or testSummary, which counts the answers. takeTest, show and submit step through the
 * screens by reading the Intent each screen starts instead of following it, and EditTest uses
 * takeTest as well.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.R;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.dbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens beginTest as the app does, presses Take Test and returns the Intent of question 1. */
    static Intent takeTest() {
        beginTest begin = Robolectric.buildActivity(beginTest.class).setup().get();
        begin.findViewById(R.id.btnTakeTest).performClick();
        // The started Intent is returned, not launched, so each caller builds the next screen
        // itself.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static question show(Intent intent) {
        return Robolectric.buildActivity(question.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the option at that position (none when -1), presses Submit and returns what opened next. */
    private Intent submit(question screen, int option) {
        RadioGroup options = screen.findViewById(R.id.radioGroup);
        // -1 leaves the group with no checked button, to test submitting without an answer.
        if (option >= 0) {
            ((RadioButton) options.getChildAt(option)).performClick();
        }
        screen.findViewById(R.id.btnSubmitAnswer).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private String correctOf(int questionId) {
        Cursor cursor = new dbHelper(app).getReadableDatabase().rawQuery(
                "Select Correct from ResultCard where TestPaperId = 2 and QuestionId = ?", new String[] {String.valueOf(questionId)});
        // null means there is no ResultCard row, as after a skip.
        return cursor.moveToFirst() ? cursor.getString(0) : null;
    }

    @Test
    public void firstRunCopiesDatabaseAndTakeTestStartsCountdownOnQuestionOne() {
        // Each test starts with fresh app storage, so the file appears only once beginTest has
        // been set up.
        assertFalse(app.getDatabasePath("UPTETPaper3.db").exists());
        beginTest begin = Robolectric.buildActivity(beginTest.class).setup().get();
        assertTrue(app.getDatabasePath("UPTETPaper3.db").exists());
        Button take = begin.findViewById(R.id.btnTakeTest);
        assertEquals("Take Test (3 attempts left)", take.getText().toString());

        take.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 2:30:00 is 9000 seconds, the full length of the countdown.
        assertEquals("2:30:00", text(begin, R.id.txtVTimeValue));

        question first = show(shadowOf(app).getNextStartedActivity());
        assertEquals("Q1. Which of these is the smallest prime number?", text(first, R.id.txtVQuestion));
        RadioGroup options = first.findViewById(R.id.radioGroup);
        assertEquals(4, options.getChildCount());
        assertEquals("2", ((RadioButton) options.getChildAt(1)).getText().toString());
        // One second later the screen in front shows 8999 seconds: 8999 / 3600 = 2 h, 8999 / 60 %
        // 60 = 29 min and 8999 % 60 = 59 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2:29:59", text(first, R.id.txtVTimeRemaining));
    }

    @Test
    public void submitSavesRightOrWrongAndMovesOnSkipMovesOnLastOpensSummary() {
        Intent intent = takeTest();
        question first = show(intent);
        Intent next = submit(first, 1);
        assertEquals(2, next.getIntExtra("qusNo", 0));
        assertEquals("true", correctOf(1));
        // Option 1 is recorded as right, and the first screen finishes.
        assertTrue(first.isFinishing());

        question second = show(next);
        second.findViewById(R.id.btnSkipQuestion).performClick();
        assertEquals(3, shadowOf(app).getNextStartedActivity().getIntExtra("qusNo", 0));
        // Skipping opens question 3 but writes no ResultCard row for question 2.
        assertNull(correctOf(2));
        assertTrue(second.isFinishing());

        // Reusing the Intent with qusNo 5, the last question, makes submit open testSummary for
        // attempt 1; option 0 is recorded as wrong.
        next = submit(show(intent.putExtra("qusNo", 5)), 0);
        assertEquals(testSummary.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("attempt", 0));
        assertEquals("false", correctOf(5));
    }

    @Test
    public void questionOneKeepsUserWithoutOptionAndRefusesEndExam() {
        question first = show(takeTest());
        assertNull(submit(first, -1));
        // Submitting question 1 with no option starts nothing and shows this dialog; ending the
        // exam from question 1 shows Attempt Question instead of a confirmation.
        assertEquals("Select Option", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        first.findViewById(R.id.btnTestSummary).performClick();
        assertEquals("Attempt Question", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void summaryCountsRightAndWrongAnswersOfThePaperTaken() {
        Intent next = submit(show(takeTest()), 1);
        // The 30 seconds idled here advance the clock Robolectric gives SystemClock, so the
        // countdown's elapsed time reads 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        question third = show(submit(show(next), 3));

        third.findViewById(R.id.btnTestSummary).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        testSummary summary = Robolectric.buildActivity(testSummary.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("5", text(summary, R.id.txtVQuestionsValue));
        assertEquals("2", text(summary, R.id.txtVAttemptedValue));
        assertEquals("1", text(summary, R.id.txtVCorrectValue));
        assertEquals("30", text(summary, R.id.txtVTimeTakenValue));
        // Of the two answers, option 1 on question 1 is right and option 3 on question 2 is wrong,
        // so one correct answer gives a score of 1.
        assertEquals("1", text(summary, R.id.txtVTotalScoreValue));
    }

    @Test
    public void countdownAtZeroOpensSummary() {
        show(takeTest());
        // 90 × 100 = 9000 seconds, the whole 2:30:00 countdown; onFinish then opens testSummary
        // for the attempt the question screen registered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90 * 100));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(testSummary.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("attempt", 0));
    }

    @Test
    public void freeVersionAllowsThreeAttempts() {
        for (int attempt = 1; attempt <= 3; attempt++) {
            // Each run reads the attempt number, 1 to 3, from the Intent opened after question 1.
            assertEquals(attempt, submit(show(takeTest()), 0).getIntExtra("attempt", 0));
        }
        beginTest begin = Robolectric.buildActivity(beginTest.class).setup().get();
        Button take = begin.findViewById(R.id.btnTakeTest);
        // After three attempts the button shows this text, and a click starts nothing.
        assertEquals("No attempts left in the free version", take.getText().toString());
        take.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
