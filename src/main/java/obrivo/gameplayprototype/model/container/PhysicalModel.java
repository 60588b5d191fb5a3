package obrivo.gameplayprototype.model.container;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Shape;

import obrivo.gameplayprototype.footprint.Footprint;
import obrivo.gameplayprototype.type.Category;

// An abstract superclass for PhysicalModel, which is any model that has a physical body of some kind.
public abstract class PhysicalModel extends ElementModel {

    // These values are set in the constructor and used until a body exists
    final BodyDef bodyDef;
    /**
     * Footprint shapes are relative to the model's position; getClosestPoint shifts by getX and
     * getY to convert between the two.
     */
    protected final Footprint<?> footprint;

    // These turn officially "on" when a model is added to a physical map
    protected Body body;
    private final Category collisionCategory;
    private final boolean isSensor;

    public PhysicalModel(Category category, Category collisionCategory, float x, float y,
                         Footprint<?> footprint, boolean isFixed, boolean isSensor) {
        super(category);

        // Set collision category
        this.collisionCategory = collisionCategory;

        // Create a defaulted box2d body
        bodyDef = new BodyDef();
        bodyDef.position.x = x;
        bodyDef.position.y = y;
        // Fixed models get a static body, which the simulation never moves; all others are
        // dynamic.
        bodyDef.type = isFixed ? BodyDef.BodyType.StaticBody : BodyDef.BodyType.DynamicBody;

        // Set the footprint
        this.footprint = footprint;

        // Remember if the shape is a sensor or not
        this.isSensor = isSensor;
    }

    // Box2D collision category
    public Category getCollisionCategory() {
        return collisionCategory;
    }

    // Set the box2d body for this object and attach the footprint's fixtures to it
    void setBody(Body body) {
        // Create footprint
        footprint.getShapes().forEach((Shape shape) -> {
            // Every shape gets density 1, so a body's mass follows its footprint area.
            Fixture fixture = body.createFixture(shape, 1);
            fixture.setSensor(isSensor);
            // Only collide with models of the same collision category
            final Filter filter = new Filter();
            // Category and mask are the same bits, so two fixtures collide only when their
            // category bits overlap. The short cast keeps only the low 16 bits.
            filter.categoryBits = (short) getCollisionCategory().bits();
            filter.maskBits = (short) getCollisionCategory().bits();
            fixture.setFilterData(filter);
        });

        // Set it
        this.body = body;
    }

    // Disassociate a body from the physical model
    void clearBody() {
        body = null;
    }

    // Get the box2d body for this object
    Body getBody() {
        return body;
    }

    /**
     * Simple accessors
     */
    public float getX() {
        // Before a body is attached, position comes from bodyDef; afterwards it comes from the
        // live body.
        return body == null ? bodyDef.position.x : body.getPosition().x;
    }

    public float getY() {
        return body == null ? bodyDef.position.y : body.getPosition().y;
    }

    public int getLightId() {
        return 0;
    }

    protected void setXY(float x, float y) {
        if (body == null) {
            bodyDef.position.x = x;
            bodyDef.position.y = y;
        } else {
            // Moving a live body also resets its angle to 0.
            body.setTransform(x, y, 0);
        }
    }

    // Re-add fixtures
    protected void resetFixtures() {
        if (body == null) {
            return;
        }

        // Destroy old
        while (body.getFixtureList().size > 0) {
            // Removes the first fixture until none are left, so the list is never iterated while
            // it shrinks. setBody then rebuilds every fixture from the footprint.
            body.destroyFixture(body.getFixtureList().first());
        }

        // Re-add
        setBody(body);
    }

    // Calculate the closest point, in absolute coordinates, of this physical model
    public Vector2 getClosestPoint(float x, float y) {
        // For a model at (10, 5) and a query at (12, 5), the footprint gets (2, 0) and the result
        // is shifted back by (10, 5).
        return footprint.getClosestPoint(x - getX(), y - getY()).add(getX(), getY());
    }

    // Radius of the first shape in the footprint
    public float getRadius() {
        // Only the first shape counts, so the footprint needs at least one shape.
        return footprint.getShapes().iterator().next().getRadius();
    }

    // Get the rotation, in radians
    public float getOrientation() {
        // Only valid once a body is attached.
        return body.getAngle();
    }

    // Set the rotation, in radians
    public void setOrientation(float angle) {
        // Keeps the current position and changes only the angle.
        body.setTransform(body.getPosition(), angle);
    }

}
