/*
 * Holds the small helpers that the screens share: a connectivity check, toasts, a launcher for the
 * MCQ list, and a background download that fills the MCQ table. The download looks up the server
 * base URL in the preferences by host key, fetches the category's JSON on a new thread, and writes
 * each question through DbHelper. It then posts the outcome to the MCQTest callback through a
 * main-looper Handler.
 */
package letest.ncertbooks.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import com.mcq.activity.MCQListActivity;
import com.mcq.bean.MCQCategoryProperty;
import com.mcq.listeners.MCQTest;

import gk.mokerlib.paid.util.DbHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import letest.ncertbooks.McqApplication;
import letest.ncertbooks.R;

/**
 * Network checks, toasts and the MCQ download.
 */
public class SupportUtil {

    public static boolean isNotConnected(Context context) {
        // With no active network the call gives null, which counts as not connected, as does a
        // network that exists but is not connected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    public static void showToastInternet(Context context) {
        Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    public static void showToastCentre(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void callMcqListActivity(Activity activity, MCQCategoryProperty property) {
        activity.startActivity(new Intent(activity, MCQListActivity.class).putExtra("cat_property", property));
    }

    /**
     * Asks the MCQ server of the host for the category's questions (a JSON array of objects with
     * id, question, options and answer) off the main thread, and stores them under catId. The
     * callback runs on the main thread: success when any question was stored, else the reason.
     */
    public static void downloadMCQWithGrandCatID(String host, String query, int catId, int subCatId,
                                                 MCQTest.DownloadWithQuery callback) {
        // The application context outlives any screen, so the worker thread still holds a valid
        // context after the caller closes.
        Context context = McqApplication.getInstance();
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(host, context.getString(R.string.mcq_server_url));
        // The Handler is created on the calling thread but bound to the main looper, so the
        // callback runs on the main thread whichever thread calls this method.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String reason = null;
            // try-with-resources closes the DbHelper on every exit, including a failed request or
            // an unreadable body.
            try (DbHelper dbHelper = new DbHelper(context)) {
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + catId + ".json").openConnection();
                // Any status other than 200 becomes the reason, for example HTTP 404, and nothing
                // is written.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    reason = "HTTP " + connection.getResponseCode();
                } else {
                    // The \A delimiter makes next() return the whole body as one token. An empty
                    // body makes next() throw, and the catch turns that into the reason.
                    JSONArray questions = new JSONArray(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    for (int i = 0; i < questions.length(); i++) {
                        JSONObject question = questions.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        // The question's own id is the row key. With CONFLICT_REPLACE, downloading
                        // the same question again overwrites its row instead of failing.
                        values.put(DbHelper.COLUMN_ID, question.getInt("id"));
                        // Rows take the requested catId rather than any value from the JSON.
                        values.put(DbHelper.COLUMN_CAT_ID, catId);
                        values.put(DbHelper.COLUMN_QUESTION, question.getString("question"));
                        // Options are stored as the array's JSON text, for example ["Na","S"].
                        values.put(DbHelper.COLUMN_OPTIONS, question.getJSONArray("options").toString());
                        values.put(DbHelper.COLUMN_ANSWER, question.getString("answer"));
                        db.insertWithOnConflict(DbHelper.TABLE_MCQ, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    // An empty array counts as a failure with the reason No questions, even though
                    // the request succeeded.
                    if (questions.length() == 0) reason = "No questions";
                }
            } catch (Exception e) {
                // Any exception, from a network error to a missing field such as answer, becomes
                // the reason through its toString.
                reason = e.toString();
            }
            // The lambda cannot capture reason because it is reassigned, so it is copied to an
            // effectively final local.
            String message = reason;
            // success is true only when reason stayed null, meaning at least one question was
            // stored; the message is then Downloaded.
            mainHandler.post(() -> callback.openMCQ(message == null, message == null ? "Downloaded" : message));
        }).start();
    }
}
