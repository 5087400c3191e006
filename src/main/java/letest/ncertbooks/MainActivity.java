/*
 * Shows one fragment in the window's content area and hands it the launching intent's extras as
 * arguments. Subclasses such as PlayModeActivity choose the fragment by overriding newFragment.
 */
package letest.ncertbooks;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import letest.ncertbooks.fragments.HomeFragment;

/**
 * The launcher: shows its fragment, with the intent's extras as arguments.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already gets its fragment back from the fragment manager, so a
        // fresh one is added only on a first start.
        if (savedInstanceState == null) {
            Fragment fragment = newFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    protected Fragment newFragment() {
        return HomeFragment.newInstance();
    }
}
