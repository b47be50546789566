/*
 * Fills the question view from PinPreferences and checks what the user types against the static
 * OXYCSLLM_MainActivity.securityAnswer. A match writes the PIN into the hidden pinView and shows
 * it, and any other answer only shows a toast. Everything is wired once in onCreate: the views are
 * looked up, the question is set, the two click listeners are attached, and the back arrow is
 * sized to the screen width.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;
import com.evrara.freevideodownloaderbestvideodownloadingapp.prefs.PinPreferences;

/**
 * Shows the stored security question; the right answer shows the saved PIN.
 */
public class OXYCSLLM_ForgotPasswordPageActivity extends AppCompatActivity {
    ImageView backButton;
    TextView questionView, pinView;
    EditText answerInput;
    Button submitButton;
    PinPreferences preferences;
    /**
     * Width in pixels, used to scale the back arrow from a layout drawn for 1080 pixels across.
     */
    int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oxycsllm_activity_forgot_password_page);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        preferences = new PinPreferences(this);

        backButton = findViewById(R.id.back);
        questionView = findViewById(R.id.question);
        answerInput = findViewById(R.id.answer);
        submitButton = findViewById(R.id.submit);
        pinView = findViewById(R.id.showPin);
        // Shows an empty string when no question has been stored, since getSecurityQuestion falls
        // back to it.
        questionView.setText(preferences.getSecurityQuestion());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = answerInput.getText().toString();
                // An empty answer is refused first, so it never reaches the comparison.
                if (answer.equals("")) {
                    Toast.makeText(OXYCSLLM_ForgotPasswordPageActivity.this, "Answer Must be Required...", Toast.LENGTH_SHORT).show();
                } else if (answer.equals(OXYCSLLM_MainActivity.securityAnswer)) {
                    // Reached only when the answer equals OXYCSLLM_MainActivity.securityAnswer
                    // exactly, case included. The PIN comes from the "QUALITY" key through getPin.
                    pinView.setText("Your PIN is " + preferences.getPin());
                    pinView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(OXYCSLLM_ForgotPasswordPageActivity.this, "Answer Not Match...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Scales a 90-pixel square by the screen width over 1080, so a 720-pixel-wide screen gives
        // 90 * 720 / 1080 = 60. Multiplying before dividing keeps the integer division from
        // rounding the ratio down to 0.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(90 * screenWidth / 1080, 90 * screenWidth / 1080);
        backParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(backParams);
    }
}
