/*
 * Shows the wallpaper settings, choosing the window theme from the bgtrans1 preference before the
 * activity builds its window.
 */
package studio.dravolia.minecraftlwp;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Hosts SettingsFragment. With bgtrans1 on (the default) the theme is translucent, so the wallpaper
 * behind shows through; SettingsFragment restarts this activity when bgtrans1 changes.
 */
public class LiveWallpaperSettings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate, which builds the window from the theme. A
        // missing bgtrans1 counts as true.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("bgtrans1", true)) {
            setTheme(android.R.style.Theme_Translucent);
        }
        super.onCreate(savedInstanceState);
        // Replacing rather than adding means the content area holds one SettingsFragment.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
}
