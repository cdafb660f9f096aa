/*
 * Runs a real frame loop on the desktop backend. An anonymous Listener seeds libGDX preferences
 * before create. After each render it captures the frame and the managed-shader count, then
 * changes one input for the next frame: scroll, the scroll setting, custom items, a resize and the
 * item count. It exits after the seventh frame, and the asserts compare frames by colour share and
 * by how far the picture moved.
 */
package studio.dravolia.minecraftlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Runs the wallpaper's listener on libGDX's desktop backend (under Xvfb here) and reads its frames
 * back.
 */
public class WallpaperTest {
	/**
	 * BLUE and GREEN are ARGB values, and share compares only their RGB parts.
	 */
	private static final int WIDTH = 480, HEIGHT = 800, BLUE = 0xFF0000FF, GREEN = 0xFF00FF00;

	@Test
	public void drawsItemsOverTheBackgroundFollowingSettingsAndScroll() throws Exception {
		final List<byte[]> frames = new ArrayList<byte[]>();
		final List<Integer> shaders = new ArrayList<Integer>();
		LiveWallpaperService.Listener wallpaper = new LiveWallpaperService.Listener() {
			private Preferences prefs;

			@Override
			public void create() {
				// Lwjgl3Application hands out one Preferences object per name, so these puts are
				// seen by anything else that fetches "preferences", even though they are never
				// flushed.
				prefs = Gdx.app.getPreferences("preferences");
				prefs.putString("preset2", "23,39").putInteger("preset3", BLUE).putInteger("color1", GREEN)
						.putBoolean("flares1", false);
				// Scrolling is centred before super.create(), so the first frames use it.
				offsetChange(0.5f, 0, 0, 0, 0, 0);
				super.create();
			}

			@Override
			public void render() {
				super.render();
				// The frame is read right after super.render(), before the buffers swap, so it is
				// the frame just drawn.
				frames.add(ScreenUtils.getFrameBufferPixels(0, 0, WIDTH, HEIGHT, false));
				shaders.add(ShaderProgram.getNumManagedShaderPrograms());
				// A change made when frames.size() is n first shows in frames.get(n). For example,
				// the left-edge scroll set at size 2 is checked in frames.get(2).
				switch (frames.size()) {
				case 2: // the home screen scrolls to its left edge
					offsetChange(0, 0, 0, 0, 0, 0);
					break;
				case 3: // scrolling turned off, then the home screen scrolls back
					prefs.putBoolean("scroll1", false);
					offsetChange(0.5f, 0, 0, 0, 0, 0);
					break;
				case 4:
					prefs.putString("custom1", "0001");
					break;
				case 5: // a rotation or new surface builds the world anew
					// resize is called directly at the same size to rebuild the world as a new
					// surface would.
					resize(WIDTH, HEIGHT);
					break;
				case 6:
					prefs.putInteger("num_of_items1", 0);
					break;
				case 7:
					// Ends the loop. The Lwjgl3Application constructor returns only after the app
					// has closed, so the asserts below run on finished data.
					Gdx.app.exit();
				}
			}
		};
		Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
		// Preferences go to a fresh temporary directory, so values stored by an earlier run can't
		// leak in.
		config.setPreferencesConfig(Files.createTempDirectory("prefs").toString(), FileType.Absolute);
		new Lwjgl3Application(wallpaper, config);

		// The second frame shows the preset: part blue background, part items.
		float blue = share(frames.get(1), BLUE);
		assertTrue("preset background with items over it: " + blue, blue > 0.1f && blue < 0.9f);
		// Moving xOffset from 0.5 to 0 should shift the picture right by half the width. Frame 1's
		// left half then matches frame 2 better 240 pixels to the right than in place.
		assertTrue("scrolling moves the picture by half a screen",
				matching(frames.get(1), frames.get(2), WIDTH / 2) > matching(frames.get(1), frames.get(2), 0));
		assertTrue("with scrolling off the picture stays",
				matching(frames.get(2), frames.get(3), 0) > matching(frames.get(2), frames.get(3), WIDTH / 2));
		// Frames 4 and 5 show custom1 "0001" over the green color1, before and after the rebuild.
		for (int custom = 4; custom <= 5; custom++) {
			float green = share(frames.get(custom), GREEN);
			assertTrue("custom items over color1: " + green, green > 0.1f && green < 0.9f);
		}
		// With num_of_items1 at 0, every pixel is the green background, with a tolerance of 0.
		assertEquals(1, share(frames.get(6), GREEN), 0);
		// Equal counts before and after the resize mean the rebuild didn't leave the old
		// renderer's shaders alive.
		assertEquals("a resize releases the old renderer", shaders.get(4), shaders.get(5));
		assertEquals("closing releases the renderer", 0, ShaderProgram.getNumManagedShaderPrograms());
	}

	/** The part of the frame drawn in the given ARGB colour. */
	private static float share(byte[] frame, int argb) {
		// Steps through 4-byte RGBA pixels, counting those whose RGB equals the colour's low 24
		// bits, and returns the count as a fraction of all pixels. BLUE 0xFF0000FF matches the
		// bytes 00 00 FF.
		int count = 0;
		for (int i = 0; i < frame.length; i += 4) {
			if (rgb(frame, i) == (argb & 0xFFFFFF)) {
				count++;
			}
		}
		return count / (frame.length / 4f);
	}

	/** How many pixels of the left half of before show in after, moved right by shift. */
	private static int matching(byte[] before, byte[] after, int shift) {
		int count = 0;
		for (int y = 0; y < HEIGHT; y++) {
			// Only the left half is compared, so with a shift of at most WIDTH/2 the index stays
			// inside the row.
			for (int x = 0; x < WIDTH / 2; x++) {
				// Pixels are row-major, bottom row first since the read isn't flipped. The shift
				// only moves along x, so row order doesn't matter.
				if (rgb(before, (y * WIDTH + x) * 4) == rgb(after, (y * WIDTH + x + shift) * 4)) {
					count++;
				}
			}
		}
		return count;
	}

	private static int rgb(byte[] frame, int i) {
		// The alpha byte at i+3 is ignored.
		return (frame[i] & 0xFF) << 16 | (frame[i + 1] & 0xFF) << 8 | frame[i + 2] & 0xFF;
	}
}
