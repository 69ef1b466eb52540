/*
 * Shows one exam question per activity instance. The question list, the 1-based question number
 * and the attempt number all arrive in the launching intent's extras. The options become radio
 * buttons tagged with their option ids. Submit saves the checked option as an answer row, stamped
 * with the elapsed time from the shared countdown timer singleton. Submit and Skip both either
 * relaunch this activity for the next number and finish the current one, or on the last question
 * stop the timer and open testSummary. An End Exam button asks for confirmation, and back presses
 * only show a toast.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.func;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.R;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.dbAnswer;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.dbHelper;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.dbQuestion;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.util.CustCountDownTimer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class question extends AppCompatActivity {
    /**
     * The whole question list is passed forward unchanged to every next question screen, so each
     * instance can index any question and knows the total count.
     */
    List<dbQuestion> questL;
    TextView tvTimeRemaining;
    /**
     * The attempt id travels through every screen; it tags each saved answer and selects which
     * attempt testSummary reports.
     */
    int attemptNo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        //Load Top Ad
        AdView mAdViewTop = findViewById(R.id.adViewTopQuestion);
        AdRequest mAdRequestTop = new AdRequest.Builder().build();
        mAdViewTop.loadAd(mAdRequestTop);

        //Load Middle Ad
        AdView mAdViewMiddle = findViewById(R.id.adViewMiddleQuestion);
        AdRequest mAdRequestMiddle = new AdRequest.Builder().build();
        mAdViewMiddle.loadAd(mAdRequestMiddle);

        //Retrieve qusList passed from main/intermediate Activity
        questL = getIntent().getExtras().getParcelableArrayList("questList");
        // qusNo is 1-based: question 1 reads questL index 0, and the last question equals
        // questL.size(), which the buttons compare against to choose where to go next.
        int questionNo = getIntent().getExtras().getInt("qusNo");
        attemptNo = getIntent().getExtras().getInt("attempt");

        //Write the Question to Text View
        TextView tvQuestion = findViewById(R.id.txtVQuestion);
        // For example, qusNo 3 shows "Q3. " followed by the text at questL index 2.
        tvQuestion.setText("Q" + questionNo + ". " + questL.get(questionNo - 1).get_quest());

        //Dynamically add radio button based on No. of options
        for (int count = 0; count < questL.get(questionNo - 1).get_options().size(); count++) {
            RadioButton rbOption = new RadioButton(this);
            rbOption.setText(questL.get(questionNo - 1).get_options().get(count).get_option());
            // The tag carries the option id; writeAnswer reads it back with
            // Integer.parseInt(getTag().toString()), so the tag's string form must be an integer.
            rbOption.setTag(questL.get(questionNo - 1).get_options().get(count).get_optionId());
            RadioGroup rgOption = findViewById(R.id.radioGroup);
            rgOption.addView(rbOption);
        }

        //Assign OnClick event for buttons
        addListenerOnButton(questL.get(questionNo - 1).get_questId(), questL.get(questionNo - 1).get_sortSequence(), questionNo);

        //Set Time Remaining
        CustCountDownTimer timer = CustCountDownTimer.getInstance();
        TextView tv1 = findViewById(R.id.txtVTimeRemaining);
        timer.setTextView(tv1);
        timer.setContext(this, attemptNo);
    }

    public void addListenerOnButton(final int questId, final int sortSequence, final int questionNo) {
        //Submit Button OnClick
        Button btnQSubmit = findViewById(R.id.btnSubmitAnswer);
        btnQSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //Save the selected answer
                boolean success = writeAnswer(questId, sortSequence);
                // A false result means nothing was checked or the database could not be opened, so
                // the user stays on this question.
                if (success) {

                    // With 10 questions, questionNo 10 equals size 10 and goes to the summary;
                    // questionNo 4 opens question 5.
                    if (questionNo == questL.size()) {

                        // Stopping the shared timer here ends the countdown once no further
                        // question screen will rebind it.
                        CustCountDownTimer.getInstance().stop();
                        //go to test summary, if last question
                        Intent intent = new Intent(getApplicationContext(), testSummary.class);
                        Bundle b = new Bundle();
                        b.putInt("attempt", attemptNo);
                        intent.putExtras(b);
                        startActivity(intent);

                    } else {

                        //Next question call
                        Intent intent = new Intent(getApplicationContext(), question.class);
                        Bundle b = new Bundle();
                        // putParcelableArrayList needs an ArrayList, while questL is only typed as
                        // List, hence the copy.
                        b.putParcelableArrayList("questList", new ArrayList(questL));
                        b.putInt("qusNo", questionNo + 1);
                        b.putInt("attempt", attemptNo);
                        intent.putExtras(b);
                        startActivity(intent);
                        // Finishing the current screen keeps a single question screen on the back
                        // stack as the user moves forward.
                        finish();
                    }
                }
            }
        });

        //Skip Button OnClick
        Button btnQSkip = findViewById(R.id.btnSkipQuestion);
        btnQSkip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Skip uses the same navigation as Submit but writes no answer row, so a skipped
                // question has nothing stored for this attempt.
                if (questionNo == questL.size()) {

                    CustCountDownTimer.getInstance().stop();
                    //go to test summary, if last question
                    Intent intent = new Intent(getApplicationContext(), testSummary.class);
                    Bundle b = new Bundle();
                    b.putInt("attempt", attemptNo);
                    intent.putExtras(b);
                    startActivity(intent);

                } else {

                    //Next question call
                    Intent intent = new Intent(getApplicationContext(), question.class);
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("questList", new ArrayList(questL));
                    b.putInt("qusNo", questionNo + 1);
                    b.putInt("attempt", attemptNo);
                    intent.putExtras(b);
                    startActivity(intent);
                    finish();
                }
            }
        });

        //End Exam / Test Summary Button OnClick
        Button btnTestSummary = findViewById(R.id.btnTestSummary);
        btnTestSummary.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The check is on screen position only: on question 1 the summary is refused even
                // if the user intends to end immediately.
                if (questionNo == 1) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
                    alert.setTitle("Attempt Question");
                    alert.setMessage("Attempt at least one question before you check summary");

                    // The empty listener only lets the Ok button dismiss the dialog.
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

                    alert.create();
                    alert.show();

                } else {
                    //Ask for confirmation before ending the exam
                    AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
                    alert.setTitle("Are you sure?");
                    alert.setMessage("Are you sure you want to end exam and go to Test Summary? You cannot come back after finishing the exam.");

                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Only a confirmed end stops the timer and leaves for the summary;
                            // Cancel leaves everything as it was.
                            CustCountDownTimer.getInstance().stop();
                            //go to test summary
                            Intent intent = new Intent(getApplicationContext(), testSummary.class);
                            Bundle b = new Bundle();
                            b.putInt("attempt", attemptNo);
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                    });

                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    alert.create();
                    alert.show();
                }
            }
        });
    }

    /**
     * Returns true only after the answer row is added. It returns false after showing a dialog
     * when no option is checked, or after an IOException while opening the database.
     */
    private boolean writeAnswer(int questId, int sortSequence) {
        //get selected radio button from radioGroup
        RadioGroup radioGrp = findViewById(R.id.radioGroup);
        int selectedId = radioGrp.getCheckedRadioButtonId();

        // View.NO_ID means no option is checked. Returning false keeps the user on this question.
        if (selectedId != View.NO_ID) {
            // RadioGroup gives children added without an id a generated id, so the checked id
            // resolves to one of the option buttons created in onCreate.
            RadioButton radioBtn = findViewById(selectedId);

            dbHelper myDbHelper = new dbHelper(getApplicationContext());

            dbAnswer ans = new dbAnswer();
            // Test paper id is fixed at 2, the paper beginTest loads; testSummary queries with the
            // same value, so both must change together.
            ans.set_testPaperId(2);
            ans.set_attemptId(attemptNo);
            // The question's sort sequence is saved as the question number, matching how the
            // question was ordered rather than its position in this run.
            ans.set_questionNo(sortSequence);
            ans.set_questId(questId);
            ans.set_answerId(Integer.parseInt(radioBtn.getTag().toString()));
            CustCountDownTimer timer = CustCountDownTimer.getInstance();
            // Records the timer's elapsed time at the moment of submission, truncated to int.
            ans.set_timeConsumed((int)timer.getElapsedTime());

            try {
                myDbHelper.openDatabase();

                myDbHelper.addAnswer(ans);
                myDbHelper.close();
                return true;
            } catch (SQLiteException ex) {
                throw ex;
            } catch (IOException ex) {
                // After printing the IOException, control falls through to return false.
                ex.printStackTrace();
            }

            return false;
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Select Option");
            alert.setMessage("Select an option before you hit Submit");

            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            alert.create();
            alert.show();

            return false;
        }
    }

    /**
     * Back presses are swallowed with a hint, so the only ways off a question are its three
     * buttons.
     */
    @Override
    public void onBackPressed()
    {
        //disable back button
        Toast.makeText(getApplicationContext(), "Please go to Test Summary/End Exam and then Finish to Exit.",
                Toast.LENGTH_SHORT).show();
    }
}
