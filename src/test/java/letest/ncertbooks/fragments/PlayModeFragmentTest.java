/*
 * Robolectric tests of the category mode chooser that PlayModeActivity hosts. They cover which
 * tiles show for each category id, the play options child fragment, the stored play level, the
 * screen each tile opens, the offline warning, and the download-then-test path. Each test builds
 * its intent the way the app does, through McqApplication.openMcqCategory, and then sets up a
 * PlayModeActivity with it. open keeps the latest activity in a field, so the helpers read the
 * screen most recently opened. The download tests run a loopback HTTP server whose URL is stored
 * under the host key.
 */
package letest.ncertbooks.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcq.activity.MCQListActivity;
import com.mcq.activity.MCQTestActivity;
import com.mcq.bean.MCQMockHomeBean;
import com.mcq.bean.MCQCategoryProperty;
import com.mcq.fragment.MCQPlayOptionFragment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.ChemstryDPPActivity;
import letest.ncertbooks.ClassesActivity;
import letest.ncertbooks.McqApplication;
import letest.ncertbooks.PlayModeActivity;
import letest.ncertbooks.R;
import letest.ncertbooks.SubjectsActivity;
import letest.ncertbooks.mcq.activity.MCQIntermediateActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayModeFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PlayModeActivity activity;

    /** The intent that McqApplication.openMcqCategory starts for the category. */
    private Intent categoryIntent(int catId) {
        // Robolectric runs McqApplication.onCreate before each test, so getInstance is set, and
        // the start is only recorded on the application shadow.
        McqApplication.getInstance().openMcqCategory(catId, McqApplication.MCQ_HOST);
        // getNextStartedActivity removes the intent from the shadow's queue, so later reads see
        // only later starts. Tiles extend tag_download, so Class 9 becomes Class 9->Note.
        return shadowOf(app).getNextStartedActivity().putExtra("tag_download", "Class 9");
    }

    private ActivityController<PlayModeActivity> open(Intent intent) {
        // setup brings the activity to resumed and visible, and the idle lets work posted during
        // start-up run before any checks.
        ActivityController<PlayModeActivity> controller = Robolectric.buildActivity(PlayModeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call replaces the field, so visibility and playOptions read only the latest screen.
        activity = controller.get();
        return controller;
    }

    private MCQPlayOptionFragment playOptions() {
        // The options live in a child fragment of the first fragment, inside R.id.container; this
        // returns null when none was added.
        return (MCQPlayOptionFragment) activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentById(R.id.container);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void tilesShowPerCategory() {
        open(categoryIntent(4556));
        assertEquals(View.VISIBLE, visibility(R.id.ll_practice_mode));
        assertEquals(View.VISIBLE, visibility(R.id.ll_notes_questions));
        assertEquals(View.VISIBLE, visibility(R.id.ll_notes_questions_word));
        assertEquals("Note", ((TextView) activity.findViewById(R.id.ll_note)).getText().toString());

        open(categoryIntent(4518));
        assertEquals(View.VISIBLE, visibility(R.id.ll_practice_mode));
        assertEquals(View.GONE, visibility(R.id.ll_notes_questions));

        open(categoryIntent(1));
        assertEquals(View.GONE, visibility(R.id.ll_practice_mode));

        // The isDisableFirstRow extra hides the first row even for a category that shows all its
        // tiles.
        open(categoryIntent(4556).putExtra("isDisableFirstRow", true));
        assertEquals(View.GONE, visibility(R.id.ll_first_row));
    }

    @Test
    public void playOptionsFillTheContainer() {
        open(categoryIntent(4556));
        MCQPlayOptionFragment options = playOptions();
        // The fragment receives the category as a Serializable under cat_property in its
        // arguments. Without an image URL it carries a drawable resource id.
        MCQCategoryProperty property = (MCQCategoryProperty) options.requireArguments().getSerializable("cat_property");
        assertEquals(4556, property.getCatId());
        assertEquals(R.drawable.category_tab_quiz, property.getImageResId());
        assertEquals(R.drawable.ic_gk_history, property.getImageRes().get(6)[5]);
        LinearLayout list = (LinearLayout) options.requireView();
        assertEquals(6, list.getChildCount());
        assertEquals("Speed Test", ((TextView) list.getChildAt(5)).getText().toString());

        Intent withImage = categoryIntent(4556);
        ((MCQCategoryProperty) withImage.getSerializableExtra("data")).setImageUrl("https://example.com/quiz.png");
        open(withImage);
        options = playOptions();
        assertEquals(0, ((MCQCategoryProperty) options.requireArguments().getSerializable("cat_property")).getImageResId());

        // An intent holding only cat_id, without the data property, yields no options fragment at
        // all.
        open(new Intent(app, PlayModeActivity.class).putExtra("cat_id", 4556));
        assertEquals(null, playOptions());
    }

    @Test
    public void levelShowsTheStoredPlayLevel() {
        ActivityController<PlayModeActivity> controller = open(categoryIntent(4556));
        TextView level = activity.findViewById(R.id.tvStartedTest);
        // With no level stored, AppPreferences.getPlayLevel falls back to 1.
        assertEquals("Current level : 1", level.getText().toString());
        // commit writes synchronously, so the value is stored before the resume.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("play_level_4556", 4).commit();
        // The level is read again on resume, so pausing and resuming shows 4 without reopening the
        // screen.
        controller.pause().resume();
        assertEquals("Current level : 4", level.getText().toString());
    }

    /**
     * Opens the category, taps one tile and returns the intent the activity started, or null.
     */
    private Intent click(int catId, int tileId) {
        open(categoryIntent(catId));
        activity.findViewById(tileId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, String key, int id, Intent intent) {
        // The id key differs by screen: classid, langids, subjectId or cat_id. The default is 0,
        // so a missing extra fails any nonzero id.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra(key, 0));
    }

    @Test
    public void tileClicksOpenTheirScreens() {
        Intent note = click(4556, R.id.ll_note);
        assertOpens(SubjectsActivity.class, "classid", 4556, note);
        // The tile label is appended to the incoming tag_download after ->.
        assertEquals("Class 9->Note", note.getStringExtra("tag_download"));
        assertEquals("Note", Robolectric.buildActivity(SubjectsActivity.class, note).setup().get().getTitle());

        // Practice opens a different screen and id per category: 4668 gives langids 10850, while
        // 4556 gives BooksActivity with subjectId 10851.
        assertOpens(ChemstryDPPActivity.class, "langids", 10850, click(4668, R.id.ll_practice_mode));
        assertOpens(ChemstryDPPActivity.class, "langids", 10849, click(4615, R.id.ll_practice_mode));
        assertOpens(ChemstryDPPActivity.class, "langids", 4549, click(4549, R.id.ll_practice_mode));
        assertOpens(BooksActivity.class, "subjectId", 10851, click(4556, R.id.ll_practice_mode));
        Intent dpp = click(4518, R.id.ll_practice_mode);
        // 6099 is the HomeListData entry whose PublisherModel flag is true, matching tabs_show
        // true.
        assertOpens(ClassesActivity.class, "langids", 6099, dpp);
        assertEquals("DPP", dpp.getStringExtra("title"));
        assertTrue(dpp.getBooleanExtra("tabs_show", false));
        // The default is true, so false shows the extra was set.
        assertEquals(false, click(4542, R.id.ll_practice_mode).getBooleanExtra("tabs_show", true));

        Intent training = click(4556, R.id.ll_training_mode);
        assertOpens(MCQIntermediateActivity.class, "cat_id", 4556, training);
        // Training and challenge open the same MCQIntermediateActivity, with data true and false,
        // and the screen titles itself from title.
        assertTrue(training.getBooleanExtra("data", false));
        assertEquals("Training", Robolectric.buildActivity(MCQIntermediateActivity.class, training).setup().get().getTitle());
        Intent challenge = click(4556, R.id.ll_challenge_mode);
        assertEquals(false, challenge.getBooleanExtra("data", true));
        assertEquals("Challenge", challenge.getStringExtra("title"));

        Intent game = click(4556, R.id.ll_play_game);
        assertEquals(MCQListActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(R.drawable.train_and_prctices, ((MCQCategoryProperty) game.getSerializableExtra("cat_property")).getImageResId());

        assertOpens(BooksActivity.class, "subjectId", 43318, click(4556, R.id.ll_notes_questions));
        assertOpens(BooksActivity.class, "subjectId", 43319, click(4615, R.id.ll_notes_questions));
        assertOpens(BooksActivity.class, "subjectId", 43320, click(4668, R.id.ll_notes_questions));
    }

    @Test
    public void offlineClickWarnsAndStillOpens() {
        // A null active network makes SupportUtil.isNotConnected true.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertOpens(SubjectsActivity.class, "classid", 4556, click(4556, R.id.ll_note));
        // The click still opens the note screen; the toast only warns.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    /** Serves body for category 4556 only, from a server on loopback that the host key names. */
    private HttpServer serve(String body) throws Exception {
        // Port 0 lets the system choose a free loopback port, and backlog 0 uses the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The body is sent with either status. The length is bytes.length, the UTF-8 byte
            // count, which must match what is written.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/4556.json") ? 200 : 404, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Stores the base URL, ending in a slash, under the key that openMcqCategory passes as
        // host, so SupportUtil appends the category id and .json to it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(McqApplication.MCQ_HOST, "http://localhost:" + server.getAddress().getPort() + "/").commit();
        return server;
    }

    @Test
    public void challengeByPlayDownloadsAndStartsTheTest() throws Exception {
        // One question in the shape SupportUtil stores: id, question, options array and answer.
        HttpServer server = serve("[{\"id\":7,\"question\":\"Symbol of sodium?\",\"options\":[\"Na\",\"S\"],\"answer\":\"Na\"}]");
        // Level 4 is stored before opening and comes back as the mock test's title, Level 4.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("play_level_4556", 4).commit();
        open(categoryIntent(4556));
        activity.findViewById(R.id.ll_challenge_by_play).performClick();
        // The download runs on its own thread and posts back to the main looper, so the test polls
        // until a start is recorded.
        HomeFragmentTest.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        server.stop(0);
        Intent test = shadowOf(app).getNextStartedActivity();
        assertEquals(MCQTestActivity.class.getName(), test.getComponent().getClassName());
        MCQMockHomeBean bean = (MCQMockHomeBean) test.getSerializableExtra("data");
        assertEquals("Level 4", bean.getTitle());
        assertEquals(33, bean.getTestTime());
        MCQTestActivity screen = Robolectric.buildActivity(MCQTestActivity.class, test).setup().get();
        TextView shown = (TextView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The test screen shows the time above the downloaded question's text.
        assertEquals("Time : 33 min\nSymbol of sodium?", shown.getText().toString());
    }

    @Test
    public void challengeByPlayWithoutQuestionsShowsTheError() throws Exception {
        HttpServer server = serve("[]");
        open(categoryIntent(4615));
        activity.findViewById(R.id.ll_challenge_by_play).performClick();
        // The failure comes back on the main looper from the download thread, so the test polls
        // for the toast text.
        HomeFragmentTest.idleUntil(() -> "Error , Please try later".equals(ShadowToast.getTextOfLatestToast()));
        server.stop(0);
        // No test screen was started after the failure.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
