/*
 * Edits one question during a test run. It reads the question list, a 1-based position and the
 * attempt number from the intent and fills the question and first four options into edit fields.
 * On submit it saves them with dbHelper.updateSingleQuestion under the stored question id. It then
 * opens the question activity at the next position, carrying the same list and attempt number.
 * Here option ids are numbered 1 to 4, and the back key is disabled with a toast.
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

public class editSingle extends AppCompatActivity {
    List<dbQuestion> questL;
    /**
     * questionNo is the 1-based position from qusNo; attemptNo is passed on to the question
     * activity unchanged.
     */
    int questionNo;
    int attemptNo;
    /**
     * These view fields are set in onCreate. updateSingleQuestion looks the same widgets up again
     * into locals of the same names, which shadow these fields.
     */
    EditText txtQuestion;
    EditText txtOption1;
    EditText txtOption2;
    EditText txtOption3;
    EditText txtOption4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_single);
        // getExtras returns null without extras, so questList, qusNo and attempt must all be
        // supplied.
        questL = getIntent().getExtras().getParcelableArrayList("questList");
        questionNo = getIntent().getExtras().getInt("qusNo");
        attemptNo = getIntent().getExtras().getInt("attempt");

        txtQuestion = findViewById(R.id.txtSEditQuestion);
        // qusNo 1 reads index 0. The question needs at least four options, or get(3) below throws
        // IndexOutOfBoundsException.
        txtQuestion.setText(questL.get(questionNo - 1).get_quest());

        txtOption1 = findViewById(R.id.txtSOption1);
        txtOption1.setText(questL.get(questionNo - 1).get_options().get(0).get_option());

        txtOption2 = findViewById(R.id.txtSOption2);
        txtOption2.setText(questL.get(questionNo - 1).get_options().get(1).get_option());

        txtOption3 = findViewById(R.id.txtSOption3);
        txtOption3.setText(questL.get(questionNo - 1).get_options().get(2).get_option());

        txtOption4 = findViewById(R.id.txtSOption4);
        txtOption4.setText(questL.get(questionNo - 1).get_options().get(3).get_option());

        // The stored question id, not the list position, is what the save uses.
        addListenerOnButton(questL.get(questionNo - 1).get_questId());
    }

    public void addListenerOnButton(final int questId){
        Button btnQSubmit = findViewById(R.id.btnSubmitAnswer);
        btnQSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSingleQuestion(questId);
                //Go to question activity with the next question no
                Intent intent = new Intent(getApplicationContext(), question.class);
                Bundle b = new Bundle();
                b.putParcelableArrayList("questList", new ArrayList<>(questL));
                b.putInt("qusNo", questionNo + 1);
                b.putInt("attempt",attemptNo);
                intent.putExtras(b);
                // This screen is not finished and stays under the question screen.
                startActivity(intent);

            }
        });
    }

    /**
     * Builds a new dbQuestion from the current field text and the given id, with options in field
     * order. It then opens the database, calls updateSingleQuestion and closes; questL is not
     * changed.
     */
    private void updateSingleQuestion(int questId){
        EditText txtQuestion=findViewById(R.id.txtSEditQuestion);
        EditText txtOption1=findViewById(R.id.txtSOption1);
        EditText txtOption2=findViewById(R.id.txtSOption2);
        EditText txtOption3=findViewById(R.id.txtSOption3);
        EditText txtOption4=findViewById(R.id.txtSOption4);

        dbHelper myDbHelper = new dbHelper(this.getApplicationContext());
        dbQuestion qus = new dbQuestion();

        qus.set_questId(questId);
        qus.set_quest(txtQuestion.getText().toString());
        // Option ids are 1 to 4 in field order, whereas editQuestion uses 0 to 3.
        List<dbOption> options = new ArrayList<dbOption>();
        dbOption option = new dbOption();
        option.set_option(txtOption1.getText().toString());
        option.set_optionId(1);
        options.add(option);

        option = new dbOption();
        option.set_option(txtOption2.getText().toString());
        option.set_optionId(2);
        options.add(option);

        option = new dbOption();
        option.set_option(txtOption3.getText().toString());
        option.set_optionId(3);
        options.add(option);

        option = new dbOption();
        option.set_option(txtOption4.getText().toString());
        option.set_optionId(4);
        options.add(option);

        qus.set_options(options);

        //Update this from dbhelper class
        try {
            // The database is only opened here, not created, so its file must already exist.
            myDbHelper.openDatabase();
            myDbHelper.updateSingleQuestion(qus);
            myDbHelper.close();
        } catch (SQLiteException e) {
            // SQLite errors propagate. An IOException is only printed, so the click handler still
            // opens the next question.
            throw e;
        } catch(IOException ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes this screen during a test.
        Toast.makeText(getApplicationContext(), "Please go to Test Summary/End Exam and then Finish to Exit.", Toast.LENGTH_SHORT).show();
    }


}
