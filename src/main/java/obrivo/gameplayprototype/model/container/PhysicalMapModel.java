/*
 * Owns a Box2D world without gravity and links each added model to a body whose user data is a
 * two-slot array: the model and an ElementCollections of the models that body is touching. The
 * contact listener keeps those collections current as world.step reports contacts beginning and
 * ending, and getCollisions(model, category) reads them. The position queries build a
 * CollisionCallback with a fixture predicate and run it through an AABB query or a ray cast. Every
 * lookup casts a body's user data, so each body in the world must come from addModel.
 */
package obrivo.gameplayprototype.model.container;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import obrivo.gameplayprototype.type.Category;
import obrivo.gameplayprototype.view.DebugRenderData;

public class PhysicalMapModel {

    /**
     * Per-axis tolerance under which isVisible treats source and target as the same point.
     */
    private static final float EPSILON = 1e-5f;


    private final com.badlogic.gdx.physics.box2d.World world;
    private final DebugRenderData debugRenderData;


    PhysicalMapModel() {
        // Zero gravity vector; true lets bodies sleep.
        world = new com.badlogic.gdx.physics.box2d.World(new Vector2(), true);
        debugRenderData = new DebugRenderData(world);

        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                // Contacts come per fixture pair, so a body with several fixtures can be added
                // more than once; the matching endContact removes one entry each time, which keeps
                // the counts balanced.
                getCollections(contact.getFixtureA().getBody()).add(getModel(contact.getFixtureB().getBody()));
                getCollections(contact.getFixtureB().getBody()).add(getModel(contact.getFixtureA().getBody()));
            }

            @Override
            public void endContact(Contact contact) {
                getCollections(contact.getFixtureA().getBody()).remove(getModel(contact.getFixtureB().getBody()));
                getCollections(contact.getFixtureB().getBody()).remove(getModel(contact.getFixtureA().getBody()));
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        });
    }

    /* -------------- MOVEMENT HANDLING -------------- */

    void step(float dt) {
        // 6 velocity and 3 position iterations; the contact callbacks above run inside this call.
        world.step(dt, 6, 3);
    }



    /* -------------- MODEL MANAGEMENT -------------- */

    void addModel(PhysicalModel physicalModel) {
        physicalModel.setBody(world.createBody(physicalModel.bodyDef));
        // Slot 0 holds the model and slot 1 its contacts; getModel and getCollections read exactly
        // this layout.
        Object[] userData = new Object[] {physicalModel, new ElementCollections()};
        physicalModel.body.setUserData(userData);
    }

    void removeModel(PhysicalModel physicalModel) {
        world.destroyBody(physicalModel.getBody());
        physicalModel.clearBody();
    }

    private static PhysicalModel getModel(Body body) {
        return (PhysicalModel)((Object[])body.getUserData())[0];
    }

    private static ElementCollections getCollections(Body body) {
        return (ElementCollections)((Object[])body.getUserData())[1];
    }




    /**
     * Iterate over all collisions of a model of a certain type.
     */
    public <T extends PhysicalModel> Iterable<T> getCollisions(PhysicalModel model, Category<T> collidingCategory) {
        return getCollections(model.body).get(collidingCategory);
    }

    
    /* ------------------ POSITION QUERIES ---------------- */

    public <T extends PhysicalModel> T getClosest(float x, float y, float radius, Category category) {
        return getClosest(x, y, radius, category, f -> true);
    }

    public <T extends PhysicalModel> T getClosestVisible(float x, float y, float radius, Category category, Category blockingCategory) {
        // Line of sight is tested to the candidate body's position, while distance uses the
        // model's closest point.
        return getClosest(x, y, radius, category, f -> isVisible(x, y, f.getBody().getPosition().x, f.getBody().getPosition().y, blockingCategory));
    }

    private <T extends PhysicalModel> T getClosest(float x, float y, float radius, Category category, Predicate<Fixture> retCondition) {
        // dist.x is a mutable running minimum for the lambda, starting at radius so anything
        // farther is rejected. A fixture is kept only when it is strictly closer than every
        // earlier one, so the last entry is the nearest: with radius 4 and distances 3, 5, 2 in
        // report order, 3 and 2 are kept and 2 is returned. retCondition runs only for closer
        // candidates.
        Vector2 dist = new Vector2(radius, 0);
        CollisionCallback callback = new CollisionCallback(false, f -> {
            if (!getModel(f.getBody()).getType().is(category)) return false;
            Vector2 pos = getModel(f.getBody()).getClosestPoint(x, y);
            float d = pos.dst(x, y);
            if (d < dist.x && retCondition.test(f)) {
                dist.x = d;
                return true;
            } else {
                return false;
            }
        });
        world.QueryAABB(callback, x - radius, y - radius, x + radius, y + radius);
        return callback.collisions.isEmpty() ? null : (T)callback.collisions.get(callback.collisions.size() - 1);
    }


    public boolean isVisible(float srcx, float srcy, float dstx, float dsty, Category blocking) {
        if (Math.abs(srcx - dstx) < EPSILON && Math.abs(srcy - dsty) < EPSILON) return true;
        // With justOne set, the ray stops at the first blocking fixture and passes over the rest,
        // so any recorded hit means the view is blocked.
        CollisionCallback callback = new CollisionCallback(true,
                f -> getModel(f.getBody()).getType().is(blocking));
        world.rayCast(callback, new Vector2(srcx, srcy), new Vector2(dstx, dsty));
        return callback.collisions.isEmpty();
    }
    
    public boolean isOpen(float x, float y, float radius, Category collisionCategory) {
        // justOne stops the query at the first match, so a single hit is enough to report the spot
        // as taken.
        return getCollisions(x, y, radius, collisionCategory, true).isEmpty();
    }

    public <T extends PhysicalModel> Iterable<T> getCollisions(float x, float y, float radius, Category<T> collideCategory) {
        return getCollisions(x, y, radius, collideCategory, false);
    }

    private <T extends PhysicalModel> List<T> getCollisions(float x, float y, float radius, Category collideCategory, boolean justOne) {
        // A fixture counts if its model's closest point lies within radius plus the shape's own
        // radius; a model with several matching fixtures appears once per fixture.
        CollisionCallback callback = new CollisionCallback(justOne,
                f -> getModel(f.getBody()).getType().is(collideCategory) &&
                        getModel(f.getBody()).getClosestPoint(x, y).dst(x, y) <= radius + f.getShape().getRadius());
        world.QueryAABB(callback, x - radius, y - radius, x + radius, y + radius);

        return (List<T>)callback.collisions;
    }

    /**
     * Serves both AABB queries and ray casts with one fixture predicate, gathering the model of
     * each matching fixture.
     */
    private static class CollisionCallback implements QueryCallback, RayCastCallback {


        private final boolean justOne;
        private final Predicate<Fixture> checker;
        final List<PhysicalModel> collisions;

        public CollisionCallback(boolean justOne, Predicate<Fixture> checker) {
            this.justOne = justOne;
            collisions = new ArrayList<>();
            this.checker = checker;
        }

        @Override
        public boolean reportFixture(Fixture fixture) {
            if (checker.test(fixture)) {
                collisions.add(getModel(fixture.getBody()));
            }
            // True keeps the query going; with justOne set it stops once one model is recorded.
            return !justOne || collisions.isEmpty();
        }

        // reuses the query check and ignores the intersection points:
        // -1 keeps the ray cast going, 0 stops it
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            return reportFixture(fixture) ? -1 : 0;
        }
    }


    /* --------------- DEBUG RENDERING ----------------- */

    public DebugRenderData getDebugRenderData() {return debugRenderData;}




}
