/*
 * A QuizFragment that newInstance creates with the given text.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.fragment;

public class EnglishQuizFragment extends QuizFragment {

    public static EnglishQuizFragment newInstance(String text) {
        return withText(new EnglishQuizFragment(), text);
    }
}
