package interpolator;

import android.graphics.Path;
import android.os.Build;
import android.view.animation.Interpolator;

/**
 * Creates path based interpolators: the framework PathInterpolator on API 21+,
 * a sampled implementation on older versions.
 */
public final class InterpolatorFactory {

    /**
     * Interpolate using a Quadratic bezier.  It goes from 0,0 to 1,1 with
     * control point at controlX, controlY
     */
    public static Interpolator createQuadInterpolator(float controlX, float controlY) {
        // PathInterpolator exists only from API 21, so older versions get the sampled backport;
        // both paths return the same Interpolator contract.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return PathInterpolatorApi21.createQuadInterpolator(controlX, controlY);
        } else {
            return PathInterpolatorLegacy.createQuadInterpolator(controlX, controlY);
        }
    }

    /**
     * Interpolate using a Cubic bezier.  It goes from 0,0 to 1,1 with control points at
     * controlX1, controlY1 and controlX2, controlY2
     */
    public static Interpolator createCubicInterpolator(float controlX1, float controlY1,
                                                       float controlX2, float controlY2) {
        // Same version split as the quadratic case; the control points are passed through
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return PathInterpolatorApi21.createCubicInterpolator(controlX1, controlY1,
                    controlX2, controlY2);
        } else {
            return PathInterpolatorLegacy.createCubicInterpolator(controlX1, controlY1,
                    controlX2, controlY2);
        }
    }

    /**
     * Interpolate using the specified Path as a function.
     */
    public static Interpolator createPathInterpolator(Path path) {
        // The backport samples the path once in its constructor, so later changes to the path do
        // not affect it there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return PathInterpolatorApi21.createPathInterpolator(path);
        } else {
            return PathInterpolatorLegacy.createPathInterpolator(path);
        }
    }

}
