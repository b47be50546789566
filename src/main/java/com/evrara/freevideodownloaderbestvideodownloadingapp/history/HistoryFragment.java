/*
 * addPage, called by the browser, opens history.db, inserts one url row and closes the database.
 * onViewCreated opens the same database, reads every url into a list and shows it. open creates
 * the one-column table on first use, so either path works on a fresh install.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.history;

import android.app.ListFragment;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages that the browser showed, newest first, from the history database on the device.
 */
public class HistoryFragment extends ListFragment {

    private static SQLiteDatabase open(Context context) {
        // The database file is private to the app.
        SQLiteDatabase db = context.openOrCreateDatabase("history.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS history (url TEXT NOT NULL)");
        return db;
    }

    /** Records a page that the browser showed. */
    public static void addPage(Context context, String url) {
        SQLiteDatabase db = open(context);
        ContentValues values = new ContentValues();
        values.put("url", url);
        // Each visit is a new row, so an address visited twice appears twice.
        db.insert("history", null, values);
        db.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.oxycsllm_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> pages = new ArrayList<>();
        SQLiteDatabase db = open(getActivity());
        // Rows get rising rowids as they are inserted, so descending rowid lists the newest visit
        // first. The list is read once, when the view is made.
        Cursor cursor = db.rawQuery("SELECT url FROM history ORDER BY rowid DESC", null);
        while (cursor.moveToNext()) {
            pages.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, pages));
    }
}
