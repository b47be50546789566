/*
 * Runs a four-digit PIN screen that either creates a new PIN or, when one is already saved, checks
 * it before letting the user replace it. The ten digit keys append to whichever PIN string belongs
 * to the current stage, advance digitCount, reveal one more dot and lock the keypad once four
 * digits are in. The Done button then acts on the stage: stage 1 moves a full PIN to confirmation,
 * stage 2 compares and saves it, and stage 3 checks the saved PIN and returns to stage 1. The back
 * button clears only the PIN being typed in the current stage. onCreate picks the starting stage
 * from whether PinPreferences already holds a PIN.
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
 * Keeps all entry state in plain fields shared by the anonymous listeners created in onCreate, so
 * every handler reads and changes the same digitCount, stage and PIN strings.
 */
public class OXYCSLLM_SetUserPinActivity extends AppCompatActivity {
    RelativeLayout doneButton;
    PinPreferences prefs;
    RelativeLayout backButton;
    TextView forgotText;
    TextView titleText;
    ImageView dotOne;
    ImageView dotTwo;
    ImageView dotThree;
    ImageView dotFour;
    RelativeLayout keyOne;
    RelativeLayout keyTwo;
    RelativeLayout keyThree;
    RelativeLayout keyFour;
    RelativeLayout keyFive;
    RelativeLayout keySix;
    RelativeLayout keySeven;
    RelativeLayout keyEight;
    RelativeLayout keyNine;
    RelativeLayout keyZero;

    /**
     * Number of digits typed in the current stage, from 0 to 4; key listeners raise it and the
     * back and Done handlers set it back to 0.
     */
    int digitCount = 0;
    /**
     * Stage 1 creates a PIN, stage 2 confirms it and stage 3 checks the saved PIN; each listener
     * branches on this value, and any other value makes the digit keys do nothing.
     */
    int stage = 1;
    /**
     * Holds the PIN typed in stage 1, or the saved PIN when the screen starts in stage 3, and
     * stages 2 and 3 compare their input against it.
     */
    String firstPin = "";
    String secondPin = ""; //only used if stage 2 is necessary
    String thirdPin = ""; //only used if stage 3 is necessary

    /*
     * Shows the dots as the user enters their pin:
     * for a given digitCount (0 to 3) the first digitCount + 1 dots
     * are made visible.
     */
    final void updateDots(int digitCount) {
        // Callers pass the count from before the press, so the first press (digitCount 0) shows
        // one dot and the fourth (digitCount 3) shows all four; a value above 3 changes nothing,
        // and zero or below shows only the first dot.
        if(digitCount <= 0){
            dotOne.setVisibility(View.VISIBLE);
        } else if(digitCount <= 1){
            dotOne.setVisibility(View.VISIBLE);
            dotTwo.setVisibility(View.VISIBLE);
        } else if(digitCount <= 2){
            dotOne.setVisibility(View.VISIBLE);
            dotTwo.setVisibility(View.VISIBLE);
            dotThree.setVisibility(View.VISIBLE);
        } else if(digitCount <= 3){
            dotOne.setVisibility(View.VISIBLE);
            dotTwo.setVisibility(View.VISIBLE);
            dotThree.setVisibility(View.VISIBLE);
            dotFour.setVisibility(View.VISIBLE);
        }
    }

    // The dots are hidden again, as the user may want to enter their pin again.
    final void resetDots() {
        // Callers pair this with digitCount = 0 and re-enabling the keys, so the dots and the
        // count stay in step.
        dotOne.setVisibility(View.INVISIBLE);
        dotTwo.setVisibility(View.INVISIBLE);
        dotThree.setVisibility(View.INVISIBLE);
        dotFour.setVisibility(View.INVISIBLE);
    }



