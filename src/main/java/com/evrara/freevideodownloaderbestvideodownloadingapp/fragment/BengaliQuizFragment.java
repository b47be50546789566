/*
 * A QuizFragment whose factory stores the given text as its argument.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.fragment;

public class BengaliQuizFragment extends QuizFragment {

    public static BengaliQuizFragment newInstance(String text) {
        return withText(new BengaliQuizFragment(), text);
    }
}
