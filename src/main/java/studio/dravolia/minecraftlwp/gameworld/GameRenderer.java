/*
 * Clears the screen to a background color taken from preferences, then draws every sprite held by
 * GameWorld through one SpriteBatch that uses the camera's projection. Each sprite is tinted with
 * the same brightness and alpha before it is drawn. GameWorld.update is expected to have placed
 * the sprites already. When the camera moves, setCamera must be called before render, because only
 * the batch's projection is refreshed there; the shape renderer keeps the matrix it was given in
 * the constructor.
 */
package studio.dravolia.minecraftlwp.gameworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import studio.dravolia.minecraftlwp.helpers.AssetLoader;

public class GameRenderer {
	private GameWorld myWorld;
	private OrthographicCamera cam;
	private ShapeRenderer shapeRenderer;

	private SpriteBatch batcher;

	private Preferences prefs;

	private Sprite gemSprite;

	private float gameHeight;
	private float gameWidth;

	private TextureRegion candy1, candy2;
	private Color backgroundColor;

	public GameRenderer(GameWorld world, OrthographicCamera cam,
			float gameHeight, float gameWidth) {
		myWorld = world;
		prefs = Gdx.app.getPreferences("preferences");
		this.gameHeight = gameHeight;
		this.gameWidth = gameWidth;

		this.cam = cam;

		batcher = new SpriteBatch();

		// Attach batcher to camera
		batcher.setProjectionMatrix(cam.combined);

		shapeRenderer = new ShapeRenderer();

		// Attach shape renderer to camera
		shapeRenderer.setProjectionMatrix(cam.combined);

		initAssets();

		backgroundColor = new Color();
	}

	public void setCamera(OrthographicCamera cam) {
		this.cam = cam;
		batcher.setProjectionMatrix(cam.combined);
	}

	private void initAssets() {
		candy1 = AssetLoader.candy1;
		candy2 = AssetLoader.candy2;
	}

	public void render(float runTime) {
		// customOn selects which stored color key is read; both keys fall back to the same
		// default.
		if (myWorld.customOn) {
			setBackGround(prefs.getInteger("color1", -16562361));
		} else {
			setBackGround(prefs.getInteger("preset3", -16562361));
		}

		batcher.begin();
		// With the default of 7 the alpha is (7+1)/11, about 0.73, and the brightness is 7/10 =
		// 0.7, so sprites are drawn dimmed and partly transparent.
		float trans = (prefs.getInteger("trans1", 7) + 1) / 11.f;
		float brightness = prefs.getInteger("bright1", 7) / 10.f;
		// The loop bound is the world's item count, which must match the size of fp;
		// GameWorld.setupItems keeps the two in step.
		for (int i = 0; i < myWorld.getNumOfItems(); i++) {
			myWorld.fp.get(i).setColor(brightness, brightness, brightness,
					trans);
			myWorld.fp.get(i).draw(batcher);
		}
		batcher.end();
	}

	public void dispose() {
		batcher.dispose();
		shapeRenderer.dispose();
	}

	// The stored color is ARGB; Color expects RGBA
	private void setBackGround(int color) {
		// The unsigned shift moves the alpha byte from the top to the bottom and the left shift
		// moves RGB up, so 0xFF102030 becomes 0x102030FF.
		backgroundColor.set(color >>> 24 | color << 8);
		Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
}