    // To disable all the numbers in the pad after 4 numbers were entered
    final void disableKeypad() {
        // Once the keys are disabled their click listeners no longer fire, so a fifth digit cannot
        // be appended and the PIN strings stay at four digits at most.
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
        setContentView(R.layout.oxycsllm_activity_set_user_pin);
        // Makes the window fullscreen, hiding the status bar over the PIN pad.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The preferences object is read for the saved PIN at the end of onCreate and written
        // through its editor when a confirmed PIN is saved.
        prefs = new PinPreferences(this);

        //The settings here relate to the layout related info
        forgotText = (TextView) findViewById(R.id.forgot);
        titleText = (TextView) findViewById(R.id.title);
        dotOne = (ImageView) findViewById(R.id.one);
        dotTwo = (ImageView) findViewById(R.id.two);
        dotThree = (ImageView) findViewById(R.id.three);
        dotFour = (ImageView) findViewById(R.id.four);
        keyOne = (RelativeLayout) findViewById(R.id.Rel_One);
        keyTwo = (RelativeLayout) findViewById(R.id.Rel_Two);
        keyThree = (RelativeLayout) findViewById(R.id.Rel_Three);
        keyFour = (RelativeLayout) findViewById(R.id.Rel_Four);
        keyFive = (RelativeLayout) findViewById(R.id.Rel_Five);
        keySix = (RelativeLayout) findViewById(R.id.Rel_Six);
        keySeven = (RelativeLayout) findViewById(R.id.Rel_Seven);
        keyEight = (RelativeLayout) findViewById(R.id.Rel_Eight);
        keyNine = (RelativeLayout) findViewById(R.id.Rel_Nine);
        keyZero = (RelativeLayout) findViewById(R.id.Rel_Zero);
        doneButton = (RelativeLayout) findViewById(R.id.Rel_Done);
        backButton = (RelativeLayout) findViewById(R.id.Rel_Back);

        //key listeners to handle the user attempting to enter in the pin
        keyOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, pressing 1, 2, 3 and 4 in stage 1 moves digitCount from 0 to 4,
                // shows all four dots, builds firstPin "1234" and disables the keys after the last
                // press.
                if (stage == 1) {
                    // This runs before digitCount++ so the dot shown matches the press number
                    // rather than one ahead.
                    updateDots(digitCount);
                    digitCount++;
                    firstPin = firstPin + "1";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 2) {
                    updateDots(digitCount);
                    digitCount++;
                    secondPin = secondPin + "1";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 3) {
                    updateDots(digitCount);
                    digitCount++;
                    thirdPin = thirdPin + "1";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });

