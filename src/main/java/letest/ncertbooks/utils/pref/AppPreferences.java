/*
 * Reads a category's play level from the default SharedPreferences under play_level_ followed by
 * its id, for example play_level_4556.
 */
package letest.ncertbooks.utils.pref;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Per-category values in the app's SharedPreferences.
 */
public class AppPreferences {

    /** The stored play level of a category, 1 when none is stored. */
    public static int getPlayLevel(Context context, int catId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("play_level_" + catId, 1);
    }
}
