/*
 * A QuizFragment made by newInstance with its text.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.fragment;

public class MathQuizFragment extends QuizFragment {

    public static MathQuizFragment newInstance(String text) {
        return withText(new MathQuizFragment(), text);
    }
}
