/*
 * Runs the wallpaper as a libGDX screen. resize fits a camera to a game area 480 units wide and
 * builds a new world and renderer. Each render throttles to about 40 frames per second, pans the
 * camera by the scroll offset, then updates the world and draws it. The constructor calls resize
 * itself, so the world and renderer exist before the first frame. show must run before a touched
 * frame is rendered, because it creates the touch vector.
 */
package studio.dravolia.minecraftlwp.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

import studio.dravolia.minecraftlwp.gameworld.GameRenderer;
import studio.dravolia.minecraftlwp.gameworld.GameWorld;
import studio.dravolia.minecraftlwp.helpers.IOffsetsChanged;

public class WallpaperScreen implements Screen {
	public Game game;
	private OrthographicCamera mCamera;

	public int screenHeight, screenWidth, gameHeight, gameWidth;
	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 720;
	private final float targetFPS = 40;
	/**
	 * 1000 / 40 gives a 25 ms minimum gap between frames.
	 */
	private final long targetDelay = (long) (1000 / targetFPS);
	private long start;
	private long diff;
	private boolean touched;
	private Vector3 touch;

	private float runTime;
	private GameRenderer renderer;
	private GameWorld world;
	private Preferences prefs;
	public boolean isAndroid;
	public IOffsetsChanged resolver;

	public WallpaperScreen(Game game, IOffsetsChanged resolver) {
		this.game = game;
		this.resolver = resolver;
		isAndroid = Gdx.app.getType() == Application.ApplicationType.Android;
		prefs = Gdx.app.getPreferences("preferences");
		mCamera = new OrthographicCamera(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	@Override
	public void dispose() {
		renderer.dispose();
	}

	@Override
	public void render(float delta) {
		this.limitFPS();

		if (Gdx.input.isTouched()) {
			touch.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			mCamera.unproject(touch);
			touched = true;
		} else
			touched = false;

		Gdx.gl20.glClearColor(1.f, 1.f, 1.f, 1f);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl20.glViewport(0, 0, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		if (resolver != null && prefs.getBoolean("scroll1", true))
			mCamera.position.x = gameWidth / 2
					- ((0.5f - resolver.getxOffset()) * (gameWidth));

		mCamera.update();

		// The renderer's batch only picks up the updated projection through this call.
		renderer.setCamera(mCamera);

		// Calls the renderer and tells it what world data to use
		runTime += delta;
		world.update(runTime);
		renderer.render(runTime);

	}

	/**
	 * Each call builds a new world and renderer, which restarts the layout, and disposes the old
	 * renderer. runTime carries over.
	 */
	@Override
	public void resize(int width, int height) {
		// A zero size falls back to the current graphics size, which avoids dividing by zero in
		// the ratio below.
		if (width == 0) {
			width = Gdx.graphics.getWidth();
		}
		if (height == 0) {
			height = Gdx.graphics.getHeight();
		}

		float ratio = (float) width / (float) height;
		if (Gdx.input.getRotation() != 90 && Gdx.input.getRotation() != 270) {
			screenWidth = width;
			screenHeight = height;
			gameWidth = CAMERA_WIDTH;
			// Height is scaled to keep the aspect: a 1080x1920 screen gives 1920 / (1080 / 480) =
			// 853 units.
			gameHeight = (int) (screenHeight / (screenWidth / (float) gameWidth));

			mCamera.setToOrtho(false, gameWidth, gameHeight);
		} else {
			// When rotated 90 or 270 degrees, width and height are swapped so the game area is
			// still measured in portrait.
			screenWidth = height;
			screenHeight = width;
			gameWidth = CAMERA_WIDTH;

			gameHeight = (int) (screenHeight / (screenWidth / (float) gameWidth));
			mCamera.setToOrtho(false, gameWidth * ratio, gameHeight / ratio);
		}

		mCamera.position.set(gameWidth / 2, gameHeight / 2, 0);
		mCamera.rotate(Gdx.input.getRotation());
		world = new GameWorld(gameHeight, gameWidth);
		if (renderer != null)
			renderer.dispose();
		renderer = new GameRenderer(world, mCamera, gameHeight, gameWidth);

	}

	@Override
	public void show() {
		touch = new Vector3();

	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	// Sleeps so that frames are at least targetDelay milliseconds apart
	public void limitFPS() {
		// start is 0 on the first call, so diff is large and no sleep happens.
		diff = System.currentTimeMillis() - start;

		if (diff < targetDelay) {
			try {
				Thread.sleep(targetDelay - diff);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// start is taken after any sleep, so the next diff measures only the time spent outside
		// this method.
		start = System.currentTimeMillis();
	}

}
