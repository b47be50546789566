/*
 * Supplies a four-page quiz pager: positions 0 to 3 map to the Bengali, English, math and general
 * knowledge quiz fragments, each built through its newInstance with a label string.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrara.freevideodownloaderbestvideodownloadingapp.fragment.BengaliQuizFragment;
import com.evrara.freevideodownloaderbestvideodownloadingapp.fragment.EnglishQuizFragment;
import com.evrara.freevideodownloaderbestvideodownloadingapp.fragment.GeneralKnowledgeQuizFragment;
import com.evrara.freevideodownloaderbestvideodownloadingapp.fragment.MathQuizFragment;

public final class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    // Returns the page fragment for the given tab position
    @Override
    public final Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for the position yet,
        // so each page is created once and then kept.
        switch (position) {
            case 0:
                return BengaliQuizFragment.newInstance("FirstFragment, Instance 1");
            case 1:
                return EnglishQuizFragment.newInstance("PRMBHRILSRF_SecondFragment, Instance 2");
            case 2:
                return MathQuizFragment.newInstance("PRMBHRILSRF_ThirdFragment, Instance 3");
            // Position 3 lands here, and so would any other value outside 0 to 2.
            default:
                return GeneralKnowledgeQuizFragment.newInstance("PRMBHRILSRF_ForthFragment, Instance 4");
        }
    }

    // Number of tabs
    @Override
    public final int getCount() {
        // Must match the switch above; a larger count without new cases would show more general
        // knowledge pages.
        return 4;
    }
}
