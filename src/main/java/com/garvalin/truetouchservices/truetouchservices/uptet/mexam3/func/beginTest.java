/*
 * Start screen of a test. It first stores key and IV bytes in KeyManager. It then loads the
 * questions and the stored attempt count through dbHelper and shows a take-test button only while
 * attempts remain. Pressing that button binds and starts the countdown timer, then opens the
 * question activity with the list, position 1 and this attempt's number. The exit button returns
 * to MasterActivity with an EXIT extra, and the back key is disabled with a toast.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.func;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.MasterActivity;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.R;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.dbHelper;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.dbQuestion;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.util.CustCountDownTimer;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.util.KeyManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class beginTest extends AppCompatActivity {
    /**
     * Filled from getQuest(2) in onCreate and copied into an ArrayList when it is sent, because
     * putParcelableArrayList accepts only an ArrayList.
     */
    List<dbQuestion> ql;
    /**
     * The number of the attempt about to start: the stored attempt count plus one.
     */
    int attemptNo;
    /**
     * Upper limit on attempts, used to work out how many remain.
     */
    int totalAttempts=3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin_test);

        //Set IV and KEY in global KeyManager
        String key= "YOUR_KEY_PLACEHOLDER";
        String iv="YOUR_IV_PLACEHOLDER";
        // String.getBytes uses the platform default charset, so the bytes stored in KeyManager
        // depend on it.
        KeyManager km=new KeyManager(getApplicationContext());
        km.setIv(iv.getBytes());
        km.setId(key.getBytes());

        Button btnExit = findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Go to home activity, clearing the activities above it, and ask it to exit
                Intent intent = new Intent(getApplicationContext(), MasterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
                finish();
            }
        });


        // The database is created before it is opened, and both reads finish before close; the
        // rest of onCreate needs ql and attemptNo set by this block.
        dbHelper myDbHelper = new dbHelper(this);
        //Get the data from the database
        try{
            //Create and initialize database
            myDbHelper.CreateDataBase();
            //Open database ready to be used
            myDbHelper.openDatabase();
            //Get the list of questions
            ql = myDbHelper.getQuest(2);
            //Get the attempt No
            attemptNo=myDbHelper.getAttemptNo()+1;
            //close db
            myDbHelper.close();

        }catch (SQLiteException e) {

            // SQLite errors propagate and end onCreate. An IOException is only printed, so ql
            // stays null and attemptNo keeps its default of 0.
            throw e;

        } catch (IOException ex){
            ex.printStackTrace();
        }

        Button btnSTTakeTest = findViewById(R.id.btnTakeTest);
        // Remaining attempts are totalAttempts minus the stored count. For example, with 2 stored
        // attempts, attemptNo is 3 and 3 - 2 = 1 remains, so the button works; with 3 stored, 0
        // remain and the button gets text but no listener.
        if ((totalAttempts-(attemptNo-1))>0){
            btnSTTakeTest.setText("Take Test ("+(totalAttempts-(attemptNo-1))+" attempts left)");
            btnSTTakeTest.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    //Countdown timer initialization
                    CustCountDownTimer timer = CustCountDownTimer.getInstance();
                    TextView tv1 = findViewById(R.id.txtVTimeValue);
                    timer.setTextView(tv1);
                    // The countdown runs 90 * 100 = 9000 seconds, two and a half hours.
                    timer.createAndStart(90 * 100);

                Intent intent = new Intent(getApplicationContext(), question.class);
                Bundle b = new Bundle();
                // The keys questList, qusNo and attempt must match what the receiver reads. qusNo
                // is a 1-based position that the edit screens turn into list index qusNo - 1.
                b.putParcelableArrayList("questList", new ArrayList<>(ql));
                b.putInt("qusNo", 1);
                b.putInt("attempt",attemptNo);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        }
        else{
            btnSTTakeTest.setText("No attempts left in the free version");
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes this screen; it only shows the
        // message.
        Toast.makeText(getApplicationContext(), "Please go to Test Summary/End Exam and then Finish to Exit.", Toast.LENGTH_SHORT).show();
    }

}
