/*
 * Loads the item sheet and cuts it into 16-pixel tiles, stored row by row in tr, plus a 256-pixel
 * flare region. load must run before any GameWorld builds sprites, and dispose frees both
 * textures.
 */
package studio.dravolia.minecraftlwp.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AssetLoader {

	public static Texture texture, flare_texture;
	public static TextureRegion[] tr;
	public static TextureRegion candy1, candy2, flare;
	public static final int COLS = 16;
	public static final int ROWS = 18;
	public static final int TILES = 288;
	public static final int SIDE = 16;

	public static void load() {
		texture = new Texture(Gdx.files.internal("gfx/ItemCSS3.png"));
		TextureRegion[][] tmp = TextureRegion.split(texture, SIDE, SIDE);

		tr = new TextureRegion[TILES];
		int index = 0;
		for (int i = 0; i < ROWS; i++) {
			for (int j = 0; j < COLS; j++) {
				// Tiles are flattened as row * 16 + column, so tile 39 is row 2, column 7; this
				// loop requires the sheet to be at least 256 by 288 pixels.
				tr[index++] = tmp[i][j];
			}
		}

		flare_texture = new Texture(Gdx.files.internal("gfx/flare.png"));
		flare = new TextureRegion(flare_texture, 0, 0, 256, 256);
	}

	public static void dispose() {
		texture.dispose();
		flare_texture.dispose();
	}
}
