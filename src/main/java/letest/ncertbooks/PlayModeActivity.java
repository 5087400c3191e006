/*
 * Reuses MainActivity's start-up, extras and restore handling, but puts a PlayModeFragment in the
 * content area.
 */
package letest.ncertbooks;

import androidx.fragment.app.Fragment;

import letest.ncertbooks.fragments.PlayModeFragment;

/**
 * Hosts the mode chooser of one category, handing it the intent's extras.
 */
public class PlayModeActivity extends MainActivity {

    @Override
    protected Fragment newFragment() {
        return PlayModeFragment.newInstance();
    }
}
