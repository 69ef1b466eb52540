/*
 * Lets the user edit questions one after another. It reads the question list and a 1-based
 * position from the intent, then fills the question text and first four options into edit fields.
 * On submit it writes them to the database through dbHelper.updateQuestion under the question's
 * stored id. It then opens a new editQuestion for the next position, stopping at the last one. The
 * list handed forward is the one received, so edits reach the database but not that list.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.func;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.R;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.dbHelper;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.dbOption;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.dbQuestion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class editQuestion extends AppCompatActivity {
    /**
     * Received from the intent and indexed with questionNo - 1; nothing here modifies it.
     */
    List<dbQuestion> questL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_question);

        // getExtras returns null when the intent has no extras, so this screen must be started
        // with questList and qusNo.
        questL = getIntent().getExtras().getParcelableArrayList("questList");
        int questionNo = getIntent().getExtras().getInt("qusNo");

        EditText txtQuestion=findViewById(R.id.txtEditQuestion);
        // qusNo is 1-based: qusNo 1 reads index 0. Each question needs at least four options, or
        // get(3) below throws IndexOutOfBoundsException.
        txtQuestion.setText(questL.get(questionNo - 1).get_quest());

        EditText txtOption1=findViewById(R.id.txtOption1);
        txtOption1.setText(questL.get(questionNo - 1).get_options().get(0).get_option());

        EditText txtOption2=findViewById(R.id.txtOption2);
        txtOption2.setText(questL.get(questionNo - 1).get_options().get(1).get_option());

        EditText txtOption3=findViewById(R.id.txtOption3);
        txtOption3.setText(questL.get(questionNo - 1).get_options().get(2).get_option());

        EditText txtOption4=findViewById(R.id.txtOption4);
        txtOption4.setText(questL.get(questionNo - 1).get_options().get(3).get_option());

        // The listener saves under the stored question id; it moves on by the list position qusNo.
        addListenerOnButton(questL.get(questionNo - 1).get_questId());

    }


    /**
     * questId is final so the anonymous listener can capture it.
     */
    public void addListenerOnButton(final int questId){
        Button btnQSubmit = findViewById(R.id.btnSubmitAnswer);
        btnQSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateQuestion(questId);
                // Read again from the intent; it is the same value that onCreate used.
                int questionNo = getIntent().getExtras().getInt("qusNo");
                //Move on with the updated list unless this was the last question
                if (questionNo !=questL.size()) {
                    Intent intent = new Intent(getApplicationContext(), editQuestion.class);
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("questList", new ArrayList<>(questL));
                    b.putInt("qusNo", questionNo + 1);
                    intent.putExtras(b);
                    // The new screen is stacked on top, and this one is not finished.
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds a fresh dbQuestion from the current field text and the given id, with four options in
     * field order. It then opens the database, updates and closes, and never touches questL.
     */
    private void updateQuestion(int questId){
        EditText txtQuestion=findViewById(R.id.txtEditQuestion);
        EditText txtOption1=findViewById(R.id.txtOption1);
        EditText txtOption2=findViewById(R.id.txtOption2);
        EditText txtOption3=findViewById(R.id.txtOption3);
        EditText txtOption4=findViewById(R.id.txtOption4);

        dbHelper myDbHelper = new dbHelper(this.getApplicationContext());
        dbQuestion qus = new dbQuestion();

        qus.set_questId(questId);
        qus.set_quest(txtQuestion.getText().toString());
        // Option ids are the field positions 0 to 3.
        List<dbOption> options = new ArrayList<dbOption>();
        dbOption option = new dbOption();
        option.set_option(txtOption1.getText().toString());
        option.set_optionId(0);
        options.add(option);

        option = new dbOption();
        option.set_option(txtOption2.getText().toString());
        option.set_optionId(1);
        options.add(option);

        option = new dbOption();
        option.set_option(txtOption3.getText().toString());
        option.set_optionId(2);
        options.add(option);

        option = new dbOption();
        option.set_option(txtOption4.getText().toString());
        option.set_optionId(3);
        options.add(option);

        qus.set_options(options);

        //Update this from dbhelper class
        try {
            // The database is only opened here, not created, so its file must already exist.
            myDbHelper.openDatabase();
            myDbHelper.updateQuestion(qus);
            myDbHelper.close();
        } catch (SQLiteException e) {
            // SQLite errors propagate. An IOException is only printed, so the click handler still
            // moves on to the next question.
            throw e;
        } catch(IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key only shows the message.
        Toast.makeText(getApplicationContext(), "Please go to Test Summary/End Exam and then Finish to Exit.", Toast.LENGTH_SHORT).show();
    }
}
