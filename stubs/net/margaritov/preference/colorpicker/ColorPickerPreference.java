// A small replacement for the colour picker preference library, which no registry here serves:
// the colour is typed as #AARRGGBB in a plain dialog and persisted as an int under the key.
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Keeps one colour int that is edited as text; OK parses the text, asks the change listener and
 * only then keeps and persists the colour, while unparsable text leaves it unchanged.
 */
public class ColorPickerPreference extends Preference {
    private int mValue = Color.BLACK;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static String convertToARGB(int color) {
        return String.format("#%08X", color);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        mValue = restoreValue ? getPersistedInt(mValue) : (Integer) defaultValue;
    }

    @Override
    protected void onClick() {
        final EditText input = new EditText(getContext());
        input.setText(convertToARGB(mValue));
        new AlertDialog.Builder(getContext()).setTitle(getTitle()).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            int color = Color.parseColor(input.getText().toString().trim());
                            if (callChangeListener(color)) {
                                mValue = color;
                                persistInt(color);
                            }
                        } catch (IllegalArgumentException notAColour) {
                            // the colour stays as it was
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }
}
