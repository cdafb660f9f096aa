/*
 * Checks that InterstitialActivity shows a dialog on create and keeps running, then dismisses it
 * and finishes once the main looper has run its queued work. The queued work includes the stub
 * InterstitialAd's posted load report.
 */
package studio.dravolia.minecraftlwp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {

    @Test
    public void showsTheDialogUntilTheAdIsClosedThenFinishes() {
        ActivityController<InterstitialActivity> controller = Robolectric.buildActivity(InterstitialActivity.class).create();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(controller.get().isFinishing());

        // Runs the tasks queued on the main looper, among them the stub's load report. Before
        // this, no ad counts as loaded.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
    }
}
