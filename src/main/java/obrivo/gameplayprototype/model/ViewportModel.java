/*
 * Maps between screen and game coordinates for a 2D view defined by a center point, a scale and
 * the screen size. Every setter that changes one of these calls recalculateBox, so the cached
 * visible box behind the projection matrix, getVisible and the screen-to-game conversions always
 * matches the latest values. The center is clamped to bounds read from a JSON property, and those
 * bounds change only when update is called. Screen size starts at zero, so box values are
 * meaningful only after setScreenSize gets a nonzero size.
 */
package obrivo.gameplayprototype.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;

import obrivo.gameplayprototype.json.JsonProperty;

/**
 * Since I am doing a 2D game, I use this viewport model instead of the built-in OrthographicCamera
 * class
 */
public class ViewportModel {
    

    private float screen_width = 0;
    private float screen_height = 0;

    // size of the shorter side of the visible box, in game units
    private float scale;

    private float center_x;
    private float center_y;



    /**
     * Bounds for the viewport center.
     */
    private static final class ViewportConstants {
        float minX;
        float maxX;
        float minY;
        float maxY;
    }

    /**
     * Static property handle; constants holds a snapshot of it taken at construction and refreshed
     * only by update.
     */
    private static final JsonProperty<ViewportConstants> viewportConstants = JsonProperty.
            getInstance("viewportConstants", ViewportConstants.class);
    private ViewportConstants constants = viewportConstants.get();

    // bounding box
    private float box_x;
    private float box_y;
    private float box_width;
    private float box_height;



    public ViewportModel(float scale, float center_x, float center_y) {
        this.scale = scale;
        this.center_x = center_x;
        this.center_y = center_y;
        recalculateBox();
    }

    /**
     * Reloads the constants from the properties
     */
    public void update() {
        constants = viewportConstants.get();
    }

    public void setCenter(float x, float y) {
        // Only the center is clamped, not the box edges, so at the bounds half the visible box can
        // still reach past them.
        x = MathUtils.clamp(x, constants.minX, constants.maxX);
        y = MathUtils.clamp(y, constants.minY, constants.maxY);
        center_x = x;
        center_y = y;
        recalculateBox();
    }

    public float getWidth() { return screen_width; }
    public float getHeight() { return screen_height; }

    public float getCenterX() { return center_x; }
    public float getCenterY() { return center_y; }

    public void setScale(float scale) {
        this.scale = scale;
        recalculateBox();
    }

    public float getScale() { return scale; }

    public void setScreenSize(float width, float height) {
        this.screen_width = width;
        this.screen_height = height;
        recalculateBox();
    }

    public void getProjectionMatrix(Matrix4 matrix) {
        matrix.setToOrtho2D(box_x, box_y, box_width, box_height);
    }

    public void getVisible(Rectangle out) {
        out.set(box_x, box_y, box_width, box_height);
    }

    public float screenToGameCoordinatesX(float screen_x) {
        // Example: screen width 800, box_width 20 and box_x -10 turn screen_x 400 into 400/800*20
        // - 10 = 0.
        return screen_x / screen_width * box_width + box_x;
    }

    public float screenToGameCoordinatesY(float screen_y) {
        // Screen y is flipped: screen_y 0 maps to the box's upper edge box_y + box_height, and
        // screen_y equal to screen_height maps to box_y.
        return (1 - screen_y / screen_height) * box_height + box_y;
    }

    private void recalculateBox() {
        // Scale fixes the shorter screen side and the other side follows the aspect ratio; a
        // 1600x900 screen with scale 10 and center (0,0) gives a box of about 17.78 by 10 with
        // corner (-8.89, -5).
        if (screen_width > screen_height) {
            box_height = scale;
            box_width = box_height * screen_width / screen_height;
        } else {
            box_width = scale;
            box_height = box_width * screen_height / screen_width;
        }
        box_x = center_x - box_width / 2;
        box_y = center_y - box_height / 2;
    }
}
