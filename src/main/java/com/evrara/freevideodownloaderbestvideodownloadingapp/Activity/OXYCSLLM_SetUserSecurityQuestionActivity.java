/*
 * Lets the user pick one of six fixed security questions from a popup list and save it with a
 * typed answer. onCreate finds the views and sizes the icons from the screen width. It then shows
 * either the first question or the question and answer already held by PinPreferences. The arrow
 * button builds a new popup list on every tap, and choosing a row writes that question into
 * questionView and clears the answer. The save button writes the shown question, the answer and
 * QUESTIONSCHECK=false through the preferences editor, sets the static resultCode to 1000, and
 * finishes with RESULT_OK.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;
import com.evrara.freevideodownloaderbestvideodownloadingapp.adapter.TextListAdapter;
import com.evrara.freevideodownloaderbestvideodownloadingapp.prefs.PinPreferences;

import java.util.ArrayList;

public class OXYCSLLM_SetUserSecurityQuestionActivity extends AppCompatActivity {
    /**
     * Set to 1000 only by a save with a non-empty answer; being static, it keeps that value for
     * the life of the process unless reassigned.
     */
    public static int resultCode;
    /**
     * Static and replaced each time the arrow popup is built; the row click listener calls
     * notifyDataSetChanged on whichever adapter was created last.
     */
    static TextListAdapter questionAdapter;
    ImageView backButton;
    ArrayList<String> questions;
    ListView questionList;
    int screenWidth;
    int screenHeight;
    PinPreferences preferences;
    PopupWindow popupWindow;
    TextView questionView;
    EditText answerInput;
    TextView titleView;
    TextView infoView;
    ImageView arrowButton;
    ImageView saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oxycsllm_activity_set_user_security_question);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Every pixel size on this screen is scaled from the width against a 1080 px design, e.g.
        // on a 720 px wide screen the 80 px arrow becomes 80*720/1080 = 53 px.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        preferences = new PinPreferences(this);
        backButton = (ImageView) findViewById(R.id.back);
        arrowButton = (ImageView) findViewById(R.id.arrow);
        titleView = (TextView) findViewById(R.id.title);
        infoView = (TextView) findViewById(R.id.oneTextInfo);
        questionView = (TextView) findViewById(R.id.setQuesition);
        answerInput = (EditText) findViewById(R.id.setAns);
        saveButton = (ImageView) findViewById(R.id.saveAnswer);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty answer is rejected; the text is not trimmed, so an answer
                // of only spaces is saved.
                if (!answerInput.getText().toString().equals("")) {
                    // The saved question is whatever questionView shows, which is either the
                    // restored question, the default first one or the last row picked in the
                    // popup.
                    String question = questionView.getText().toString();
                    preferences.editor.putString("QUESTIONS", question);
                    preferences.editor.commit();
                    String ans = answerInput.getText().toString();
                    preferences.editor.putString("ANSWER", ans);
                    preferences.editor.commit();
                    // Written with three separate commits; the keys QUESTIONS, ANSWER and
                    // QUESTIONSCHECK are stored under the names shown here, so any reader must use
                    // the same strings.
                    preferences.editor.putBoolean("QUESTIONSCHECK", false);
                    preferences.editor.commit();
                    OXYCSLLM_SetUserSecurityQuestionActivity.resultCode = 1000;
                    // Closes the soft keyboard opened for answerInput before the activity
                    // finishes; getCurrentFocus can be null, hence the check.
                    final View focusedView = getCurrentFocus();
                    if (focusedView != null) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(OXYCSLLM_SetUserSecurityQuestionActivity.this, "Answer Must be Required...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });
        arrowButton.setOnClickListener(new OnClickListener() {
            public void onClick(final View view) {
                // A new PopupWindow, list and adapter are made on every tap; the adapter also gets
                // the question currently shown in questionView.
                popupWindow = new PopupWindow(OXYCSLLM_SetUserSecurityQuestionActivity.this);
                questions = new ArrayList<String>();
                questions.add("Who was your childhood hero?");
                questions.add("Which is your favorite movie?");
                questions.add("What is the name of first pet?");
                questions.add("What is your city of birth?");
                questions.add("What is your favorite book?");
                questions.add("What is your favorite song?");
                questionList = new ListView(OXYCSLLM_SetUserSecurityQuestionActivity.this);
                questionAdapter = new TextListAdapter(getApplicationContext(), questions, questionView.getText().toString());
                questionList.setAdapter(questionAdapter);
                questionList.setDividerHeight(0);
                questionList.setOnItemClickListener(new OnItemClickListener() {
                    @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        // Positions must match the order in which the questions were added above,
                        // so reordering one list without the other saves the wrong question; a
                        // position outside 0 to 5 only clears the answer and closes the popup.
                        if (position == 0) {
                            showQuestion("Who was your childhood hero?");
                            questionAdapter.notifyDataSetChanged();
                        } else if (position == 1) {
                            showQuestion("Which is your favorite movie?");
                            questionAdapter.notifyDataSetChanged();
                        } else if (position == 2) {
                            showQuestion("What is the name of first pet?");
                            questionAdapter.notifyDataSetChanged();
                        } else if (position == 3) {
                            showQuestion("What is your city of birth?");
                            questionAdapter.notifyDataSetChanged();
                        } else if (position == 4) {
                            showQuestion("What is your favorite book?");
                            questionAdapter.notifyDataSetChanged();
                        } else if (position == 5) {
                            showQuestion("What is your favorite song?");
                            questionAdapter.notifyDataSetChanged();
                        }
                        // The answer is cleared on every pick, so an answer typed for one question
                        // is not kept for another.
                        answerInput.setText("");
                        popupWindow.dismiss();
                    }
                });
                // Focusable plus a background drawable lets the popup take key input and close on
                // a tap outside or the back key.
                popupWindow.setFocusable(true);
                // Width and height both scale with screen width: on a 1080 px screen the popup is
                // 87*1080/108 = 870 px wide and 825 px tall.
                popupWindow.setWidth((87 * screenWidth) / 108);
                popupWindow.setHeight((screenWidth * 825) / 1080);
                popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(OXYCSLLM_SetUserSecurityQuestionActivity.this, R.drawable.popup_security_bg));
                popupWindow.setContentView(questionList);
                // Anchored below the arrow, shifted 630 px left and 5 px down on a 1080 px screen
                // so the list lines up under the question row rather than at the arrow's left
                // edge.
                popupWindow.showAsDropDown(view, (screenWidth * -630) / 1080, (screenWidth * 5) / 1080);


            }
        });


        RelativeLayout.LayoutParams arrow = new RelativeLayout.LayoutParams(80 * screenWidth / 1080, 80 * screenWidth / 1080);
        arrow.addRule(RelativeLayout.CENTER_IN_PARENT);
        arrowButton.setLayoutParams(arrow);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(60 * screenWidth / 1080, 60 * screenWidth / 1080);
        backParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(backParams);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(250 * screenWidth / 1080, 100 * screenWidth / 1080);
        buttonParams.gravity = Gravity.CENTER;
        saveButton.setLayoutParams(buttonParams);

        // On first setup the first list question is shown with an empty answer; otherwise the
        // stored question and answer are filled in for editing.
        if (preferences.hasNoSecurityQuestion()) {
            showQuestion("Who was your childhood hero?");
        } else {
            showQuestion(preferences.getSecurityQuestion());
            answerInput.setText(preferences.getSecurityAnswer());
        }
    }

    /**
     * Only sets the displayed text; it is the single place the question label is changed, and save
     * reads the question back from that label.
     */
    private void showQuestion(String question) {
        questionView.setText(question);
    }
}
