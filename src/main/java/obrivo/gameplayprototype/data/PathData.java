/*
 * Wraps a list of points as an ordered path that offers only its size and indexed reads; the given
 * list is stored as passed.
 */
package obrivo.gameplayprototype.data;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

/**
 * Data for the path an enemy follows.
 */
public class PathData {
    private final List<Vector2> points;

    public PathData(List<Vector2> points) {
        this.points = points;
    }

    public int getNumPoints() {
        return points.size();
    }

    public Vector2 getPoint(int index) {
        return points.get(index);
    }

}
