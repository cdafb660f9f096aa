/*
 * Builds a multi-select list dialog in which each entry shows a 16x16 icon cut from a sprite-sheet
 * asset, its label and a checkbox. The checked state lives in a boolean array with one slot per
 * entry. The array is loaded from the "preferences" SharedPreferences as a string of '0' and '1'
 * characters when the dialog is prepared, changed by the row checkboxes and the title's select-all
 * checkbox, and written back only when the dialog closes with a positive result. Entries whose
 * label contains "XXX" in any case are shown as blank rows and are never selected by select-all.
 */
package studio.dravolia.minecraftlwp.settingselements;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import studio.dravolia.minecraftlwp.R;

/**
 * A Preference class that dynamically creates a dialog that is used to
 * select a number of items, each shown with an icon, from a list
 *
 *
 */

public class IconListPreferenceMultiSelect extends ListPreference implements CompoundButton.OnCheckedChangeListener {
    /**
     * Each row checkbox gets the id BASE_ID plus its position, so onCheckedChanged can turn the id
     * back into an array index.
     */
    private static final int      BASE_ID     = 7912;
    private static final String   TAG         = "ListPreferenceMultiSelect";
    private              CharSequence[] entries;
    private              String   mIconFileValue;
    private String separator;
    private boolean[] mClickedDialogEntryIndices;
    private View mView = null;
    private IconListPreferenceScreenAdapter iconListPreferenceAdapter = null;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private Context mContext;
    private LayoutInflater mInflater;
    private String mKey;

    /**
     * Replacing the entries allocates a new all-false array, so any checked state held so far is
     * dropped.
     */
    public void setEntries(CharSequence[] entries) {
        super.setEntries(entries);
        this.entries = entries;
        mClickedDialogEntryIndices = new boolean[entries.length];
    }

    public IconListPreferenceMultiSelect(Context c) {
        this(c, null);
    }

    public IconListPreferenceMultiSelect(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mKey      = getKey();
        prefs     = context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        editor    = prefs.edit();

        if (attrs != null)
        {
            // The attribute is read without a namespace and defaults to 0. It resolves to a string
            // resource that names the icon sheet in the assets folder.
            int resId = attrs.getAttributeResourceValue(null, "items_file", 0);
            mIconFileValue = mContext.getString(resId);
        }
        entries = getEntries();

        // With no entries from the attributes, the array starts empty until setEntries is called.
        mClickedDialogEntryIndices = new boolean[(entries != null) ? entries.length : 0];
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        getEntries();

        restoreCheckedEntries();

        // A new adapter is built for every dialog, and it loads the icon sheet again when it is
        // constructed.
        iconListPreferenceAdapter = new IconListPreferenceScreenAdapter(mContext);

        // No click listener is given, so selection changes come only through the checkboxes.
        builder.setAdapter(iconListPreferenceAdapter, null);

        View v = mInflater.inflate(R.layout.custom_image_list_title,null);

        ((CheckBox)v.findViewById(R.id.checkBoxAll)).setOnCheckedChangeListener(this);
        ((TextView) v.findViewById(R.id.dialog_title)).setText(R.string.custom_items_dialog_title);

        builder.setCustomTitle(v);
    }

    @Override
    protected View onCreateDialogView() {
        return super.onCreateDialogView();
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // For select-all, "XXX" entries are forced to false whatever the title checkbox says, and
        // the rest take its state.
        if(button.getId() == R.id.checkBoxAll){
            for(int i = 0; i < entries.length;i++){
                if(entries[i].toString().toUpperCase().contains("XXX")){
                    mClickedDialogEntryIndices[i]=false;
                }else{
                    mClickedDialogEntryIndices[i]=isChecked;
                    // getView inflates a fresh row on every call, so this checkbox is not on
                    // screen. The visible rows pick up the new state when notifyDataSetChanged
                    // rebuilds them from the array.
                    CheckBox cBox=(CheckBox)iconListPreferenceAdapter.getView(i,mView,null).findViewById(BASE_ID+i);
                    cBox.setChecked(isChecked);
                }
            }
            iconListPreferenceAdapter.notifyDataSetChanged();
        }else{
            // A row checkbox with id BASE_ID+3 updates index 3.
            mClickedDialogEntryIndices[button.getId() - BASE_ID] = isChecked;
        }
    }

    private void restoreCheckedEntries()
    {
        String  key    = this.mKey;
        String  strVal = prefs.getString(key, null);

        if (strVal != null)
        {
            // A stored string is applied only when its length equals the entry count. For three
            // entries, "101" checks the first and third. A string of any other length leaves the
            // array as it was.
            if(strVal.length() == entries.length){
                for (int i = 0; i < entries.length; i++) {
                    char c = strVal.charAt(i);
                    mClickedDialogEntryIndices[i] = c == '1';
                }
            }
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult)
        {
            // Each entry adds one character in entry order. For example, checked states true,
            // false, true give "101", the format restoreCheckedEntries reads back.
            String val = "";
            for (int i = 0; i < entries.length; i++)
            {
                boolean clicked = mClickedDialogEntryIndices[i];
                String c = clicked ? "1":"0";

                val += c;
            }

            editor.putString(this.mKey, val);
            // commit writes synchronously before the dialog's own close handling runs.
            editor.commit();
        }
        super.onDialogClosed(positiveResult);
    }

    private class IconListPreferenceScreenAdapter extends BaseAdapter
    {
        private Bitmap bm = getBitmapFromAsset(mIconFileValue);


        public IconListPreferenceScreenAdapter(Context context){
        }

        private Bitmap getBitmapFromAsset(String strName)
        {
            AssetManager assetManager = mContext.getAssets();

            InputStream istr = null;
            try {
                istr = assetManager.open(strName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The stream is closed after decoding, whether or not decoding produced a bitmap.
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            try {
                if (istr != null) istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        public int getCount(){
            return entries.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            CustomHolder        holder = null;
            // The recycled view is kept so that onCheckedChanged can pass it back into getView.
            mView = convertView;

            // Rows are always inflated anew rather than reusing convertView, so each holder
            // rebinds icon, label and checkbox from the current array.
            View row = mInflater.inflate(R.layout.image_list_preference_row, parent, false);
            holder = new CustomHolder(row, position);
            row.setTag(holder);

            // entries marked with "XXX" are hidden behind an empty view
            if(entries[position].toString().toUpperCase().contains("XXX")){
                row = new View(mContext);
            }

            return row;
        }

        class CustomHolder {
            private ImageView icon       = null;
            private TextView  text       = null;
            private CheckBox  cBox    = null;

            CustomHolder(View row, int position)
            {
                icon = (ImageView) row.findViewById(R.id.image_list_view_row_icon);
                // icons are 16x16 tiles laid out 16 per row in the sheet
                Bitmap tile = Bitmap.createBitmap(
                        bm, position % 16 * 16, position / 16 * 16, 16, 16);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                icon.setBackgroundColor(Color.LTGRAY);
                icon.setAdjustViewBounds(true);
                icon.setImageBitmap(tile);

                text =  (TextView) row.findViewById(R.id.image_list_view_row_text_view);
                text.setText(entries[position]);

                cBox = (CheckBox) row.findViewById(R.id.image_list_view_row_check_box);
                // The checked state is set before the listener is attached, so binding a row does
                // not write back into the array.
                cBox.setId(BASE_ID + position);
                cBox.setClickable(true);
                cBox.setChecked(mClickedDialogEntryIndices[position]);
                cBox.setOnCheckedChangeListener(IconListPreferenceMultiSelect.this);
            }
        }
    }
}
