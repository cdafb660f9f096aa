/*
 * Runs the wallpaper as a libGDX game: create installs a crash-logging handler, loads assets
 * through AssetLoader and shows a WallpaperScreen holding this game and resolver, so resolver must
 * be set before create runs; dispose frees the screen and the assets.
 */
package studio.dravolia.minecraftlwp;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

import studio.dravolia.minecraftlwp.helpers.AssetLoader;
import studio.dravolia.minecraftlwp.helpers.IOffsetsChanged;
import studio.dravolia.minecraftlwp.screens.WallpaperScreen;

public class LWPGame extends Game{
	
	private Thread.UncaughtExceptionHandler androidDefaultUEH;
	
	public IOffsetsChanged resolver = null;
	
	@Override
	public void create () {
		 // The platform's handler is saved before it is replaced, so the new handler can pass each
		 // crash on to it after logging.
		 androidDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		 
		 // setup handler for uncaught exception 
		 Thread.setDefaultUncaughtExceptionHandler(handler);
		
		AssetLoader.load();
		
		setScreen(new WallpaperScreen(this, resolver));
	}
	
	// setup a new handler for uncaught exception
	 
	 private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
	    public void uncaughtException(Thread thread, Throwable ex) {
	        
	        Gdx.app.log("TestApplication", "Uncaught exception is: ", ex);
	        androidDefaultUEH.uncaughtException(thread, ex);
	    }
	 };
	
	@Override
	public void dispose () {
		super.dispose();
		resolver = null;
		getScreen().dispose();
		AssetLoader.dispose();    
	}
}
