/*
 * Moves a list of sprites, each along its own sine path around the screen centre, as a function of
 * running time. setupItems rebuilds the sprites and their random phases and speeds from a fixed
 * seed, so the same settings always give the same layout. Textures come from AssetLoader, so
 * AssetLoader.load must run before a world is built. Each update rereads preferences and rebuilds
 * when the count, flare, custom or preset settings differ, then sets position, scale and rotation.
 * GameRenderer reads fp and customOn afterwards to draw.
 */
package studio.dravolia.minecraftlwp.gameworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import studio.dravolia.minecraftlwp.helpers.AssetLoader;

public class GameWorld {
	private static final float ITEM_SIZE_OFFSET = 0.2f;
	private static final int DEFAULT_NUM_OF_ITEMS = 100;
	private static final String PRESET_DEFAULT = "23,23,39,55,55,55,55";
	private float gameHeight;
	private float gameWidth;
	private int midPointY;

	private Preferences prefs;
	private float cx;
	private float cy;
	private double[] phase;
	private double[] phase2;
	private double[] ts;
	private int[] ypos;
	private float scale;
	private Random myrand;
	private int midPointX;
	private int items;
	private boolean flaresOn;
	public List<Sprite> fp;
	private String customStr, presetStr;
	public boolean customOn;

	public GameWorld(float gameHeight, float gameWidth) {
		this.gameHeight = gameHeight;
		this.gameWidth = gameWidth;
		midPointX = (int) (gameWidth / 2.f);
		midPointY = (int) (gameHeight / 2.f);

		prefs = Gdx.app.getPreferences("preferences");
		items = DEFAULT_NUM_OF_ITEMS;

		flaresOn = prefs.getBoolean("flares1", true);
		fp = new LinkedList<Sprite>();
		customStr = prefs.getString("custom1", "0");
		presetStr = prefs.getString("preset2", PRESET_DEFAULT);
		// Custom mode is on when the custom string contains any '1'.
		customOn = customStr.contains("1");
		setupItems(items);
	}

	public void flipScreen() {
		float t = gameHeight;
		gameHeight = gameWidth;
		gameWidth = t;
		midPointX = (int) (gameWidth / 2.f);
		midPointY = (int) (gameHeight / 2.f);
		setupItems(items);
	}

	public void update(float runTime) {
		// The stored value is multiplied by 20, so the default 5 gives 100 items, equal to
		// DEFAULT_NUM_OF_ITEMS, and no rebuild happens on the first frame.
		int numItems = prefs.getInteger("num_of_items1", 5) * 20;

		if (numItems != items
				|| flaresOn != prefs.getBoolean("flares1", true)
				|| !customStr.equals(prefs.getString("custom1", "0"))
				|| !presetStr.equals(prefs.getString("preset2", PRESET_DEFAULT))) {
			flaresOn = prefs.getBoolean("flares1", true);
			customStr = prefs.getString("custom1", "0");
			customOn = prefs.getString("custom1", "0").contains("1");
			presetStr = prefs.getString("preset2", PRESET_DEFAULT);
			setupItems(numItems);
		}
		// Item size is the stored value plus 0.2, so the default 5 gives a scale factor of 5.2.
		float size = prefs.getInteger("item_size1", 5) + ITEM_SIZE_OFFSET;
		for (int i = 0; i < items; i++) {
			// x swings by a full gameWidth either side of the centre, so items spend part of each
			// cycle off screen; y swings by half the height.
			cx = midPointX + 1.0f * gameWidth
					* (float) Math.sin(phase[i] + ts[i] * runTime / 12.25);
			cy = midPointY + 0.5f * gameHeight
					* (float) Math.sin(phase2[i] + ts[i] * runTime / 16.65f);

			fp.get(i).setPosition(cx - fp.get(i).getWidth() / 2,
					cy - fp.get(i).getHeight() / 2);
			// Flares are indices at or above 80% of the count, for example 80 to 99 of 100; they
			// get a fixed 0.25 factor and are not rotated.
			if (flaresOn && !(i < (0.8f) * items)) {
				scale = 1.5f + (float) ts[i] * 0.5f
						* (float) Math.cos(ts[i] * runTime / 14.35f);
				fp.get(i).setScale(scale * 0.25f);
			} else {
				scale = 1.5f + (float) ts[i] * 0.5f
						* (float) Math.cos(ts[i] * runTime / 14.35f);

				fp.get(i).setScale(scale * size);
				fp.get(i).setRotation(
						(float) ts[i] * 40
								* (float) Math.sin(ts[i] * runTime / 3.25));

			}
		}
	}

	public int getNumOfItems() {
		return items;
	}

	public void setupItems(int items) {
		this.items = items;
		myrand = new Random();
		// Seeding with 0 on every rebuild gives identical phases and speeds for the same index
		// each time.
		myrand.setSeed(0);
		phase = new double[this.items];
		phase2 = new double[this.items];
		ts = new double[this.items];
		ypos = new int[this.items];

		// Clearing first keeps each sprite's list index equal to i, which update and the renderer
		// rely on.
		fp.clear();
		for (int i = 0; i < this.items; i++) {

			// The last fifth of the items become flares when enabled
			if (flaresOn && !(i < (0.8f) * this.items)) {
				fp.add(i, new Sprite(AssetLoader.flare));
			} else if (customOn) {
				fp.add(i,
						new Sprite(AssetLoader.tr[getNextCustomItem(i,
								customStr)]));
			} else {
				fp.add(i,
						new Sprite(AssetLoader.tr[getNextPresetItem(i,
								presetStr)]));
			}
			phase[i] = myrand.nextFloat() * 2 * Math.PI;
			phase2[i] = myrand.nextFloat() * 2 * Math.PI;
			// Speed factor ts lies in [0.2, 2.0), and it scales every oscillation in update.
			ts[i] = 1.8 * myrand.nextFloat() + 0.2;
			ypos[i] = myrand.nextInt() % 400;
		}
	}

	/**
	 * Each '1' in the string marks its position as a tile index, and the items cycle through those
	 * tiles: "0101" gives [1, 3], so index 2 maps to tile 1. A string with no '1' gives tile 1.
	 */
	public int getNextCustomItem(int index, String str) {
		List<Integer> temp = new LinkedList<Integer>();
		temp.clear();
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == '1') {
				temp.add(i);
			}
		}

		if (temp.size() > 0) {
			return temp.get(index % temp.size());
		}
		return 1;
	}

	/**
	 * Parses a comma-separated list of tile indices and cycles through them; with the default
	 * list, index 7 wraps to 7 % 7 = 0, giving tile 23. A non-numeric entry makes parseInt throw.
	 */
	public int getNextPresetItem(int index, String str) {
		List<Integer> temp = new LinkedList<Integer>();
		temp.clear();
		for (String i : str.split(",")) {
			temp.add(Integer.parseInt(i));
		}

		if (temp.size() > 0) {
			return temp.get(index % temp.size());
		}
		return 1;
	}
}
