/*
 * Collects a four-digit PIN through an on-screen keypad, checks it against the PIN held by
 * PinPreferences, and opens one of two follow-up screens depending on a mode passed in the
 * launching Intent. Each digit key appends its digit to enteredPin, increments enteredCount and
 * reveals one more dot. The keypad locks once four digits are in. The back key and every failed
 * check hide the dots, clear the entry and unlock the keys. The done key routes by mode: 1 and 2
 * each open their own screen on a match and finish this one, while any other mode only resets the
 * entry.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;
import com.evrara.freevideodownloaderbestvideodownloadingapp.prefs.PinPreferences;

/**
 * All entry state lives in fields, so every listener created in onCreate reads and writes the same
 * enteredCount, enteredPin and mode.
 */
public class OXYCSLLM_LoginActivity extends AppCompatActivity {

    /**
     * titleView gets a fixed prompt in onCreate. forgotPasswordView is made visible there and
     * opens the forgot-password screen when tapped.
     */
    TextView titleView, forgotPasswordView;
    /**
     * The dots mirror enteredCount: after n digits, dotOne through the n-th dot are visible and
     * the rest stay invisible.
     */
    ImageView dotOne, dotTwo, dotThree, dotFour;
    /**
     * The ten digit keys are disabled together when the fourth digit is entered. The back key and
     * a failed done re-enable them.
     */
    RelativeLayout keyOne, keyTwo, keyThree, keyFour, keyFive, keySix, keySeven, keyEight, keyNine, keyZero  ;
    /**
     * Neither button is ever disabled, so done can be pressed at any count and back can always
     * clear the entry.
     */
    RelativeLayout doneButton, backButton;
    /**
     * Created in onCreate before any listener exists, so every done press can read the stored PIN
     * through it.
     */
    PinPreferences pinStore;
    // mode 1 leads to the security question setup, mode 2 to the hidden data page
    int enteredCount = 0, mode;
    /**
     * Digits in the order pressed; for example keys 4, 0, 7, 1 give "4071". The done handler
     * compares it with pinStore.getPin() by string equality, so leading zeros count.
     */
    String enteredPin = "";


