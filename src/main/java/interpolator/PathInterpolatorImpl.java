package interpolator;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

/**
 * Implementation of Interpolator that interpolates using the specified Path which
 * represents a function from 0 to 1 for X and Y. The x coordinate of the path, which
 * corresponds to the input value of the interpolation, must be monotonic.
 *
 * <p>The path is sampled along its length; the output is found by a binary search on the
 * sampled x values and linear interpolation between the neighbouring samples. Thus the
 * output is undefined if the path contains a loop.
 */
public class PathInterpolatorImpl implements Interpolator {
    // This governs how accurate the approximation of the Path is.
    public static final float SAMPLE_STEP = 0.002f;

    // X coordinates of the spline function approximation.
    public final float[] xValues;
    // Y coordinates of the spline function approximation.
    public final float[] yValues;

    /**
     * Create an interpolator for a quadratic Bezier curve. The end points
     * (0,0) and (1,1) are assumed.
     *
     * @param controlX The x coordinate of the quadratic Bezier control point.
     * @param controlY The y coordinate of the quadratic Bezier control point.
     */
    public PathInterpolatorImpl(float controlX, float controlY) {
        // The path is built in a static helper because this() must be the first statement.
        this(buildQuadPath(controlX, controlY));
    }

    /**
     * Create an interpolator for a cubic Bezier curve. The end points
     * (0,0) and (1,1) are assumed.
     */
    public PathInterpolatorImpl(float controlX1, float controlY1, float controlX2, float controlY2) {
        this(buildCubicPath(controlX1, controlY1, controlX2, controlY2));
    }

    public static Path buildQuadPath(float controlX, float controlY) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.quadTo(controlX, controlY, 1f, 1f);
        return path;
    }

    public static Path buildCubicPath(float controlX1, float controlY1,
                                      float controlX2, float controlY2) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1f, 1f);
        return path;
    }

    /**
     * Create an interpolator for the specified path.
     */
    public PathInterpolatorImpl(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false /* forceClosed */);

        float pathLength = pathMeasure.getLength();
        // For example, the straight line from (0,0) to (1,1) is about 1.4142 long, which gives 707
        // + 1 = 708 samples. The +1 adds the end point.
        int numPoints = (int) (pathLength / SAMPLE_STEP) + 1;
        xValues = new float[numPoints];
        yValues = new float[numPoints];
        float[] position = new float[2];
        for (int i = 0; i < numPoints; ++i) {
            // Even spacing over (numPoints - 1) gaps puts the first sample at distance 0 and the
            // last exactly at the end of the path.
            float distance = (i * pathLength) / (numPoints - 1);
            pathMeasure.getPosTan(distance, position, null /* tangent */);
            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }

    @Override
    public float getInterpolation(float t) {
        // Inputs outside (0, 1) are clamped to the exact end values.
        if (t <= 0) {
            return 0;
        } else if (t >= 1) {
            return 1;
        }

        // Do a binary search for the correct x to interpolate between.
        int startIndex = 0;
        int endIndex = xValues.length - 1;

        // Keeps xValues[startIndex] <= t < xValues[endIndex] until the two indices are neighbours.
        // This relies on x rising along the path.
        while (endIndex - startIndex > 1) {
            int midIndex = (startIndex + endIndex) / 2;
            if (t < xValues[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }

        float xRange = xValues[endIndex] - xValues[startIndex];
        // Two samples with the same x, as on a vertical segment, would divide by zero, so the
        // lower sample's y is returned.
        if (xRange == 0) {
            return yValues[startIndex];
        }

        float tInRange = t - xValues[startIndex];
        // For example, x from 0.40 to 0.50, y from 0.20 to 0.60 and t = 0.45 give fraction 0.5 and
        // output 0.40.
        float fraction = tInRange / xRange;

        float startY = yValues[startIndex];
        float endY = yValues[endIndex];
        return startY + (fraction * (endY - startY));
    }

}
