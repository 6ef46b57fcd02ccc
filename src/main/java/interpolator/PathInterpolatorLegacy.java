/*
 * Each factory returns a new PathInterpolatorImpl, which samples the curve along its length and
 * interpolates linearly between samples; InterpolatorFactory uses these below LOLLIPOP, so their
 * signatures match PathInterpolatorApi21.
 */
package interpolator;

import android.graphics.Path;
import android.view.animation.Interpolator;

/**
 * Backport of PathInterpolator from API 21.
 */
public class PathInterpolatorLegacy {

    public static Interpolator createQuadInterpolator(float controlX, float controlY) {
        return new PathInterpolatorImpl(controlX, controlY);
    }

    public static Interpolator createCubicInterpolator(float controlX1, float controlY1,
                                                       float controlX2, float controlY2) {
        return new PathInterpolatorImpl(controlX1, controlY1, controlX2, controlY2);
    }

    public static Interpolator createPathInterpolator(Path path) {
        return new PathInterpolatorImpl(path);
    }

}
