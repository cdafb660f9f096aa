/*
 * Drives the settings screen as a user would, under Robolectric. Each test opens
 * LiveWallpaperSettings, clicks rows of its preference list, confirms dialogs and checks what
 * lands in two stores: the "preferences" file the wallpaper reads and the default preferences the
 * screen's own widgets persist to. click and ok both idle the main looper, so dialogs, posted work
 * and restarts finish before the asserts run.
 */
package studio.dravolia.minecraftlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {
    // The item picker gives the check box of row i the id 7912 + i.
    private static final int ROW_CHECK_BOX = 7912;

    private Activity activity;
    private PreferenceFragment fragment;
    /**
     * libGDX on Android opens its Preferences named "preferences" as the SharedPreferences file of
     * that name, which is why the wallpaper's values are read here.
     */
    private SharedPreferences wallpaperPrefs, defaultPrefs;
    private Resources res;

    @Before
    public void openSettings() {
        // setupActivity runs create, start and resume, so the fragment's view and its list already
        // exist.
        activity = Robolectric.setupActivity(LiveWallpaperSettings.class);
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        wallpaperPrefs = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        res = activity.getResources();
    }

    /**
     * Matches rows by identity with the Preference object for the key, so only a row the adapter
     * actually holds for that key counts.
     */
    private int position(String key) {
        ListAdapter rows = list().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == fragment.findPreference(key)) {
                return i;
            }
        }
        throw new AssertionError(key + " is not on the screen");
    }

    private ListView list() {
        return (ListView) fragment.getView().findViewById(android.R.id.list);
    }

    private AlertDialog click(String key) {
        // Idling lets the click's dialog show before getLatestAlertDialog reads it. For a check
        // box row no dialog opens, and the returned value is just whatever dialog showed last.
        list().performItemClick(null, position(key), 0);
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void ok(AlertDialog dialog) {
        // Presses the positive button so its listener runs, then idles so the work posted from it
        // finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void presetStoresItsItemsAndBackgroundAndEmptiesCustomItems() {
        // A saved custom selection, to show that choosing a preset empties it.
        wallpaperPrefs.edit().putString("custom1", "0101").commit();

        // Picks the entry at index 2 in the preset list dialog.
        click("preset1").getListView().performItemClick(null, 2, 2);
        idle();

        // The preset's items and its background come from the same index of the parallel arrays
        // preset_values and preset_backgrounds, stored as preset2 and preset3.
        assertEquals(res.getStringArray(R.array.preset_values)[2], wallpaperPrefs.getString("preset2", null));
        assertEquals(res.getIntArray(R.array.preset_backgrounds)[2], wallpaperPrefs.getInt("preset3", 0));
        // The value is an empty string rather than a removed key, so it reads back as "" and not
        // as the null default.
        assertEquals("", wallpaperPrefs.getString("custom1", null));
    }

    @Test
    public void pickedColourIsStoredForTheWallpaperAndShown() {
        // The stub colour picker's dialog view is a bare EditText.
        AlertDialog dialog = click("color1");
        ((EditText) shadowOf(dialog).getView()).setText("#FF112233");
        ok(dialog);

        // One colour lands in three places: color1 and preset3 in the wallpaper's store, so the
        // picked colour also replaces the preset background, and color1 in the default store.
        assertEquals(0xFF112233, wallpaperPrefs.getInt("color1", 0));
        assertEquals(0xFF112233, wallpaperPrefs.getInt("preset3", 0));
        assertEquals(0xFF112233, defaultPrefs.getInt("color1", 0));
        // The summary shows the colour in convertToARGB's #AARRGGBB form.
        assertEquals("#FF112233", fragment.findPreference("color1").getSummary());
    }

    @Test
    public void transparencyOffRestartsTheScreenOpaque() {
        // bgtrans1 is absent on a fresh run, so the screen starts translucent.
        assertTrue(translucent(activity));

        // Flips the check box from its default of true to false. No dialog opens.
        click("bgtrans1");

        assertFalse(defaultPrefs.getBoolean("bgtrans1", true));
        assertTrue(activity.isFinishing());
        // The restart is a new intent for the same class. Building an activity from it shows the
        // theme the new instance picks.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveWallpaperSettings.class.getName(), restart.getComponent().getClassName());
        assertFalse(translucent(Robolectric.buildActivity(LiveWallpaperSettings.class, restart).setup().get()));
    }

    private static boolean translucent(Activity activity) {
        // Reads windowIsTranslucent from the applied theme, giving false where the theme doesn't
        // define it.
        return activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent}).getBoolean(0, false);
    }

    @Test
    public void switchesReachTheWallpaper() {
        // Each click turns off a check box that defaults to on.
        click("flares1");
        click("scroll1");

        assertFalse(wallpaperPrefs.getBoolean("flares1", true));
        // scroll1 is checked in both stores, but flares1 only in the wallpaper's store.
        assertFalse(wallpaperPrefs.getBoolean("scroll1", true));
        assertFalse(defaultPrefs.getBoolean("scroll1", true));
    }

    @Test
    public void itemPickerShowsIconsHidesXxxAndSavesTheSelection() {
        // custom1 holds one '0' or '1' per entry of custom_items, in the same order.
        String[] names = res.getStringArray(R.array.custom_items);
        // For n names this is "01" followed by n-2 zeros, so only row 1 starts checked.
        wallpaperPrefs.edit().putString("custom1", "01" + "0".repeat(names.length - 2)).commit();

        AlertDialog dialog = click("custom1");
        ListAdapter rows = dialog.getListView().getAdapter();
        assertEquals(names.length, rows.getCount());
        View first = rows.getView(0, null, dialog.getListView());
        assertEquals(names[0], ((TextView) first.findViewById(R.id.image_list_view_row_text_view)).getText().toString());
        // Each row's icon comes out 16 pixels wide.
        assertEquals(16, ((BitmapDrawable) ((ImageView) first.findViewById(R.id.image_list_view_row_icon)).getDrawable()).getBitmap().getWidth());
        assertFalse(((CheckBox) first.findViewById(ROW_CHECK_BOX)).isChecked());
        assertTrue(((CheckBox) rows.getView(1, null, dialog.getListView()).findViewById(ROW_CHECK_BOX + 1)).isChecked());
        // Row 15 is expected to have no check box, so it can't be ticked.
        assertNull(rows.getView(15, null, dialog.getListView()).findViewById(ROW_CHECK_BOX + 15));

        ((CheckBox) first.findViewById(ROW_CHECK_BOX)).setChecked(true);
        // Ticking row 0 and pressing OK writes the boxes back in order, turning "01…" into "11…".
        ok(dialog);
        assertEquals("11" + "0".repeat(names.length - 2), wallpaperPrefs.getString("custom1", null));

        dialog = click("custom1");
        ((CheckBox) dialog.findViewById(R.id.checkBoxAll)).setChecked(true);
        // checkBoxAll ticks every row that can be ticked. The saved string gets '1' per name and
        // '0' where the name contains XXX, so names A, XXX, B give "101".
        ok(dialog);
        StringBuilder all = new StringBuilder();
        for (String name : names) {
            all.append(name.contains("XXX") ? '0' : '1');
        }
        assertEquals(all.toString(), wallpaperPrefs.getString("custom1", null));

        // A stored selection of the wrong length leaves the last selection in place.
        wallpaperPrefs.edit().putString("custom1", "1").commit();
        dialog = click("custom1");
        ok(dialog);
        assertEquals(all.toString(), wallpaperPrefs.getString("custom1", null));

        // Entries set in code replace those from the XML.
        ((ListPreference) fragment.findPreference("custom1")).setEntries(new CharSequence[] {names[0], names[1]});
        // With two entries set in code the dialog lists two rows. Ticking only row 1 saves the
        // two-character "01".
        dialog = click("custom1");
        rows = dialog.getListView().getAdapter();
        assertEquals(2, rows.getCount());
        ((CheckBox) rows.getView(1, null, dialog.getListView()).findViewById(ROW_CHECK_BOX + 1)).setChecked(true);
        ok(dialog);
        assertEquals("01", wallpaperPrefs.getString("custom1", null));
    }

    @Test
    public void movedSliderShowsAndStoresItsValue() {
        // The row's view is taken straight from the adapter, so the slider is driven without the
        // list laying it out.
        View row = list().getAdapter().getView(position("num_of_items1"), null, list());

        ((SeekBar) row.findViewById(R.id.seekBar)).setProgress(9);

        // Setting the progress fires the slider's listener. The summary updates and 9 is stored in
        // both stores at once, with no dialog or OK.
        assertEquals("9", ((TextView) row.findViewById(android.R.id.summary)).getText().toString());
        assertEquals(9, wallpaperPrefs.getInt("num_of_items1", 0));
        assertEquals(9, defaultPrefs.getInt("num_of_items1", 0));
    }
}
