/*
 * Builds framework PathInterpolator instances, which exist from API 21; InterpolatorFactory calls
 * these when SDK_INT is at least LOLLIPOP and the matching PathInterpolatorLegacy factories
 * otherwise. Each call returns a new interpolator.
 */
package interpolator;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class PathInterpolatorApi21 {

    public static Interpolator createQuadInterpolator(float controlX, float controlY) {
        return new PathInterpolator(controlX, controlY);
    }

    public static Interpolator createCubicInterpolator(float controlX1, float controlY1,
                                                       float controlX2, float controlY2) {
        return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
    }

    public static Interpolator createPathInterpolator(Path path) {
        return new PathInterpolator(path);
    }

}
