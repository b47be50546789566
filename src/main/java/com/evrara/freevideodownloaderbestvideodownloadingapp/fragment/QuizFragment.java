/*
 * withText stores the text under "text" in the arguments, and onCreateView later reads it into
 * R.id.quizText. Every subclass's newInstance goes through withText.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;

/**
 * A quiz page: it keeps its text in its arguments and shows it in its view.
 */
public abstract class QuizFragment extends Fragment {

    /**
     * Generic so each subclass's factory returns its own type. Arguments are kept when the system
     * recreates a fragment, which a field set in a constructor would not be.
     */
    static <T extends QuizFragment> T withText(T fragment, String text) {
        Bundle args = new Bundle();
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oxycsllm_fragment_quiz, container, false);
        ((TextView) view.findViewById(R.id.quizText)).setText(getArguments().getString("text"));
        return view;
    }
}
