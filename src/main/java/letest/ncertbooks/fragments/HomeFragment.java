/*
 * Builds a scrollable, searchable list of subject tiles from a JSON string held in the class, and
 * opens a screen for whichever tile is tapped. onCreateView calls loadHomeList first, which writes
 * the JSON to SharedPrefUtil, reads it back, parses it with Gson and sorts the tiles by rank into
 * subjects. It then calls initViews, which hands that list to a HomeBookAdapter and adds a search
 * menu. Taps come back through onItemClick to dispatchItemClick, which picks the target activity
 * from the tile's type code.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import letest.ncertbooks.home.HomeBookAdapter;
import base.BaseFragment;

import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.ChemstryDPPActivity;
import letest.ncertbooks.McqApplication;
import letest.ncertbooks.NewSubjectsActivity;
import letest.ncertbooks.R;
import letest.ncertbooks.model.HomeBean;
import letest.ncertbooks.model.HomeBeanData;
import letest.ncertbooks.model.HomeBeanEntity;
import letest.ncertbooks.result.utils.SharedPrefUtil;

public class HomeFragment extends BaseFragment {

    private View rootView;
    private Activity activity;
    /**
     * Created in initViews; the search menu's query listener filters through it, so the menu is
     * only added after it exists.
     */
    private HomeBookAdapter adapter;
    /**
     * Stays null until loadHomeList finds a sub-category list; while it is null, initViews shows
     * nothing and adds no search menu.
     */
    private List<HomeBeanData> subjects = null;

    /**
     * Built-in home data: a single home_page_json entry whose sub_category array holds 17 tiles
     * ranked 1 to 17, each with type 1005, so every tap here goes to openSubjects.
     */
    private String homeJson = "{" +
            "\"home_page_json\":[{\"id\":2920,\"have_more_button\":false,\"rank\":1,\"sub_category\":[{\"title\":\"Quantitative Aptitude\",\"sub_title\":\"Ace CUET with expert Quantitative Aptitude notes.\",\"bg_color\":\"#E8E8E8\",\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/5a6koBLiBtns3EtTDtaw.png\",\"id\":39241,\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":1,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"Numerical Aptitude Data Interpretation\",\"sub_title\":\"Ace CUET with expert Numerical Aptitude Data Interpretation notes.\",\"bg_color\":\"#FFD580\",\"id\":39210,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/EH0jBUBb65QVj04Gi8rC.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":2,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"Reasoning\",\"sub_title\":\"Ace CUET with expert Reasoning notes.\",\"bg_color\":\"#D8BFD8\",\"id\":39238,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/Y8q7rOqAHR3AYFTt48bH.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":3,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"General Knowledge\",\"sub_title\":\"Ace CUET with expert General Knowledge notes.\",\"bg_color\":\"#FF6347\",\"id\":39206,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/E9VUdf9nYnzxJosv1YV3.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":4,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"English\",\"sub_title\":\"Ace CUET with expert English notes.\",\"bg_color\":\"#ADD8E6\",\"id\":39192,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/dm4z69gr9fLfvnEkxN5o.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":5,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"Hindi\",\"sub_title\":\"Ace CUET with expert Hindi notes.\",\"bg_color\":\"#FFA500\",\"id\":39634,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/iUempRWhJqsgpuvPhH13.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":6,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"Mathematics\",\"sub_title\":\"Ace CUET with expert Mathematics notes.\",\"bg_color\":\"#ADD8E6\",\"id\":39638,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/T9H35WVQeA8hensEuBSN.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":7,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"Physics\",\"sub_title\":\"Ace CUET with expert Physics notes.\",\"bg_color\":\"#91DDB6\",\"id\":39642,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/SFxwICwol2UitA7gjpNy.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":8,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"Chemistry\",\"sub_title\":\"Ace CUET with expert Chemistry notes.\",\"bg_color\":\"#FFA500\",\"id\":39646,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/kT2POK8AKuMxscVby6G2.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":9,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"Biology\",\"sub_title\":\"Ace CUET with expert Biology notes.\",\"bg_color\":\"#98FB98\",\"id\":39650,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/h4Bo78vJM3sgmNDZR0kz.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":10,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"Accountancy\",\"sub_title\":\"Ace CUET with expert Accountancy notes.\",\"bg_color\":\"#E0F8B8\",\"id\":39658,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/I1rasmTeCRPfkhz8MM5g.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":11,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"Business Studies\",\"sub_title\":\"Ace CUET with expert Business Studies notes.\",\"bg_color\":\"#B0E0E6\",\"id\":39662,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/0wijzm9SAUcHu3et5Oms.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":12,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"Economics\",\"sub_title\":\"Ace CUET with expert Economics notes.\",\"bg_color\":\"#6495ED\",\"id\":39666,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/UbaIhkiO8ZqmzTlYvZpN.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":13,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"History\",\"sub_title\":\"Ace CUET with expert History notes.\",\"bg_color\":\"#FFD700\",\"id\":39670,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/yp46vzmChsWgnV5UwOBK.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":14,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"Political Science\",\"sub_title\":\"Ace CUET with expert Political Science notes.\",\"bg_color\":\"#FFA07A\",\"id\":39674,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/9p9Bw9dlRic0zQuuJ79f.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":15,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"Geography\",\"sub_title\":\"Ace CUET with expert Geography notes.\",\"bg_color\":\"#ADD8E6\",\"id\":39680,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/shcq63ewwHNR6zzsoLyQ.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":16,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005},{\"title\":\"Sociology\",\"sub_title\":\"Ace CUET with expert Sociology notes.\",\"bg_color\":\"#FFD700\",\"id\":39692,\"imageUrl\":\"https://www.content-host.example/uploads/crudfiles/3a8OqsDRHUj9Ll7FWbYp.png\",\"isSubCat\":false,\"isTabsDisplay\":false,\"rank\":17,\"seeAnswer\":false,\"host\":\"translater_host\",\"type\":1005}" +
            "],\"title\":\"CUET\"}]" +
            "}";

    /**
     * Must run after loadHomeList and after rootView is inflated, since it reads both.
     */
    private void initViews() {
        if (subjects == null) return;
        RecyclerView rvBooks = rootView.findViewById(R.id.rvBooks);
        rvBooks.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same list object that was sorted in loadHomeList, so tiles appear
        // in rank order.
        adapter = new HomeBookAdapter(subjects, data -> onItemClick(data));
        rvBooks.setAdapter(adapter);
        // Runs last because setupSearchMenu reads both subjects and adapter.
        setupSearchMenu();
    }

    /**
     * Bridges the adapter's Kotlin function-type callback, which must return Unit, to
     * dispatchItemClick using the activity captured in onCreateView.
     */
    private Unit onItemClick(HomeBeanData data) {
        dispatchItemClick(activity, data);
        return null;
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Null when the fragment is not attached; then no data is loaded and the inflated layout
        // is returned empty.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        if(activity != null){
            loadHomeList();
            initViews();
        }
        return rootView;
    }

    /**
     * The JSON is saved through SharedPrefUtil and read straight back, so what gets parsed is
     * whatever getHomeListJson returns. When several entries carry a sub-category list, subjects
     * ends up pointing to the last one seen in the loop. The outer list is sorted only after that
     * loop, so the sort does not change which entry supplies subjects.
     */
    private void loadHomeList() {
        try {
            // Set the initial home list JSON data
            SharedPrefUtil.setHomeListJson(homeJson);

            Gson gson = new Gson();
            // Retrieve the home list JSON from SharedPrefUtil
            String json = SharedPrefUtil.getHomeListJson();
            // Create a HomeBeanEntity object from the JSON string
            HomeBeanEntity homeEntity = gson.fromJson(json, HomeBeanEntity.class);

            // Check if the homeEntity object is not null
            if (homeEntity != null) {
                // Get the list of HomeBean objects from homeEntity
                List<HomeBean> list = homeEntity.getHomeBean();

                // Check if the list is not null and contains elements
                if (list != null && list.size() > 0) {
                    // Iterate over each HomeBean object in the list
                    for (HomeBean homeBean : list) {
                        // Check if the sub-category list is not null
                        if (homeBean.getSubCategory() != null) {
                            // Sort the sub-category list using a custom comparator
                            sortSubArrayList(homeBean.getSubCategory());
                            // Assign the sub-category list to subjects
                            this.subjects = homeBean.getSubCategory();
                        }
                    }
                    // Sort the list of HomeBean objects using a comparator
                    sortHomeBeans(list);
                }
            }
        } catch (Exception e) {
            // Any parse or preference failure is printed and swallowed; subjects keeps whatever it
            // held before, so the screen may stay empty rather than crash.
            e.printStackTrace();
        }
    }



    // Sort the list using a custom comparator based on the 'rank' property
    private void sortHomeBeans(List<HomeBean> list) {
        // Collections.sort is stable, so entries with equal rank keep their parsed order; ranks 3,
        // 1, 2 end up as 1, 2, 3.
        Collections.sort(list, (a, b) -> compareByRank(a, b));
    }

    private void sortSubArrayList(List<HomeBeanData> subCategory) {
        // Sorts in place, so the list object later stored in subjects is already in ascending rank
        // order.
        Collections.sort(subCategory, (a, b) -> compareDataByRank(a, b));
    }

    // Custom comparator method to compare HomeBean objects based on their 'rank' property
    private static int compareByRank(HomeBean a, HomeBean b) {
        // Retrieve the 'rank' values from both HomeBean objects and compare them
        Integer rankA = a.getRank();
        Integer rankB = b.getRank();
        // Negative when a ranks before b, zero when equal, positive otherwise, giving ascending
        // order by rank.
        return rankA.compareTo(rankB);
    }

    // Custom comparator method to compare HomeBeanData objects based on their 'rank' property
    private static int compareDataByRank(HomeBeanData a, HomeBeanData b) {
        // Retrieve the 'rank' values from both HomeBeanData objects and compare them
        Integer rankA = a.getRank();
        Integer rankB = b.getRank();
        // Same ascending rank order as compareByRank, applied to the tiles inside a sub-category.
        return rankA.compareTo(rankB);
    }

    /**
     * Routes one tile by its type code: 50 opens ChemstryDPPActivity, 38 opens BooksActivity, 1005
     * and 1041 both open NewSubjectsActivity, and 1039 goes to McqApplication. Any other type code
     * does nothing.
     */
    public void dispatchItemClick(Activity activity, HomeBeanData data) {
        if(data.getType() == 50) {
            // Unlike the other branches, this one does not receive the activity parameter;
            // openChemistryDpp starts the activity through the field set in onCreateView.
            openChemistryDpp(data);
        } else if (data.getType() == 38){
            openBooks(activity, data);
        } else if (data.getType() == 1005) {
            openSubjects(activity, data.getId(), data.getTitle(), data);
        } else if (data.getType() == 1041) {
            openSubjects(activity, data.getId(), data.getTitle(), data);
        } else if (data.getType() == 1039) {
            // Only the tile's id and the application's MCQ_HOST are passed on; opening the
            // category is left to McqApplication.
            McqApplication.getInstance().openMcqCategory(data.getId(), McqApplication.MCQ_HOST);
        }
    }

    /**
     * The download tag is just the tile title, with no parent prefix added.
     */
    private void openBooks(Activity activity, HomeBeanData data) {
        Intent intent = new Intent(activity , BooksActivity.class);
        intent.putExtra("subjectId", data.getId());
        intent.putExtra("subjectName", data.getTitle());
        intent.putExtra("tag_download", data.getTitle());
        intent.putExtra("IS_CONTENT_ARTICLE", false);
        activity.startActivity(intent);
    }

    /**
     * Uses the tile id as "langids" and sends the title under three keys, so the receiving screen
     * can read whichever key it expects.
     */
    private void openChemistryDpp(HomeBeanData data) {
        Intent i_notes = new Intent(activity, ChemstryDPPActivity.class);
        i_notes.putExtra("langids", data.getId());
        i_notes.putExtra("title", data.getTitle());
        i_notes.putExtra("title_sub_cat", data.getTitle());
        i_notes.putExtra("tag_download", data.getTitle());

        // Only the tile with this exact id also gets its image URL and host; every other id sends
        // no image_url or host_type extras.
        if (data.getId() == 43164) {
            i_notes.putExtra("image_url", data.getImageUrl());
            i_notes.putExtra("host_type", data.getHost());
        }
        activity.startActivity(i_notes);
    }

    /**
     * classId and title come from the same tile that is passed whole as "data", so the receiving
     * screen gets both the separate fields and the full object.
     */
    private void openSubjects(Activity activity, int classId, String title, HomeBeanData data) {
        Intent i = new Intent(activity , NewSubjectsActivity.class);
        i.putExtra("classid", classId);
        i.putExtra("title", title);
        i.putExtra("tag_download", title);
        i.putExtra("is_ranking_enable", data.isRankingEnable());
        // Attaching the whole object requires HomeBeanData to be a type that Intent extras accept.
        i.putExtra("data", data);
        activity.startActivity(i);
    }

    private void setupSearchMenu() {
        // With five or fewer tiles no search menu is added at all; with six or more it is.
        if (subjects.size() <= 5) return;

        // Tied to the view's lifecycle at RESUMED, so the menu is shown while the view is resumed,
        // hidden when it drops below that state, and removed when the view is destroyed.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.menu_search, menu);

                MenuItem searchItem = menu.findItem(R.id.action_search);
                // Always true here because of the early return above, but it keeps the item hidden
                // if the size check were ever reached with few tiles.
                searchItem.setVisible(subjects.size() > 5);

                SearchView searchView = (SearchView) searchItem.getActionView();
                searchView.setQueryHint("Search...");
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Submitting applies the same filter as typing; returning false leaves the
                        // SearchView's default handling in place.
                        adapter.getFilter().filter(query);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // The list is filtered on every keystroke; an empty string is passed
                        // straight to the adapter's filter.
                        adapter.getFilter().filter(newText);
                        return false;
                    }
                });
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // The search item is handled entirely by its action view, so menu selections are
                // not consumed here.
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }
}
