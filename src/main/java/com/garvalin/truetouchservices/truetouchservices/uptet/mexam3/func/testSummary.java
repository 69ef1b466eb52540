/*
 * Shows the results of one exam attempt. It reads the attempt number from the intent and asks
 * dbHelper for the summary of test paper 2 for that attempt. It then writes total questions,
 * attempted, correct, time consumed and score into five text views. Finish returns to
 * MasterActivity with CLEAR_TOP and an EXIT extra, back presses do nothing, and a text view shows
 * a tappable HTML link.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.func;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.MasterActivity;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.R;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.dbHelper;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.dbTestSummary;

import java.io.IOException;

public class testSummary extends AppCompatActivity {
    int attemptNo;

    protected void onCreate(Bundle savedInstanceState) {
        // Created up front so that if the database cannot be opened, the views still show whatever
        // a freshly constructed dbTestSummary holds, rather than hitting a null.
        dbTestSummary summary = new dbTestSummary();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_summary);

        //Load Top Ad
        AdView mAdViewTop = findViewById(R.id.adViewTopSummary);
        AdRequest mAdRequestTop = new AdRequest.Builder().build();
        mAdViewTop.loadAd(mAdRequestTop);

        //Load Bottom Ad
        AdView mAdViewBottom = findViewById(R.id.adViewBottomSummary);
        AdRequest mAdRequestBottom = new AdRequest.Builder().build();
        mAdViewBottom.loadAd(mAdRequestBottom);

        //get summary data from db
        dbHelper myDbHelper = new dbHelper(this);

        // Comes from the bundle built by question or its End Exam dialog.
        attemptNo = getIntent().getExtras().getInt("attempt");

        try {
            myDbHelper.openDatabase();

            // Paper id 2 must match the id question.writeAnswer saves answers under.
            summary = myDbHelper.getTestSummary(2, attemptNo);
            myDbHelper.close();
        } catch (SQLiteException ex) {
            throw ex;
        } catch (IOException ex) {
            // On IOException the summary keeps its empty instance, and the screen still renders.
            ex.printStackTrace();
        }

        //summary view
        TextView tvTotalQus = findViewById(R.id.txtVQuestionsValue);
        TextView tvAttempted = findViewById(R.id.txtVAttemptedValue);
        TextView tvCorrect = findViewById(R.id.txtVCorrectValue);
        TextView tvTimeTaken = findViewById(R.id.txtVTimeTakenValue);
        TextView tvScore = findViewById(R.id.txtVTotalScoreValue);

        tvTotalQus.setText(String.valueOf(summary.get_totalQuestions()));
        tvAttempted.setText(String.valueOf(summary.get_attempted()));
        tvCorrect.setText(String.valueOf(summary.get_correct()));
        // The stored time value is shown as a raw number with no unit formatting.
        tvTimeTaken.setText(String.valueOf(summary.get_timeConsumed()));
        tvScore.setText(String.valueOf(summary.get_score()));

        //Assign OnClick event for buttons
        Button btnFinish = findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //back to main activity

                Intent intent = new Intent(getApplicationContext(), MasterActivity.class);
                // With CLEAR_TOP, if MasterActivity is already in the task, every activity above
                // it, including this one and any question screen left underneath, is removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
                finish();
            }
        });

        TextView tvAd = findViewById(R.id.txtVAd);
        tvAd.setClickable(true);
        // LinkMovementMethod is what makes the anchor span produced by Html.fromHtml respond to
        // taps; without it the text shows but the link does nothing.
        tvAd.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='http://www.publisher.example/c-tet'> Sample Academy recommends Sample Publications for C-TET, UP-TET preparation.</a>";
        tvAd.setText(Html.fromHtml(text));
    }

    /**
     * The empty override ignores back presses entirely, so Finish is the only way out of the
     * summary.
     */
    @Override
    public void onBackPressed()
    {
        //disable back button
    }
}
