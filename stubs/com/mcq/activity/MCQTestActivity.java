// Stand-in for the MCQ library's test screen (not served): the test's title and time, and the
// questions that the "query" extra selects from DbHelper's table.
package com.mcq.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mcq.bean.MCQMockHomeBean;

import gk.mokerlib.paid.util.DbHelper;

public class MCQTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MCQMockHomeBean bean = (MCQMockHomeBean) getIntent().getSerializableExtra("data");
        setTitle(bean.getTitle());
        StringBuilder text = new StringBuilder("Time : " + bean.getTestTime() + " min");
        try (DbHelper dbHelper = new DbHelper(this);
             Cursor cursor = dbHelper.getReadableDatabase().query(DbHelper.TABLE_MCQ, new String[]{DbHelper.COLUMN_QUESTION},
                     getIntent().getStringExtra("query"), null, null, null, DbHelper.COLUMN_ID)) {
            while (cursor.moveToNext()) text.append('\n').append(cursor.getString(0));
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
