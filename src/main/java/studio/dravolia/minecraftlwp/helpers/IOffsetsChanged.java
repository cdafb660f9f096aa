/*
 * Supplies a horizontal scroll offset that WallpaperScreen reads to pan the camera.
 */
package studio.dravolia.minecraftlwp.helpers;

public interface IOffsetsChanged {
	float getxOffset();

	float getxPixelOffset();
}
