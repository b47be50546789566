/*
 * A QuizFragment; newInstance builds one that carries the text to show.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.fragment;

public class GeneralKnowledgeQuizFragment extends QuizFragment {

    public static GeneralKnowledgeQuizFragment newInstance(String text) {
        return withText(new GeneralKnowledgeQuizFragment(), text);
    }
}
