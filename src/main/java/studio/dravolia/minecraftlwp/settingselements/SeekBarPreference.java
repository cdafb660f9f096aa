/*
 * Shows a SeekBar inside a preference screen. Its maximum and starting value come from the "max"
 * and "progress" XML attributes, defaulting to 10 and 5. Every progress change, whether from the
 * user or from the initial value, goes through onProgressChanged. That method persists the
 * integer, stores it in mValue, shows it in the summary view and forwards it to any change
 * listener.
 */
package studio.dravolia.minecraftlwp.settingselements;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import studio.dravolia.minecraftlwp.R;

/**
 * SeekBar that is used in a preferences screen
 *
 */

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private View mView;
    private float mDensity = 0;
    private int mValue = 0, mDefValue = 0, mMaxValue = 1;

    public SeekBarPreference(Context context) {
        super(context);
        init(context, null);
    }
    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        mDensity = getContext().getResources().getDisplayMetrics().density;

        if (attrs!=null) {
            // Get the 'progress' attribute or take the default of 5 if not set.
            mValue = mDefValue = attrs.getAttributeIntValue(null, "progress", 5);

            // Get the 'max' attribute or take the default of 10 if not set.
            mMaxValue = attrs.getAttributeIntValue(null, "max", 10);
        }
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the persisted int is used, falling back to the "progress" attribute.
        // Otherwise the framework's default value is cast to Integer.
        final int value = restoreValue ? getPersistedInt(this.mValue) : (Integer) defaultValue;
        // No SeekBar exists yet, so null is passed. This still persists the value and sets mValue,
        // which onCreateView later uses as the starting progress.
        onProgressChanged(null, value, false);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View seekBarPreference = inflater.inflate(R.layout.seekbar_preference, parent, false);

        SeekBar seekBar = (SeekBar) seekBarPreference.findViewById(R.id.seekBar);

        // The maximum is set before the progress, because the progress is clamped to whatever
        // maximum is current.
        seekBar.setMax(mMaxValue);
        seekBar.setProgress(mValue);
        // The listener is attached after setProgress, so building the view does not persist or
        // report the value again.
        seekBar.setOnSeekBarChangeListener(this);

        return seekBarPreference;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        this.mView = view;
        setupSeekBarView(mValue);
    }

    private void setupSeekBarView(int value) {
        // Before onBindView has run there is no view to update, and the value shows once a view is
        // bound.
        if (mView == null) {
            return;
        }
        TextView seekBarValue = (TextView) mView.findViewById(android.R.id.summary);
        seekBarValue.setText(Integer.toString(value));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (isPersistent()) {
            persistInt(progress);
        }

        this.mValue = progress;
        setupSeekBarView(progress);
        try {
            // The listener's boolean result is ignored, so returning false does not undo the value
            // already persisted.
            this.getOnPreferenceChangeListener().onPreferenceChange(this, progress);
        } catch (NullPointerException npe) {} // no change listener registered
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
