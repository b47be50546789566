/*
 * Checks that TabPagerAdapter maps positions 0 to 3 to four quiz fragment classes, and that each
 * page shows its own text in R.id.quizText once attached. An activity is started only to provide a
 * support FragmentManager, both for the adapter and for the transactions that attach each page.
 * Each page is added to android.R.id.content in turn and inspected before the next one is built.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_HowToDownloadActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.adapter.TabPagerAdapter;
import com.evrara.freevideodownloaderbestvideodownloadingapp.fragment.BengaliQuizFragment;
import com.evrara.freevideodownloaderbestvideodownloadingapp.fragment.EnglishQuizFragment;
import com.evrara.freevideodownloaderbestvideodownloadingapp.fragment.GeneralKnowledgeQuizFragment;
import com.evrara.freevideodownloaderbestvideodownloadingapp.fragment.MathQuizFragment;

import org.junit.Test;

public class TabPagerAdapterTest extends AppTestBase {

    @Test
    public void fourQuizPagesWithTheirTexts() {
        AppCompatActivity activity = start(OXYCSLLM_HowToDownloadActivity.class);
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager());
        // The count of 4 also sets the bounds of both arrays and the loop below.
        assertEquals(4, adapter.getCount());
        Class<?>[] pages = {BengaliQuizFragment.class, EnglishQuizFragment.class, MathQuizFragment.class, GeneralKnowledgeQuizFragment.class};
        String[] texts = {"FirstFragment, Instance 1", "PRMBHRILSRF_SecondFragment, Instance 2",
                "PRMBHRILSRF_ThirdFragment, Instance 3", "PRMBHRILSRF_ForthFragment, Instance 4"};
        for (int position = 0; position < 4; position++) {
            Fragment page = adapter.getItem(position);
            assertEquals(pages[position], page.getClass());
            // commitNow() attaches the page at once, so getView() on the next line returns its
            // inflated view instead of null.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            assertEquals(texts[position], ((TextView) page.getView().findViewById(R.id.quizText)).getText().toString());
        }
    }
}
