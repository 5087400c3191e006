/*
 * Shows a category's play-mode screen: a row of buttons for notes, practice, training, challenge
 * and games, plus a child MCQPlayOptionFragment. onCreateView inflates the layout and calls
 * loadData, which reads the arguments into fields and then wires up the buttons. Which optional
 * buttons appear, and where practice and notes-question taps lead, depend on the category id from
 * the arguments. Training, challenge and game taps use the CategoryProperty from the "data"
 * argument, as does the child fragment, which is only added when that property is present. Game
 * levels come from AppPreferences; onResume shows the current level.
 */
package letest.ncertbooks.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.helper.util.BaseUtil;
import com.mcq.bean.MCQCategoryProperty;
import com.mcq.bean.MCQMockHomeBean;
import com.mcq.fragment.MCQPlayOptionFragment;
import com.mcq.listeners.MCQTest;

import gk.mokerlib.paid.util.DbHelper;

import java.util.HashMap;

import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.ChemstryDPPActivity;
import letest.ncertbooks.ClassesActivity;
import letest.ncertbooks.McqApplication;
import letest.ncertbooks.R;
import letest.ncertbooks.SubjectsActivity;
import letest.ncertbooks.mcq.activity.MCQIntermediateActivity;
import letest.ncertbooks.model.CategoryProperty;
import letest.ncertbooks.model.PublisherModel;
import letest.ncertbooks.utils.HomeListData;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.pref.AppPreferences;

@SuppressWarnings("ALL")
public class PlayModeFragment extends Fragment implements View.OnClickListener {
    /**
     * Stays 0 when no "cat_id" argument is given; tapping the note button then finishes the host
     * activity.
     */
    private int catId = 0;
    private String downloadTag;
    private Activity activity;
    private View rootView;
    /**
     * When true, the whole first row is hidden and the per-category visibility rules below are
     * skipped.
     */
    private boolean disableFirstRow = false;

    /**
     * The "data" extra carries the practice flag: training passes true and challenge passes false.
     */
    private void callNextAct(boolean isPractice, String title, int id) {
        Intent intent = new Intent(activity, MCQIntermediateActivity.class);
        intent.putExtra("data", isPractice);
        intent.putExtra("cat_id", id);
        intent.putExtra("cat_property", categoryProperty);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Null unless the arguments carried a serialized "data" value; the training, challenge, game
     * and challenge-by-play taps expect it to be set.
     */
    private CategoryProperty categoryProperty;

    public PlayModeFragment() {
    }

    public static PlayModeFragment newInstance() {
        return new PlayModeFragment();
    }


    /**
     * Listeners are attached to every button even if the layout keeps some of them hidden.
     */
    private void initView(View view) {
        view.findViewById(R.id.ll_note).setOnClickListener(this);
        view.findViewById(R.id.ll_practice_mode).setOnClickListener(this);
        view.findViewById(R.id.ll_notes_questions).setOnClickListener(this);
        view.findViewById(R.id.ll_play_game).setOnClickListener(this);
        view.findViewById(R.id.ll_training_mode).setOnClickListener(this);
        view.findViewById(R.id.ll_challenge_by_play).setOnClickListener(this);
        view.findViewById(R.id.ll_challenge_mode).setOnClickListener(this);

        if (disableFirstRow) {
            view.findViewById(R.id.ll_first_row).setVisibility(View.GONE);
        } else {
            // These six category ids are exactly the ones openForMode handles, so the practice
            // button only appears where a tap leads somewhere.
            if (catId == 4518 || catId == 4549 || catId == 4542 || catId == 4615 || catId == 4668 || catId == 4556) {
                view.findViewById(R.id.ll_practice_mode).setVisibility(View.VISIBLE);
            }
            // These three ids match the cases in openChallengeBooks, which is what this button
            // opens.
            if (catId == 4615 || catId == 4668 || catId == 4556) {
                view.findViewById(R.id.ll_notes_questions).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_notes_questions_word).setVisibility(View.VISIBLE);
            }
        }
        // Runs on every initView call, after the buttons are set up.
        showPlayOptions();
    }

