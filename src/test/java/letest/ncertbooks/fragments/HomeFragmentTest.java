/*
 * Robolectric tests of the home screen that MainActivity shows. They cover the list built from the
 * stored home JSON, rank ordering, search filtering, row rebinding and the screens that clicks
 * open. setUp starts a fresh MainActivity for each test and drains the main looper so the list is
 * laid out. The helpers read rows from rvBooks, which holds view holders only for laid-out rows.
 * idleUntil is shared with PlayModeFragmentTest for results that other threads post back.
 */
package letest.ncertbooks.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.ChemstryDPPActivity;
import letest.ncertbooks.MainActivity;
import letest.ncertbooks.NewSubjectsActivity;
import letest.ncertbooks.PlayModeActivity;
import letest.ncertbooks.R;
import letest.ncertbooks.home.HomeBookAdapter;
import letest.ncertbooks.model.CategoryProperty;
import letest.ncertbooks.model.HomeBeanData;
import letest.ncertbooks.result.utils.SharedPrefUtil;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainActivity activity;
    private RecyclerView rvBooks;

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times, each time sleeping 20 ms of real time and then advancing the
        // paused looper by 20 ms, so it waits about four seconds in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // idleFor also moves the looper clock forward, so delayed posts come due as well as
            // those already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checks once more after the loop, so a condition that never held fails the test instead
        // of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void setUp() {
        // setup runs create, start, resume and visible, so the fragment is attached and the
        // options menu is built.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        rvBooks = activity.findViewById(R.id.rvBooks);
    }

    private String titleAt(int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and this
        // line then throws. Callers therefore scroll or idle first.
        return ((TextView) rvBooks.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_item_title)).getText().toString();
    }

    private HomeFragment fragment() {
        // MainActivity adds exactly one fragment, so it is first in the list.
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void homeListShowsStoredJsonInRankOrder() {
        // The stored home JSON is already present after launch and names the first row's title.
        assertTrue(SharedPrefUtil.getHomeListJson().contains("Quantitative Aptitude"));
        assertEquals(17, rvBooks.getAdapter().getItemCount());
        assertEquals("Quantitative Aptitude", titleAt(0));
        RecyclerView.ViewHolder first = rvBooks.findViewHolderForAdapterPosition(0);
        assertEquals("Ace CUET with expert Quantitative Aptitude notes.",
                ((TextView) first.itemView.findViewById(R.id.tv_item_sub_title)).getText().toString());
        // The row background is the row's bg_color parsed as an opaque ARGB colour.
        assertEquals(0xFFE8E8E8, ((ColorDrawable) first.itemView.getBackground()).getColor());
        // Row 16 is off screen on a fresh list, so it is scrolled to and laid out before titleAt
        // can find its holder.
        rvBooks.scrollToPosition(16);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sociology", titleAt(16));
    }

    @Test
    public void subCategoriesAreSortedByRank() throws Exception {
        HomeFragment fragment = HomeFragment.newInstance();
        // The private homeJson field is set by reflection before the fragment is attached, so its
        // list is built from this JSON.
        java.lang.reflect.Field json = HomeFragment.class.getDeclaredField("homeJson");
        json.setAccessible(true);
        // The rows are given as C, A, B with ranks 3, 1, 2, and must come out A, B, C, which shows
        // they are sorted by rank rather than kept in input order.
        json.set(fragment, "{\"home_page_json\":[{\"rank\":1,\"sub_category\":[{\"title\":\"C\",\"rank\":3},"
                + "{\"title\":\"A\",\"rank\":1},{\"title\":\"B\",\"rank\":2}]}]}");
        // commitNow attaches the fragment at once, replacing the one from setUp.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The replaced fragment's list view is gone, so the RecyclerView is looked up again.
        rvBooks = activity.findViewById(R.id.rvBooks);
        assertEquals("A", titleAt(0));
        assertEquals("B", titleAt(1));
        assertEquals("C", titleAt(2));
    }

    @Test
    public void searchFiltersRowsByTitleIgnoringCase() throws Exception {
        // The search box is the action view of the menu item built during setup.
        SearchView searchView = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // false means nothing is submitted, so the filter runs on the text change alone.
        searchView.setQuery("math", false);
        // Matching ignores case, so math finds Mathematics. The wait also requires the holder,
        // because the filtered list is laid out on a later pass.
        idleUntil(() -> rvBooks.getAdapter().getItemCount() == 1 && rvBooks.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Mathematics", titleAt(0));
        searchView.setQuery("nothing like it", false);
        idleUntil(() -> rvBooks.getAdapter().getItemCount() == 0);
        // Clearing the query brings back all 17 rows.
        searchView.setQuery("", false);
        idleUntil(() -> rvBooks.getAdapter().getItemCount() == 17);
    }

    @Test
    public void tappingARowOpensItsSubjects() {
        rvBooks.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSubjectsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(39241, intent.getIntExtra("classid", 0));
        assertEquals("Quantitative Aptitude", intent.getStringExtra("tag_download"));
        // The default is true, so reading false shows the extra was put as false rather than left
        // out.
        assertFalse(intent.getBooleanExtra("is_ranking_enable", true));
        assertEquals("Quantitative Aptitude", ((HomeBeanData) intent.getSerializableExtra("data")).getTitle());
        // NewSubjectsActivity titles itself from the title extra, so this shows the intent also
        // carries the row's title under that key.
        assertEquals("Quantitative Aptitude", Robolectric.buildActivity(NewSubjectsActivity.class, intent).setup().get().getTitle());
    }

    @Test
    public void reboundRowDropsThePreviousColourAndImage() throws Exception {
        HomeBeanData shown = new HomeBeanData();
        shown.setBgColor("#FF0000");
        // A file: URI to a drawable in the source tree, resolved against the working directory, so
        // the image loads without a network.
        shown.setImageUrl(new File("src/main/res/drawable/ic_play_mode.png").toURI().toString());
        // The click listener is a Kotlin function returning Unit, hence kotlin.Unit.INSTANCE. The
        // adapter is built directly so that one holder can be bound twice.
        HomeBookAdapter adapter = new HomeBookAdapter(Arrays.asList(shown, new HomeBeanData()), data -> kotlin.Unit.INSTANCE);
        HomeBookAdapter.BookViewHolder row = adapter.createViewHolder(rvBooks, 0);
        ImageView image = row.itemView.findViewById(R.id.iv_item_image);
        adapter.bindViewHolder(row, 0);
        // The image arrives asynchronously, so the test waits until it is set before rebinding.
        idleUntil(() -> image.getDrawable() != null);
        // Row 1 has neither colour nor image, so rebinding the same holder must clear both rather
        // than keep row 0's.
        adapter.bindViewHolder(row, 1);
        assertNull(row.itemView.getBackground());
        assertNull(image.getDrawable());
    }

    /**
     * Builds a row with the given type and id and passes it to the fragment's click handler.
     */
    private Intent dispatch(int type, int id) {
        HomeBeanData data = new HomeBeanData();
        data.setType(type);
        data.setId(id);
        data.setTitle("Item");
        data.setImageUrl("https://example.com/item.png");
        data.setHost("item_host");
        fragment().dispatchItemClick(activity, data);
        // Returns the next intent recorded on the application's shadow; null means the type opened
        // nothing, as for type 1 below.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void typeCodesRouteToTheirScreens() {
        assertEquals(NewSubjectsActivity.class.getName(), dispatch(1041, 7).getComponent().getClassName());

        Intent books = dispatch(38, 8);
        assertEquals(BooksActivity.class.getName(), books.getComponent().getClassName());
        assertEquals(8, books.getIntExtra("subjectId", 0));
        // The default is true, so false shows the extra was set.
        assertFalse(books.getBooleanExtra("IS_CONTENT_ARTICLE", true));
        // BooksActivity titles itself from subjectName, so Item shows that the row title is sent
        // under that key.
        assertEquals("Item", Robolectric.buildActivity(BooksActivity.class, books).setup().get().getTitle());

        Intent dpp = dispatch(50, 9);
        assertEquals(ChemstryDPPActivity.class.getName(), dpp.getComponent().getClassName());
        assertEquals(9, dpp.getIntExtra("langids", 0));
        assertEquals("Item", dpp.getStringExtra("title_sub_cat"));
        // With id 9 no image extra is sent. Only id 43164 adds image_url and host_type, taken from
        // the row's imageUrl and host.
        assertFalse(dpp.hasExtra("image_url"));
        Intent dppWithImage = dispatch(50, 43164);
        assertEquals("https://example.com/item.png", dppWithImage.getStringExtra("image_url"));
        assertEquals("item_host", dppWithImage.getStringExtra("host_type"));

        Intent mcq = dispatch(1039, 4556);
        assertEquals(PlayModeActivity.class.getName(), mcq.getComponent().getClassName());
        assertEquals(4556, mcq.getIntExtra("cat_id", 0));
        // The id also arrives inside the serialized CategoryProperty, as openMcqCategory builds
        // it.
        assertEquals(4556, ((CategoryProperty) mcq.getSerializableExtra("data")).getId());

        assertNull(dispatch(1, 10));
    }
}