        // Same steps as the 1 key, appending "2".
        keyTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage == 1) {
                    updateDots(digitCount);
                    digitCount++;
                    firstPin = firstPin + "2";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 2) {
                    updateDots(digitCount);
                    digitCount++;
                    secondPin = secondPin + "2";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 3) {
                    updateDots(digitCount);
                    digitCount++;
                    thirdPin = thirdPin + "2";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });

        keyThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage == 1) {
                    updateDots(digitCount);
                    digitCount++;
                    firstPin = firstPin + "3";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 2) {
                    updateDots(digitCount);
                    digitCount++;
                    secondPin = secondPin + "3";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 3) {
                    updateDots(digitCount);
                    digitCount++;
                    thirdPin = thirdPin + "3";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });

        // Same steps as the other digit keys, appending "4".
        keyFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage == 1) {
                    updateDots(digitCount);
                    digitCount++;
                    firstPin = firstPin + "4";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 2) {
                    updateDots(digitCount);
                    digitCount++;
                    secondPin = secondPin + "4";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 3) {
                    updateDots(digitCount);
                    digitCount++;
                    thirdPin = thirdPin + "4";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });

        keyFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage == 1) {
                    updateDots(digitCount);
                    digitCount++;
                    firstPin = firstPin + "5";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 2) {
                    updateDots(digitCount);
                    digitCount++;
                    secondPin = secondPin + "5";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 3) {
                    updateDots(digitCount);
                    digitCount++;
                    thirdPin = thirdPin + "5";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });

        keySix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage == 1) {
                    updateDots(digitCount);
                    digitCount++;
                    firstPin = firstPin + "6";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 2) {
                    updateDots(digitCount);
                    digitCount++;
                    secondPin = secondPin + "6";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 3) {
                    updateDots(digitCount);
                    digitCount++;
                    thirdPin = thirdPin + "6";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });

        // Same steps as the other digit keys, appending "7".
        keySeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage == 1) {
                    updateDots(digitCount);
                    digitCount++;
                    firstPin = firstPin + "7";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 2) {
                    updateDots(digitCount);
                    digitCount++;
                    secondPin = secondPin + "7";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 3) {
                    updateDots(digitCount);
                    digitCount++;
                    thirdPin = thirdPin + "7";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });

        keyEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage == 1) {
                    updateDots(digitCount);
                    digitCount++;
                    firstPin = firstPin + "8";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 2) {
                    updateDots(digitCount);
                    digitCount++;
                    secondPin = secondPin + "8";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 3) {
                    updateDots(digitCount);
                    digitCount++;
                    thirdPin = thirdPin + "8";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });

        keyNine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage == 1) {
                    updateDots(digitCount);
                    digitCount++;
                    firstPin = firstPin + "9";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 2) {
                    updateDots(digitCount);
                    digitCount++;
                    secondPin = secondPin + "9";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 3) {
                    updateDots(digitCount);
                    digitCount++;
                    thirdPin = thirdPin + "9";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });

        // Same steps as the other digit keys, appending "0".
        keyZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage == 1) {
                    updateDots(digitCount);
                    digitCount++;
                    firstPin = firstPin + "0";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 2) {
                    updateDots(digitCount);
                    digitCount++;
                    secondPin = secondPin + "0";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                } else if (stage == 3) {
                    updateDots(digitCount);
                    digitCount++;
                    thirdPin = thirdPin + "0";
                    if (digitCount == 4) {
                        disableKeypad();
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //removes all the dots and empties the pin being entered
                resetDots();
                // Re-enables the keys so typing can start again after the keypad was locked at
                // four digits.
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
                digitCount = 0;
                // Only the string for the current stage is cleared; in stage 2 firstPin is kept,
                // so backing out of the confirmation leaves the first PIN in place.
                if (stage == 1) {
                    firstPin = "";
                } else if (stage == 2) {
                    secondPin = "";
                } else if (stage == 3) {
                    // In stage 3 firstPin holds the saved PIN, so clearing only thirdPin keeps the
                    // value the check compares against.
                    thirdPin = "";
                }
            }
        });

        //Opens the forgot password page
        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the forgot-password screen without finishing this one, so returning from
                // it lands back on the PIN pad in its current state.
                Intent intent = new Intent(OXYCSLLM_SetUserPinActivity.this, OXYCSLLM_ForgotPasswordPageActivity.class);
                startActivity(intent);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(stage == 1) {
                    //a full pin moves on to the confirmation stage
                    if (digitCount == 4) {
                        // firstPin is left untouched here because stage 2 compares the
                        // confirmation against it.
                        resetDots();
                        digitCount = 0;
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
                        stage = 2;
                        // From here the digit keys write into secondPin instead of firstPin.
                        titleText.setText("Confirm Password");
                    } else {
                        // Pressing Done with fewer than four digits discards the partial PIN and
                        // stays in stage 1.
                        Toast.makeText(OXYCSLLM_SetUserPinActivity.this, "Something Wrong..", Toast.LENGTH_SHORT).show();
                        resetDots();
                        digitCount = 0;
                        firstPin = "";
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

                }else if(stage == 2) {
                    if (digitCount == 4) {
                        // Both strings hold exactly four digits at this point, since stage 1 only
                        // advanced with four and this branch needs digitCount == 4, so the check
                        // passes only when the two PINs are the same, for example "1234" and
                        // "1234".
                        if (firstPin.endsWith(secondPin)) {
                            // The new PIN is written under the key "QUALITY" and committed
                            // straight away, before the screen can finish.
                            prefs.editor.putString("QUALITY", firstPin);
                            prefs.editor.commit();
                            // A second write stores "CHECK" as false and commits again.
                            prefs.editor.putBoolean("CHECK", false);
                            prefs.editor.commit();
                            // The intent that opened this screen decides where to go next through
                            // its "my" string extra.
                            Intent in = getIntent();
                            try {
                                String one = in.getStringExtra("my");
                                // When the extra is absent getStringExtra returns null, so equals
                                // throws and the catch block runs; when it is "one" the result is
                                // returned to the caller; any other value runs neither branch and
                                // the screen stays open.
                                if (one.equals("one")) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            } catch (Exception e) {
                                // The exception path leads on to the security question screen and
                                // finishes this one, so going back does not return to the PIN pad.
                                Intent intent = new Intent(OXYCSLLM_SetUserPinActivity.this, OXYCSLLM_SetUserSecurityQuestionActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            // On a mismatch only secondPin is cleared and the stage stays at 2, so
                            // the user retries the confirmation against the same first PIN.
                            Toast.makeText(OXYCSLLM_SetUserPinActivity.this, "Pin Not Match..", Toast.LENGTH_SHORT).show();
                            resetDots();
                            digitCount = 0;
                            secondPin = "";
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
                        // A short confirmation is discarded while firstPin and stage 2 are kept.
                        Toast.makeText(OXYCSLLM_SetUserPinActivity.this, "Minimum Length is 4.", Toast.LENGTH_SHORT).show();
                        resetDots();
                        digitCount = 0;
                        secondPin = "";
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
                } else if(stage == 3) {
                    if (digitCount == 4) {
                        // firstPin holds the saved PIN here, so this passes when the saved PIN
                        // ends with the four digits typed; with a saved "1234", typing 1, 2, 3, 4
                        // passes.
                        if (firstPin.endsWith(thirdPin)) {
                            // Both strings are cleared so stage 1 starts from empty input; nothing
                            // is saved at this step, and the new PIN is only written once it
                            // passes stage 2.
                            firstPin = "";
                            thirdPin = "";
                            resetDots();
                            digitCount = 0;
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
                            stage = 1;
                            // The title tells the user they are now creating the replacement PIN.
                            titleText.setText("New Password");
                        } else {
                            // A wrong entry clears only thirdPin and keeps stage 3, so the user
                            // can try the saved PIN again as many times as they like.
                            Toast.makeText(OXYCSLLM_SetUserPinActivity.this, "Password Not Match...", Toast.LENGTH_SHORT).show();
                            resetDots();
                            digitCount = 0;
                            thirdPin = "";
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
                        // Too few digits in stage 3 clears the attempt without leaving the check.
                        Toast.makeText(OXYCSLLM_SetUserPinActivity.this, "Minimum Length is 4.", Toast.LENGTH_SHORT).show();
                        resetDots();
                        digitCount = 0;
                        thirdPin = "";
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
            }
        });

        //let's set our defaults before this activity shows
        //without a saved pin the user creates one (stage 1),
        //otherwise the saved pin has to be entered first (stage 3)
        resetDots();
        // This is the title for the create path; the else branch below replaces it when a PIN is
        // already saved.
        titleText.setText("Create Password");
        // An empty saved PIN means none has been set, so the screen starts at stage 1 with the
        // "Create Password" title.
        if (prefs.getPin().equals("")) {
            digitCount = 0;
            stage = 1;
            firstPin = "";
            secondPin = "";
            resetDots();
        } else {
            titleText.setText("Change Password");
            digitCount = 0;
            stage = 3;
            // Loading the saved PIN into firstPin is what lets the stage 3 Done handler compare
            // the user's entry against it.
            firstPin = prefs.getPin();
            thirdPin = "";
            resetDots();
            // The forgot link is shown only on this branch, where a saved PIN exists and has to be
            // entered first.
            forgotText.setVisibility(View.VISIBLE);
        }
    }
}
