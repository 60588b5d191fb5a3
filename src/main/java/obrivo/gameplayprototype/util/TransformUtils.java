package obrivo.gameplayprototype.util;

import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Vector2;

/**
 * Static helpers only.
 */
public class TransformUtils {

    // Not instantiable
    private TransformUtils() {
    }

    /**
     * Sets a transform whose origin is anchor 1 and whose x axis points
     * from anchor 1 towards anchor 2
     *
     * @param out where to store the affine transform
     * @param x1  x-coordinate of anchor 1
     * @param y1  y-coordinate of anchor 1
     * @param x2  x-coordinate of anchor 2
     * @param y2  y-coordinate of anchor 2
     */
    public static void setAffineFromVectors(Affine2 out, float x1, float y1, float x2, float y2) {
        // Resetting first clears any earlier values not set below.
        out.idt();
        out.m02 = x1;
        out.m12 = y1;
        float along_pipe_x = x2 - x1;
        float along_pipe_y = y2 - y1;
        // The anchors must differ: a zero length turns the axes into NaN.
        float len = Vector2.len(along_pipe_x, along_pipe_y);
        along_pipe_x /= len;
        along_pipe_y /= len;

        out.m00 = along_pipe_x;
        out.m10 = along_pipe_y;
        // The y axis is the unit x axis turned a quarter turn clockwise: anchors (0,0) and (2,0)
        // give x axis (1,0) and y axis (0,-1).
        out.m01 = along_pipe_y;
        out.m11 = -along_pipe_x;
    }
}
