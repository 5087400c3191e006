// Stand-in for the MCQ library's SQLite helper (not served): the table of downloaded questions.
package gk.mokerlib.paid.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    public static final String TABLE_MCQ = "mcq";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CAT_ID = "cat_id";
    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_OPTIONS = "options";
    public static final String COLUMN_ANSWER = "answer";

    public DbHelper(Context context) {
        super(context, "mcq.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_MCQ + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, " + COLUMN_CAT_ID + " INTEGER, "
                + COLUMN_QUESTION + " TEXT, " + COLUMN_OPTIONS + " TEXT, " + COLUMN_ANSWER + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
