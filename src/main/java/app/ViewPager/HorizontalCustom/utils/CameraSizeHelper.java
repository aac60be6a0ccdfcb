package app.ViewPager.HorizontalCustom.utils;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks a camera size for a portrait screen of the given height and width: camera sizes are
 * landscape, so their width/height is matched against height/width.
 */
public class CameraSizeHelper {

    /**
     * Among the sizes within 0.1 of the screen's aspect ratio, the one whose short side is nearest
     * the screen's width; with none that close, the nearest short side of all.
     */
    public static Camera.Size getOptimalSize(List<Camera.Size> sizes, int height, int width) {
        double targetRatio = (double) height / width;
        Camera.Size optimal = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (Math.abs((double) size.width / size.height - targetRatio) <= 0.1 && Math.abs(size.height - width) < minDiff) {
                optimal = size;
                minDiff = Math.abs(size.height - width);
            }
        }
        if (optimal == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - width) < minDiff) {
                    optimal = size;
                    minDiff = Math.abs(size.height - width);
                }
            }
        }
        return optimal;
    }
}
