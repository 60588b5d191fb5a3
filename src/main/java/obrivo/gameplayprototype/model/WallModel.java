/*
 * Models a wall element of type WALL that collides with everything, built at (0,0) with a polygon
 * footprint made from the given points. Its vertex queries and edits delegate to that footprint,
 * and each edit then calls resetFixtures so the physics shape is rebuilt from the changed polygon.
 */
package obrivo.gameplayprototype.model;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

import obrivo.gameplayprototype.footprint.PolygonFootprint;
import obrivo.gameplayprototype.model.container.CollisionGroup;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.PhysicalModel;

public class WallModel extends PhysicalModel {




    public WallModel(Vector2... initPoints) {
        super(ElementType.WALL, CollisionGroup.EVERYTHING, 0f, 0f,
                new PolygonFootprint(initPoints), true, false);
    }




    public int getVertexCount() {return ((PolygonFootprint)footprint).getVertexCount();}
    public Vector2 getPoint(float i) {return ((PolygonFootprint)footprint).getPoint(i);}



    /**
     * Every mutator here changes the footprint first and calls resetFixtures after it; a new
     * mutator should keep the same order.
     */
    public void addVert(int i, float x, float y) {
        ((PolygonFootprint)footprint).addVert(i, x, y);
        resetFixtures();
    }
    public void addVert(float x, float y) {
        ((PolygonFootprint)footprint).addVert(x, y);
        resetFixtures();
    }
    public void removeVert(int i) {
        ((PolygonFootprint)footprint).removeVert(i);
        resetFixtures();
    }
    public void moveVert(int i, float x, float y) {
        ((PolygonFootprint)footprint).moveVert(i, x, y);
        resetFixtures();
    }
    public void moveBy(float x, float y) {
        ((PolygonFootprint)footprint).moveBy(x, y);
        resetFixtures();
    }

    public List<Integer[]> getTriangleVertices() {
        return ((PolygonFootprint)footprint).getTriangleVertices();
    }



}
