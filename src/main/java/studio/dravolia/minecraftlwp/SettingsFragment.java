/*
 * Builds the live wallpaper settings screen from an XML resource and gives each listed preference
 * a change listener. Each listener writes the new value into the default shared preferences under
 * the same key. The color and preset listeners also write into a separate private file named
 * "preferences" (preset2, preset3, custom1). On start, several preferences get their default value
 * from the stored one, with a fixed fallback when it is absent. Changing bgtrans1 relaunches
 * LiveWallpaperSettings and finishes the current activity, so the screen is rebuilt.
 */
package studio.dravolia.minecraftlwp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

@SuppressLint("NewApi")
public class SettingsFragment extends PreferenceFragment {
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.wallpaper_settings);

        // The listeners below do not use this manager's store; they open the default preferences
        // and the private "preferences" file themselves.
        getPreferenceManager().setSharedPreferencesName("preferences");
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);

        // Startup values are read from the default preferences, the same store every listener
        // writes to.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        //Get bgtrans1 value on start
        findPreference("bgtrans1").setDefaultValue(prefs.getBoolean("bgtrans1", true));

        //Rebuild view when changes have been made to background transparency
        Preference bgtrans = findPreference("bgtrans1");
        bgtrans.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = prefs.edit();

                // newValue is turned into text first, so a Boolean true or the text "true" in any
                // case gives true, and anything else gives false.
                editor.putBoolean("bgtrans1", Boolean.valueOf(String.valueOf(newValue)));
                // commit writes synchronously, so the value is saved before the settings activity
                // is restarted below.
                editor.commit();

                // Starting a new LiveWallpaperSettings and finishing this one recreates the whole
                // preference screen with the new transparency.
                Intent i = new Intent(getActivity(), LiveWallpaperSettings.class);
                getActivity().startActivity(i);
                getActivity().finish();

                // Returning true accepts the change, so the preference keeps the new value.
                return true;
            }
        });

        //Try to get color1 value on start
        findPreference("color1").setSummary(ColorPickerPreference.convertToARGB(prefs.getInt("color1", 0xFF034747)));
        // 0xFF034747 is the fallback when color1 has never been saved; the summary above uses the
        // same fallback, so both agree.
        findPreference("color1").setDefaultValue(prefs.getInt("color1", 0xFF034747));

        //Store the color in the default preferences and as preset3 in the private "preferences"
        final Preference colorPref = findPreference("color1");
        colorPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Colors with a full alpha byte are negative ints, and String.valueOf of such an
                // Integer gives a leading minus that Integer.valueOf parses back; text that is not
                // a number throws NumberFormatException.
                colorPref.setSummary(ColorPickerPreference.convertToARGB(Integer.valueOf(String.valueOf(newValue))));
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = prefs.edit();

                editor.putInt("color1", Integer.valueOf(String.valueOf(newValue)));
                editor.commit();

                // The same color is also written to preset3 in the private file, replacing any
                // background that the preset listener stored there.
                SharedPreferences prefs2 = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = prefs2.edit();

                editor2.putInt("preset3", Integer.valueOf(String.valueOf(newValue)));
                editor2.commit();

                return true;
            }
        });

        // Try to get preset1 value on start
        findPreference("preset1").setDefaultValue(prefs.getString("preset1", getResources().getString(R.string.preset_default)));

        //Store the chosen preset's values in the private "preferences" and clear custom1 there.
        Preference presetPref = findPreference("preset1");
        presetPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = prefs.edit();

                editor.putString("preset1", String.valueOf(newValue));
                editor.commit();

                SharedPreferences prefs2 = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = prefs2.edit();

                // newValue is used as an index into both arrays, so preset values must be "0", "1"
                // and so on, in the order of preset_values and preset_backgrounds; choosing "2"
                // stores the third entry of each, and an index outside either array throws.
                editor2.putString("preset2", getResources().getStringArray(R.array.preset_values)[Integer.valueOf(newValue.toString())]);
                editor2.putInt("preset3", getResources().getIntArray(R.array.preset_backgrounds)[Integer.valueOf(newValue.toString())]);
                editor2.commit();

                // custom1 in the private file is cleared in a second commit, after the preset
                // fields are saved, so choosing a preset drops any custom entry held there.
                editor2.putString("custom1", "");
                editor2.commit();

                return true;
            }
        });

        // In this class custom1 is written to the default preferences only here; in the private
        // file it is only cleared, by the preset listener.
        Preference customPref = findPreference("custom1");
        customPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = prefs.edit();

                editor.putString("custom1",newValue.toString());
                editor.commit();

                return true;
            }
        });


        //Try to get flares1 value on start
        findPreference("flares1").setDefaultValue(prefs.getBoolean("flares1", true));

        //Flares are stored only in the default preferences
        Preference flarespref = findPreference("flares1");
        flarespref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // flares1 is only stored; unlike bgtrans1, changing it does not restart the
                // activity.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean("flares1", Boolean.valueOf(String.valueOf(newValue)));
                editor.commit();

                return true;
            }

        });

        // trans1 falls back to 5 when unset. It is read with getInt, so a value stored under this
        // key with another type would throw ClassCastException.
        findPreference("trans1").setDefaultValue(prefs.getInt("trans1", 5));

        //Translucency is stored only in the default preferences
        Preference transpref = findPreference("trans1");
        transpref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = prefs.edit();

                // Parsing through String.valueOf accepts either an Integer or numeric text such as
                // "5".
                editor.putInt("trans1", Integer.valueOf(String.valueOf(newValue)));
                editor.commit();

                return true;
            }
        });

        // bright1 uses the same fallback of 5 as trans1.
        findPreference("bright1").setDefaultValue(prefs.getInt("bright1", 5));

        //Brightness is stored only in the default preferences
        Preference brightpref = findPreference("bright1");
        brightpref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = prefs.edit();

                // As for the other integer settings, the parsed value is stored without range
                // checks, so any limits come from the preference widget.
                editor.putInt("bright1", Integer.valueOf(String.valueOf(newValue)));
                editor.commit();

                return true;
            }
        });

        // Try to get num_of_items1 value on start
        findPreference("num_of_items1").setDefaultValue(prefs.getInt("num_of_items1", 7));

        //Number of items is stored only in the default preferences
        Preference itempref = findPreference("num_of_items1");
        // num_of_items1 falls back to 7 when unset, the same fallback used for item_size1 below.
        itempref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = prefs.edit();

                // The stored count is the parsed newValue; a non-numeric value throws before
                // anything is written.
                editor.putInt("num_of_items1", Integer.valueOf(String.valueOf(newValue)));
                editor.commit();

                return true;
            }
        });

        // Try to get item_size1 value on start
        findPreference("item_size1").setDefaultValue(prefs.getInt("item_size1", 7));

        //Item size is stored only in the default preferences
        Preference sizepref = findPreference("item_size1");
        // Item size follows the same parse, store and accept steps as the number of items.
        sizepref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = prefs.edit();

                // commit runs on the calling thread, so each change is saved before the listener
                // returns true.
                editor.putInt("item_size1", Integer.valueOf(String.valueOf(newValue)));
                editor.commit();

                return true;
            }
        });

        //Try to get scroll1 value on start
        findPreference("scroll1").setDefaultValue(prefs.getBoolean("scroll1", true));

        //Scrolling is stored only in the default preferences
        Preference scrollpref = findPreference("scroll1");
        // scroll1 is parsed the same way as bgtrans1 and flares1, so only text equal to "true" in
        // any case is stored as true.
        scrollpref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = prefs.edit();

                // The key written matches the one read on start, so the next opening of the screen
                // shows this value as its default.
                editor.putBoolean("scroll1", Boolean.valueOf(String.valueOf(newValue)));
                editor.commit();

                // The change is only saved; the screen is not rebuilt for scrolling.
                return true;
            }

        });
    }
}
