/*
 * Keeps the running Application in a static field so that code without a Context, such as
 * SharedPrefUtil and SupportUtil, can reach it. It also starts the MCQ screens from that context.
 * An application context has no task of its own, so both launchers add FLAG_ACTIVITY_NEW_TASK.
 * getInstance returns null until onCreate has run.
 */
package letest.ncertbooks;

import android.app.Application;
import android.content.Intent;

import com.mcq.activity.MCQTestActivity;
import com.mcq.bean.MCQMockHomeBean;
import com.squareup.picasso.PicassoProvider;

import letest.ncertbooks.model.CategoryProperty;

/**
 * The app's Application: its single instance, and the entry points into the MCQ screens.
 */
public class McqApplication extends Application {
    /** Host key of the MCQ server; the preferences may name its base URL under this key. */
    public static final String MCQ_HOST = "mcq_host";

    private static McqApplication instance;

    public static McqApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Gives Picasso.get() its context, as the declared PicassoProvider does where content
        // providers start (Robolectric starts none).
        new PicassoProvider().attachInfo(this, null);
    }

    /** Opens the mode chooser of the category with this id, served by the given host. */
    public void openMcqCategory(int id, String host) {
        Intent intent = new Intent(this, PlayModeActivity.class);
        intent.putExtra("cat_id", id);
        // The category travels twice, once as the cat_id int and once inside the serialized
        // CategoryProperty with its host. That host is the preferences key from which
        // SupportUtil.downloadMCQWithGrandCatID reads the server's base URL.
        intent.putExtra("data", new CategoryProperty().setId(id).setHost(host));
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the MCQ test screen on the questions that the query selects. */
    public void startMcqTest(CategoryProperty property, int catId, String query, MCQMockHomeBean mockBean,
                             boolean isFirstFlag, boolean isSecondFlag) {
        Intent intent = new Intent(this, MCQTestActivity.class);
        intent.putExtra("cat_property", property);
        intent.putExtra("cat_id", catId);
        intent.putExtra("query", query);
        // The mock bean goes under data, the same key that openMcqCategory uses for its
        // CategoryProperty, but it is read by a different screen.
        intent.putExtra("data", mockBean);
        intent.putExtra("first_flag", isFirstFlag);
        intent.putExtra("second_flag", isSecondFlag);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
