/*
 * Starts the wallpaper listener on the desktop backend with scrolling set to the middle, and
 * supplies the window configuration that WallpaperTest reuses.
 */
package studio.dravolia.minecraftlwp;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop example: runs the wallpaper in a 480x800 window in place of the phone, centred on the
 * home screen as a launcher starts it.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		LiveWallpaperService.Listener wallpaper = new LiveWallpaperService.Listener();
		// The value is set before the application starts, so the first frame already uses it.
		wallpaper.offsetChange(0.5f, 0, 0, 0, 0, 0);
		new Lwjgl3Application(wallpaper, config());
	}

	static Lwjgl3ApplicationConfiguration config() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Wallpaper");
		config.setWindowedMode(480, 800);
		// No audio device is opened, so this can run on machines without one.
		config.disableAudio(true);
		return config;
	}
}