    // Shows the dot for the given digit position together with all earlier ones
    final void showDots(int dotCount) {

        // The key handlers pass enteredCount before incrementing it. So the first press passes 0
        // and shows one dot, and the fourth passes 3 and shows all four. Any value outside 0 to 3
        // matches no case and changes nothing.
        switch (dotCount) {
            case 0:
                dotOne.setVisibility(View.VISIBLE);
                break;
            case 1:
                dotOne.setVisibility(View.VISIBLE);
                dotTwo.setVisibility(View.VISIBLE);
                break;
            case 2:
                dotOne.setVisibility(View.VISIBLE);
                dotTwo.setVisibility(View.VISIBLE);
                dotThree.setVisibility(View.VISIBLE);
                break;
            case 3:
                dotOne.setVisibility(View.VISIBLE);
                dotTwo.setVisibility(View.VISIBLE);
                dotThree.setVisibility(View.VISIBLE);
                dotFour.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * INVISIBLE keeps each dot's space in the layout, so the row does not shift as dots appear and
     * disappear.
     */
    final void hideDots() {
        dotOne.setVisibility(View.INVISIBLE);
        dotTwo.setVisibility(View.INVISIBLE);
        dotThree.setVisibility(View.INVISIBLE);
        dotFour.setVisibility(View.INVISIBLE);
    }

    /**
     * Locks only the ten digit keys; done and back stay clickable, so a full entry can still be
     * checked or cleared.
     */
    final void disableKeypad() {
        keyOne.setEnabled(false);
        keyTwo.setEnabled(false);
        keyThree.setEnabled(false);
        keyFour.setEnabled(false);
        keyFive.setEnabled(false);
        keySix.setEnabled(false);
        keySeven.setEnabled(false);
        keyEight.setEnabled(false);
        keyNine.setEnabled(false);
        keyZero.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.oxycsllm_activity_login);

        // Hide the notification bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Load the stored PIN
        pinStore = new PinPreferences(this);

        // Get the GUI elements
        forgotPasswordView = findViewById(R.id.forgot);
        titleView = findViewById(R.id.title);
        dotOne = findViewById(R.id.one);
        dotTwo = findViewById(R.id.two);
        dotThree = findViewById(R.id.three);
        dotFour = findViewById(R.id.four);
        keyOne = findViewById(R.id.Rel_One);
        keyTwo = findViewById(R.id.Rel_Two);
        keyThree = findViewById(R.id.Rel_Three);
        keyFour = findViewById(R.id.Rel_Four);
        keyFive = findViewById(R.id.Rel_Five);
        keySix = findViewById(R.id.Rel_Six);
        keySeven = findViewById(R.id.Rel_Seven);
        keyEight = findViewById(R.id.Rel_Eight);
        keyNine = findViewById(R.id.Rel_Nine);
        keyZero = findViewById(R.id.Rel_Zero);
        doneButton = findViewById(R.id.Rel_Done);
        backButton = findViewById(R.id.Rel_Back);


        // Every digit listener repeats the same three steps in both mode branches: show dots for
        // the old count, increment, then append the digit. This keeps dots, count and string in
        // step. For example, the third press calls showDots(2), which shows three dots, and then
        // the count becomes 3. When mode is neither 1 nor 2, a key press changes nothing.
        keyOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "1";
                    // Disabling at exactly four blocks a fifth press. This keeps enteredCount at
                    // most 4 and enteredPin at most four characters until the entry is reset.
                    if (enteredCount == 4) {
                        disableKeypad();
                    }

                } else if (mode == 2) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "1";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });
        keyTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "2";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }

                } else if (mode == 2) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "2";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });
        keyThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "3";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }

                } else if (mode == 2) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "3";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });
        keyFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "4";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }

                } else if (mode == 2) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "4";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });
        keyFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "5";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }

                } else if (mode == 2) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "5";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });
        keySix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "6";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }

                } else if (mode == 2) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "6";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });
        keySeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "7";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }

                } else if (mode == 2) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "7";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });
        keyEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "8";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }

                } else if (mode == 2) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "8";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });
        keyNine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "9";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }

                } else if (mode == 2) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "9";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });
        keyZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "0";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }

                } else if (mode == 2) {
                    showDots(enteredCount);
                    enteredCount++;
                    enteredPin += "0";
                    if (enteredCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });

        // Back clears the whole entry rather than one digit. The dots are hidden, the keys
        // unlocked, and the count and string reset, so the next press starts again at the first
        // dot.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDots();
                keyOne.setEnabled(true);
                keyTwo.setEnabled(true);
                keyThree.setEnabled(true);
                keyFour.setEnabled(true);
                keyFive.setEnabled(true);
                keySix.setEnabled(true);
                keySeven.setEnabled(true);
                keyEight.setEnabled(true);
                keyNine.setEnabled(true);
                keyZero.setEnabled(true);

                // The count and string are reset together so the next digit is both shown as the
                // first dot and stored as the first character.
                enteredCount = 0;
                enteredPin = "";
            }
        });

        // Opens the forgot-password screen without calling finish(). Returning to this activity
        // finds the keypad and any partial entry as they were left.
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OXYCSLLM_LoginActivity.this, OXYCSLLM_ForgotPasswordPageActivity.class);
                startActivity(intent);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Mode 1 compares only a complete four-digit entry. With fewer digits it shows a
                // message and resets instead.
                if (mode == 1) {
                    if (enteredCount == 4) {
                        // On a match, the next screen is started and finish() removes this
                        // activity from the back stack, so pressing Back there does not return to
                        // the keypad.
                        if (pinStore.getPin().equals(enteredPin)) {
                            Intent intent = new Intent(OXYCSLLM_LoginActivity.this, OXYCSLLM_SetUserSecurityQuestionActivity.class);
                            startActivity(intent);
                            finish();
                        } else {

                            // A wrong PIN gets the same reset as the back key, so the user retypes
                            // all four digits from the start.
                            Toast.makeText(OXYCSLLM_LoginActivity.this, "Pin Not Match...", Toast.LENGTH_SHORT).show();
                            hideDots();

                            enteredCount = 0;
                            enteredPin = "";
                            // Enable keypad.
                            keyOne.setEnabled(true);
                            keyTwo.setEnabled(true);
                            keyThree.setEnabled(true);
                            keyFour.setEnabled(true);
                            keyFive.setEnabled(true);
                            keySix.setEnabled(true);
                            keySeven.setEnabled(true);
                            keyEight.setEnabled(true);
                            keyNine.setEnabled(true);
                            keyZero.setEnabled(true);
                        }
                    } else {
                        // The message for a short entry differs from the mismatch message, but the
                        // reset that follows is identical.
                        Toast.makeText(OXYCSLLM_LoginActivity.this, "Something Wrong..", Toast.LENGTH_SHORT).show();
                        hideDots();

                        enteredCount = 0;
                        enteredPin = "";
                        // Enable keypad.
                        keyOne.setEnabled(true);
                        keyTwo.setEnabled(true);
                        keyThree.setEnabled(true);
                        keyFour.setEnabled(true);
                        keyFive.setEnabled(true);
                        keySix.setEnabled(true);
                        keySeven.setEnabled(true);
                        keyEight.setEnabled(true);
                        keyNine.setEnabled(true);
                        keyZero.setEnabled(true);
                    }

                } else if (mode == 2) {

                    // Mode 2 compares enteredPin as it stands, with no count check. A match opens
                    // OXYCSLLM_UnHideDataPageActivity and finishes this screen.
                    if (pinStore.getPin().equals(enteredPin)) {
                        Intent intent = new Intent(OXYCSLLM_LoginActivity.this, OXYCSLLM_UnHideDataPageActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // A mismatch in mode 2 resets the dots, count, string and keys exactly as
                        // in mode 1.
                        Toast.makeText(OXYCSLLM_LoginActivity.this, "Pin Not Match...", Toast.LENGTH_SHORT).show();
                        hideDots();

                        enteredCount = 0;
                        enteredPin = "";
                        // Enable keypad.
                        keyOne.setEnabled(true);
                        keyTwo.setEnabled(true);
                        keyThree.setEnabled(true);
                        keyFour.setEnabled(true);
                        keyFive.setEnabled(true);
                        keySix.setEnabled(true);
                        keySeven.setEnabled(true);
                        keyEight.setEnabled(true);
                        keyNine.setEnabled(true);
                        keyZero.setEnabled(true);
                    }
                } else {
                    // For a mode other than 1 or 2, the digit keys never add anything, so done can
                    // only show a message and reset.
                    Toast.makeText(OXYCSLLM_LoginActivity.this, "Something Wrong..", Toast.LENGTH_SHORT).show();
                    hideDots();

                    enteredCount = 0;
                    enteredPin = "";
                    // Enable keypad.
                    keyOne.setEnabled(true);
                    keyTwo.setEnabled(true);
                    keyThree.setEnabled(true);
                    keyFour.setEnabled(true);
                    keyFive.setEnabled(true);
                    keySix.setEnabled(true);
                    keySeven.setEnabled(true);
                    keyEight.setEnabled(true);
                    keyNine.setEnabled(true);
                    keyZero.setEnabled(true);
                }
            }
        });

        // The dots start invisible so the screen opens with no digits shown, matching enteredCount
        // of 0.
        hideDots();

        Intent intent = getIntent();
        // The mode arrives as a string extra named "mainCount", for example "1" or "2", set by
        // whichever screen launches this one.
        String mainCount = intent.getStringExtra("mainCount");
        // The prompt is the same for both modes; the mode only changes where a correct PIN leads.
        titleView.setText("Enter A 4-Digit Password");

        // Starting from 0 makes the first key press call showDots(0) and light the first dot.
        enteredCount = 0;


        // Integer.parseInt throws NumberFormatException when the extra is absent (null) or not a
        // whole number, so every launcher must supply it. For example, "2" yields mode 2, and a
        // correct PIN then opens OXYCSLLM_UnHideDataPageActivity.
        mode = Integer.parseInt(mainCount);

        hideDots();

        // The forgot-password link is shown in every mode, so a user can leave for recovery from
        // either flow.
        forgotPasswordView.setVisibility(View.VISIBLE);


    }
}
