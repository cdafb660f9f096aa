/*
 * Connects the libGDX wallpaper to Android. The service builds a Listener when the first surface
 * appears. The Listener keeps the launcher's horizontal scroll offsets and sets itself as resolver
 * in LWPGame before LWPGame's create runs, so the offsets can be read through it.
 */
package studio.dravolia.minecraftlwp;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

import studio.dravolia.minecraftlwp.helpers.IOffsetsChanged;

/**
 * The live wallpaper that the system binds. libGDX calls onCreateApplication() when the first
 * surface is created.
 */
public class LiveWallpaperService extends AndroidLiveWallpaperService {

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		initialize(new Listener(), new AndroidApplicationConfiguration());
	}

	/**
	 * The wallpaper, fed with the home screen's scroll offsets.
	 */
	public static class Listener extends LWPGame implements AndroidWallpaperListener, IOffsetsChanged {
		private float xOffset, xPixelOffset;

		@Override
		public void create() {
			// This is set before super.create() so that resolver is already non-null while
			// LWPGame's create runs.
			resolver = this;
			super.create();
		}

		@Override
		public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			// Only the x offsets are kept, so vertical scrolling is ignored. xOffset runs from 0
			// at the left screen to 1 at the right, so 0.5 is the middle.
			this.xOffset = xOffset;
			this.xPixelOffset = xPixelOffset;
		}

		/**
		 * Preview mode and dropped icons leave the picture unchanged.
		 */
		@Override
		public void previewStateChange(boolean isPreview) {
		}

		@Override
		public void iconDropped(int x, int y) {
		}

		@Override
		public float getxOffset() {
			return xOffset;
		}

		@Override
		public float getxPixelOffset() {
			return xPixelOffset;
		}
	}
}