    private void showPlayOptions() {
        // Posting to the current thread's looper defers the child transaction until the current
        // callback, here onCreateView, has returned.
        Handler mHandler = new Handler(Looper.myLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped while the fragment is not attached (the manager is then null) or has no
                // category.
                if (getFragmentManager() != null && categoryProperty != null) {
                    // A fresh child fragment is created each time, and replace removes any earlier
                    // one from the container.
                    MCQPlayOptionFragment playOptionFragment = new MCQPlayOptionFragment();
                    playOptionFragment.setArguments(buildArguments());
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, playOptionFragment);
                    transaction.commit();
                }
            }
        });
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    private void openBooksScreen(int id, String subjectName) {
        if (activity != null) {
            Intent intent = new Intent(activity, BooksActivity.class);
            intent.putExtra("subjectId", id);
            intent.putExtra("subjectName", subjectName);
            intent.putExtra("miscellaneous", false);
            // The download tag is the parent tag from the arguments with "->" and the subject name
            // appended.
            intent.putExtra("tag_download", downloadTag + "->" + subjectName);
            intent.putExtra("isShowRecentDownloaded", false);
            intent.putExtra("IS_CONTENT_ARTICLE", false);
            activity.startActivity(intent);
        }
    }

    /**
     * Expects HomeListData to hold an entry for typeId, cast to PublisherModel, to read whether
     * tabs are shown.
     */
    private void openClassesScreen(int typeId) {
        Intent i_notes = new Intent(activity, ClassesActivity.class);
        i_notes.putExtra("langids", typeId);
        i_notes.putExtra("tag_download", downloadTag + "->DPP");
        i_notes.putExtra("title", "DPP");
        i_notes.putExtra("tabs_show", ((PublisherModel) HomeListData.getFullHomedata().get(typeId)).getIsTabsShow());
        startActivity(i_notes);
    }

    /**
     * Fields keep their defaults when there is no bundle, and categoryProperty keeps its earlier
     * value when the bundle has no "data".
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            catId = bundle.getInt("cat_id", 0);
            downloadTag = bundle.getString("tag_download");
            disableFirstRow = bundle.getBoolean("isDisableFirstRow", false);
            if (bundle.getSerializable("data") != null) {
                categoryProperty = (CategoryProperty) bundle.getSerializable("data");
            }
        }
    }


    /**
     * The image and title maps are read together: index i of the image array belongs to index i of
     * the title array, so both must keep the same length and order.
     */
    private HashMap<Integer, int[]> getImageResMap() {
        HashMap<Integer, int[]> hashMap = new HashMap<>();
        hashMap.put(6, new int[]{R.drawable.train_and_prctices, R.drawable.mcq_create, R.drawable.mcq_add_mock_test,
                R.drawable.ic_play_mode, R.drawable.ic_favourite, R.drawable.ic_gk_history});
        return hashMap;
    }

    private HashMap<Integer, String[]> getTitleMap() {
        HashMap<Integer, String[]> mapHash = new HashMap<>();
        // Six titles, in the same order as the six images under the same key in getImageResMap.
        mapHash.put(6, new String[]{"Practice Mode", "Training Mode", "Challenge Mode", "Play Game", "Play By Category", "Speed Test"});
        return mapHash;
    }

    /**
     * Builds the level test: no negative marking, 1 mark per question, answers shown, and a test
     * time that shrinks as the level rises.
     */
    private MCQMockHomeBean buildMockBean() {
        int level = AppPreferences.getPlayLevel(activity, categoryProperty.getId());
        MCQMockHomeBean bean = new MCQMockHomeBean();
        bean.setNegativeMarking(0.0);
        bean.setTestMarks(0.0);
        bean.setSeeAnswer(true);
        final int maxTotalTime = 37;
        int totalTime = 3;
        // The time is 37 minus the level while the level is below 35; otherwise it stays 3. For
        // example, level 5 gives 32, level 34 gives 3, and level 40 also gives 3.
        if (maxTotalTime > (level + 2)) {
            totalTime = maxTotalTime - level;
        }
        bean.setTestTime(totalTime);
        bean.setQuestMarks(1.0);
        // Reads the level a second time, so the title matches the level that set the time unless
        // the preference changes in between.
        bean.setTitle("Level " + AppPreferences.getPlayLevel(activity, categoryProperty.getId()));
        bean.setId(categoryProperty.getId());
        return bean;
    }

    private Bundle buildArguments() {
        // Works on a clone so the image and title changes below do not alter the fragment's own
        // categoryProperty.
        MCQCategoryProperty property = categoryProperty.getClone();
        if (property.getImageResId() == 0)
            property.setImageResId(R.drawable.category_tab_quiz);

        // A valid image URL clears the resource id set just above, so the URL is used instead of
        // the default drawable.
        if (BaseUtil.isValidUrl(property.getImageUrl()))
            property.setImageResId(0);

        // setCatId takes the id from categoryProperty, not the cat_id argument.
        property.setImageRes(getImageResMap()).setTitleRes(getTitleMap()).setUseImageResId(true)
                .setSeeAnswer(false).setCatId(categoryProperty.getId());

        Bundle args = new Bundle();
        args.putSerializable("cat_property", property);
        return args;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a level raised during a game is shown on return. Skipped when
        // no category was given.
        if (categoryProperty != null) {
            TextView tv = rootView.findViewById(R.id.tvStartedTest);
            int level = AppPreferences.getPlayLevel(activity, categoryProperty.getId());
            tv.setText("Current level : " + level);
        }

    }

    @Override
    public void onClick(View v) {
        // Offline only triggers a toast; the switch below still runs.
        if (SupportUtil.isNotConnected(activity)) {
            SupportUtil.showToastInternet(activity);
        }
        switch (v.getId()) {
            case R.id.ll_note:
                // With no category id there is nothing to open, so the host activity is closed
                // instead.
                if (catId == 0) {
                    requireActivity().finish();
                    break;
                }

                Intent i_notes = new Intent(activity, SubjectsActivity.class);
                i_notes.putExtra("classid", catId);
                i_notes.putExtra("title", "Note");
                i_notes.putExtra("tag_download", downloadTag + "->Note");
                startActivity(i_notes);
                break;
            case R.id.ll_practice_mode:
                openForMode(catId);
                break;
            case R.id.ll_training_mode:
                callNextAct(true, "Training", categoryProperty.getId());
                break;
            case R.id.ll_challenge_mode:
                callNextAct(false, "Challenge", categoryProperty.getId());
                break;
            case R.id.ll_play_game:
                // Fills in a default image on the shared categoryProperty itself, not a copy,
                // before opening the list screen.
                if (categoryProperty.getImageResId() == 0)
                    categoryProperty.setImageResId(R.drawable.train_and_prctices);
                SupportUtil.callMcqListActivity(activity, categoryProperty);
                break;
            case R.id.ll_challenge_by_play:
                handleMCQ();
                break;
            case R.id.ll_notes_questions:
                openChallengeBooks(catId);
                break;
        }
    }

    private void handleMCQ() {
        // The same where-clause selects the downloaded questions and is later passed to startGame
        // to read them back.
        String query = DbHelper.COLUMN_CAT_ID + "=" + categoryProperty.getId();
        if (activity != null)
            BaseUtil.showDialog(activity, "Downloading...", true);
        // The category id is passed in both id positions. The dialog is shown only when an
        // activity is present, but it is always hidden in the callback.
        SupportUtil.downloadMCQWithGrandCatID(categoryProperty.getHost(), query, categoryProperty.getId(), categoryProperty.getId(), new MCQTest.DownloadWithQuery() {
            @Override
            public void openMCQ(boolean isSuccess, String message) {
                BaseUtil.hideDialog();
                if (isSuccess)
                    startGame(query);
                else
                    SupportUtil.showToastCentre(activity, "Error , Please try later");
            }
        });
    }

    private void startGame(String query) {
        MCQMockHomeBean mockHomeBean = buildMockBean();
        // Starts the test with the level bean built from the current play level and the same
        // category query.
        McqApplication.getInstance().startMcqTest(categoryProperty, categoryProperty.getId(), query, mockHomeBean, false, true);
    }

    /**
     * Only these three category ids have a subject; any other id leaves subjectId at 0 and nothing
     * opens.
     */
    private void openChallengeBooks(int catId) {
        int subjectId = 0;
        switch (catId) {
            case 4556:
                subjectId = 43318;
                break;
            case 4615:
                subjectId = 43319;
                break;
            case 4668:
                subjectId = 43320;
                break;
        }
        if (subjectId != 0) {
            openBooksScreen(subjectId, categoryProperty.getTitle());
        }
    }

    private void openNotes(int type_id, String title) {
        Intent i_notes = new Intent(activity, ChemstryDPPActivity.class);
        i_notes.putExtra("langids", type_id);
        i_notes.putExtra("title", title);
        i_notes.putExtra("tag_download", downloadTag + "->Note");
        startActivity(i_notes);
    }

    /**
     * Each of the six handled ids opens notes, books or a classes screen with its own target id;
     * 4549 passes itself as the notes id. Other ids do nothing.
     */
    private void openForMode(int catId) {
        switch (catId) {
            case 4668:
                openNotes(10850, categoryProperty.getTitle());
                break;
            case 4615:
                openNotes(10849, categoryProperty.getTitle());
                break;
            case 4556:
                openBooksScreen(10851, categoryProperty.getTitle());
                break;
            case 4518:
                openClassesScreen(6099);
                break;
            case 4542:
                openClassesScreen(6070);
                break;
            case 4549:
                openNotes(4549, categoryProperty.getTitle());
                break;
        }
    }

    /**
     * Must run after rootView is inflated. Views are only wired when the fragment has an activity.
     */
    public void loadData() {
        readArguments();
        if (activity != null) {
            initView(rootView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_play_mode, container, false);
        // Captured before loadData because initView and the screens it opens need it.
        activity = getActivity();
        loadData();
        return rootView;
    }
}
