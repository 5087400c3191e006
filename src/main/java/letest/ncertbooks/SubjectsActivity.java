/*
 * Sets the window title from one string extra, named by getTitleKey, so subclasses change only the
 * key. A missing extra passes null to setTitle.
 */
package letest.ncertbooks;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen opened with extras: it shows the title it was given.
 */
public class SubjectsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(getTitleKey()));
    }

    protected String getTitleKey() {
        return "title";
    }
}
