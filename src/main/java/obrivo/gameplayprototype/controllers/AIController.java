/*
 * Steers every enemy once per frame with the gdx-ai steering library. The constructor builds one
 * behaviour tree: a PrioritySteering of target seeking, path following, nest return, nest flee and
 * wander, blended with facing and crowd avoidance. update() points the single shared EnemyWrapper
 * at each enemy in turn. It switches the sub-behaviours on or off from the enemy's nest, path and
 * nearby buildings, then writes the blended result back into the model. The world reference used
 * for neighbour lookups is only set while update() runs.
 */
package obrivo.gameplayprototype.controllers;

import com.badlogic.gdx.ai.DefaultTimepiece;
import com.badlogic.gdx.ai.steer.Proximity;
import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.steer.SteerableAdapter;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.behaviors.BlendedSteering;
import com.badlogic.gdx.ai.steer.behaviors.CollisionAvoidance;
import com.badlogic.gdx.ai.steer.behaviors.Flee;
import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.behaviors.LookWhereYouAreGoing;
import com.badlogic.gdx.ai.steer.behaviors.PrioritySteering;
import com.badlogic.gdx.ai.steer.behaviors.RaycastObstacleAvoidance;
import com.badlogic.gdx.ai.steer.behaviors.Seek;
import com.badlogic.gdx.ai.steer.behaviors.Wander;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.ai.steer.utils.rays.SingleRayConfiguration;
import com.badlogic.gdx.ai.utils.Collision;
import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.ai.utils.Ray;
import com.badlogic.gdx.ai.utils.RaycastCollisionDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.EnemyModel;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.PhysicalModel;
import obrivo.gameplayprototype.model.container.World;

/**
 * Holds one set of reusable steering objects for all enemies; per-enemy state lives only in the
 * EnemyModel, so the same instance can steer any number of enemies sequentially.
 */
public class AIController {

    /**
     * Tuning values are read once, in the constructor, from the JSON property named
     * "behaviorConstants".
     */
    private static final JsonProperty<BehaviorConstants> behaviorConstants
            = JsonProperty.getInstance("behaviorConstants", BehaviorConstants.class);

    DefaultTimepiece timePiece;
    BehaviorConstants constants;

    /**
     * Neighbour source for avoidEnemies; its world field is filled at the start of update() and
     * cleared at the end.
     */
    EnemyProximity enemyProximity;

    private SingleRayConfiguration<Vector2> rayConfig;
    private RaycastCollisionDetector<Vector2> collisionDetector;

    /**
     * Plain value holder filled from JSON; the attack radii bound the visibility searches in
     * update(), and the weights scale the parts of the blended behaviour.
     */
    private static final class BehaviorConstants {
        float followPathOffset;
        float enemyZeroThreshold;

        float attackBaseRadius;
        float attackExtractorRadius;
        float attackTowerRadius;
        float rayLength;
        float attackWeight;
        float orientWeight;
        float avoidCollisionsWeight;

        float wanderAlignTolerance;
        float wanderDecelerationRadius;
        float wanderRadius;
        float wanderRate;

        /**
         * Distance from the guarded nest beyond which the enemy is pulled back towards it.
         */
        float defendVentRadius;
    }

    private Vector2 cacheVector = new Vector2(0, 0);

    private RaycastObstacleAvoidance<Vector2> avoidObstacles;
    private CollisionAvoidance<Vector2> avoidEnemies;
    private PrioritySteering<Vector2> avoidCollisions;

    private Wander<Vector2> wander;
    private Seek<Vector2> returnToNest;
    private Flee<Vector2> leaveNest;
    private FollowPath<Vector2, LinePath.LinePathParam> followPath;
    private Seek<Vector2> seekTarget;

    /**
     * Ordered as seekTarget, followPath, returnToNest, leaveNest, wander; the library takes the
     * first enabled member whose acceleration is non-zero, so an enabled target always beats the
     * path, and wander only acts when everything before it is off or idle.
     */
    private PrioritySteering<Vector2> attackAlongPath;
    private LookWhereYouAreGoing<Vector2> orientSelf;
    private BlendedSteering<Vector2> enemyBehavior;

    LinePath<Vector2> emptyPath;

    /**
     * One wrapper is shared by every behaviour as owner; changing its model field retargets all of
     * them at once, so only one enemy can be steered at a time.
     */
    private EnemyWrapper enemyWrapper = new EnemyWrapper();
    /**
     * Also shared: seekTarget, returnToNest and leaveNest all receive this same wrapper, so
     * whichever model is assigned last in an iteration is where every enabled target-based
     * behaviour points.
     */
    private TargetWrapper targetWrapper = new TargetWrapper();
    private EmptyWrapper emptyWrapper = new EmptyWrapper();
    /**
     * Output buffer reused for every enemy; it is overwritten by each calculateSteering call.
     */
    private SteeringAcceleration<Vector2> steering = new SteeringAcceleration<Vector2>(new Vector2(0, 0));

    /**
     * Set on the first update() so owners are rebound to enemyWrapper exactly once.
     */
    private boolean initialized = false;

    /**
     * Every behaviour is created with the all-zero EmptyWrapper as owner; initializeSteering()
     * later swaps in enemyWrapper for the ones that are actually evaluated.
     */
    public AIController() {
        timePiece = new DefaultTimepiece();
        constants = behaviorConstants.get();

        enemyProximity = new EnemyProximity();

        rayConfig = new SingleRayConfiguration<Vector2>(emptyWrapper, constants.rayLength);
        collisionDetector = new EnemyCollisionDetector();
        avoidObstacles = new RaycastObstacleAvoidance<Vector2>(emptyWrapper, null, null, 0);
        avoidEnemies = new CollisionAvoidance<Vector2>(emptyWrapper, enemyProximity);

        avoidCollisions = new PrioritySteering<Vector2>(emptyWrapper);

        seekTarget = new Seek<Vector2>(emptyWrapper);
        // Starts disabled; update() enables it only after it finds a target for the current enemy.
        seekTarget.setEnabled(false);

        // Two distinct points give LinePath a valid one-unit segment so FollowPath can be
        // constructed; real paths are supplied per enemy with setPath.
        Array<Vector2> points = new Array<Vector2>();
        points.add(new Vector2(0,0));
        points.add(new Vector2(0,1));

        emptyPath = new LinePath<Vector2>(points);
        followPath = new FollowPath<Vector2, LinePath.LinePathParam>(emptyWrapper, emptyPath, constants.followPathOffset);
        // Without arrival the follower keeps full speed at the path's end instead of slowing down.
        followPath.setArriveEnabled(false);

        wander = new Wander<Vector2>(emptyWrapper);
        wander.setAlignTolerance(constants.wanderAlignTolerance);
        wander.setDecelerationRadius(constants.wanderDecelerationRadius);
        wander.setWanderRadius(constants.wanderRadius);
        wander.setWanderRate(constants.wanderRate);
        // The wander circle centre sits half a unit ahead of the owner.
        wander.setWanderOffset(0.5f);

        returnToNest = new Seek<Vector2>(emptyWrapper);

        leaveNest = new Flee<Vector2>(emptyWrapper);

        attackAlongPath = new PrioritySteering<Vector2>(emptyWrapper);
        attackAlongPath.add(seekTarget);
        attackAlongPath.add(followPath);
        attackAlongPath.add(returnToNest);
        attackAlongPath.add(leaveNest);
        attackAlongPath.add(wander);

        orientSelf = new LookWhereYouAreGoing<Vector2>(emptyWrapper);
        // A tiny time-to-target makes the turn towards the velocity direction almost
        // instantaneous, limited only by the enemy's maximum angular acceleration.
        orientSelf.setTimeToTarget(0.001f);

        // Weighted sum of the three parts; for example with attackWeight 1 and
        // avoidCollisionsWeight 2, a unit avoidance push counts twice as much as a unit attack
        // pull, and the library caps the sum at the owner's limits.
        enemyBehavior = new BlendedSteering<Vector2>(emptyWrapper);
        enemyBehavior.add(attackAlongPath, constants.attackWeight);
        enemyBehavior.add(orientSelf, 10);
        enemyBehavior.add(avoidEnemies, constants.avoidCollisionsWeight);
    }

    /**
     * Call order per frame matters: the timepiece advances, owners are bound, and the proximity
     * gets the world before any behaviour runs, because neighbour lookups read
     * enemyProximity.world.
     */
    public void update(float dt, World world) {
        timePiece.update(dt);
        initializeSteering();

        enemyProximity.world = world;

        for(EnemyModel enemy : world.elements.get(ElementType.ENEMY)) {
            enemyWrapper.model = enemy;
            // Flags from the previous enemy must be cleared, otherwise a target or nest pull would
            // carry over to the next one.
            returnToNest.setEnabled(false);
            leaveNest.setEnabled(false);
            seekTarget.setEnabled(false);
            // Guarding enemies ignore their path and hold position around the nest instead.
            if (enemyWrapper.model.getGuardedNest() != null) {
                followPath.setEnabled(false);

                NestModel nest = enemyWrapper.model.getGuardedNest();
                // Outside defendVentRadius the enemy heads back. The else branch handles enemies
                // inside nest radius plus one and pushes them out. For example, with a nest radius
                // of 2, an enemy 2.5 away flees, while one at 4 inside defendVentRadius gets
                // neither pull.
                if (nest != null && enemyWrapper.getPosition().dst(nest.getX(), nest.getY()) > constants.defendVentRadius) {
                    targetWrapper.model = nest;
                    returnToNest.setTarget(targetWrapper);
                    returnToNest.setEnabled(true);
                } else if (nest != null && enemyWrapper.getPosition().dst(nest.getX(), nest.getY()) < nest.getRadius()+1) {
                    targetWrapper.model = nest;
                    leaveNest.setTarget(targetWrapper);
                    leaveNest.setEnabled(true);
                }
                // A tower within 9 units of the guarded nest overrides the nest pull, since
                // seekTarget ranks first in attackAlongPath.
                if (world.physical.getClosest(nest.getX(), nest.getY(), 9.0f, ElementType.TOWER) != null) {
                    targetWrapper.model = world.physical.getClosest(nest.getX(), nest.getY(), 9.0f, ElementType.TOWER);
                    seekTarget.setTarget(targetWrapper);
                    seekTarget.setEnabled(true);
                }

            } else {
                // Non-guarding enemies follow the path stored on their own model.
                followPath.setPath(enemyWrapper.model.getPath());
                followPath.setEnabled(true);
            }
            // Checked in fixed order base, extractor, tower; the first type found within its
            // radius with no WALL in the way becomes the target, replacing any nest or tower
            // target set above.
            if (world.physical.getClosestVisible(enemy.getX(), enemy.getY(), constants.attackBaseRadius, ElementType.BASE, ElementType.WALL) != null) {
                targetWrapper.model = world.physical.getClosestVisible(enemy.getX(), enemy.getY(), constants.attackBaseRadius, ElementType.BASE, ElementType.WALL);
                seekTarget.setTarget(targetWrapper);
                seekTarget.setEnabled(true);
            } else if (world.physical.getClosestVisible(enemy.getX(), enemy.getY(), constants.attackExtractorRadius, ElementType.EXTRACTOR, ElementType.WALL) != null) {
                targetWrapper.model = world.physical.getClosestVisible(enemy.getX(), enemy.getY(), constants.attackExtractorRadius, ElementType.EXTRACTOR, ElementType.WALL);
                seekTarget.setTarget(targetWrapper);
                seekTarget.setEnabled(true);
            } else if (world.physical.getClosestVisible(enemy.getX(), enemy.getY(), constants.attackTowerRadius, ElementType.TOWER, ElementType.WALL) != null) {
                targetWrapper.model = world.physical.getClosestVisible(enemy.getX(), enemy.getY(), constants.attackTowerRadius, ElementType.TOWER, ElementType.WALL);
                seekTarget.setTarget(targetWrapper);
                seekTarget.setEnabled(true);
            }

            // The blended result mixes the priority choice, facing and neighbour avoidance for the
            // enemy currently in enemyWrapper.
            enemyBehavior.calculateSteering(steering);
            applySteering(steering);
            // Seeking a target or following the path: face the direction of travel
            if (attackAlongPath.getSelectedBehaviorIndex() <= 1) {
                // Uses the velocity just written by applySteering, so the orientation matches this
                // frame's steering output.
                enemyWrapper.setOrientation(enemyWrapper.vectorToAngle(enemyWrapper.getLinearVelocity()));
            }

        }
        // Clearing the world means findNeighbors only works inside update().
        enemyProximity.world = null;
    }



    /**
     * The blended linear acceleration is stored directly as the model's velocity, and the angular
     * result as its angular velocity; no integration over dt happens here.
     */
    private void applySteering(SteeringAcceleration<Vector2> steering) {
        enemyWrapper.model.setVelocity(steering.linear);
        enemyWrapper.model.setAngularVelocty(steering.angular);
    }

    /**
     * Sets initialized on every call, but only the first call rebinds owners.
     */
    private void initializeSteering() {
        if (!initialized) {
            enemyProximity.setOwner(enemyWrapper);
            seekTarget.setOwner(enemyWrapper);
            followPath.setOwner(enemyWrapper);
            orientSelf.setOwner(enemyWrapper);
            wander.setOwner(enemyWrapper);
            returnToNest.setOwner(enemyWrapper);
            leaveNest.setOwner(enemyWrapper);

            attackAlongPath.setOwner(enemyWrapper);

            enemyBehavior.setOwner(enemyWrapper);
            avoidEnemies.setOwner(enemyWrapper);
        }
        initialized = true;
    }

    /**
     * Raycast detector for obstacle avoidance: collides() reports the world's visibility test
     * between the ray's ends against PHYSICAL elements, and findCollision() always reports no
     * collision point.
     */
    private class EnemyCollisionDetector implements RaycastCollisionDetector<Vector2> {
        World world;

        Vector2 collisionPoint = new Vector2();
        Vector2 collisionNormal = new Vector2();

        Collision<Vector2> collision = new Collision<Vector2>(null, null);


        public boolean collides(Ray<Vector2> ray) {
            return world.physical.isVisible(ray.start.x, ray.start.y, ray.end.x, ray.end.y,
                    ElementType.PHYSICAL);
        }

        public boolean findCollision(Collision<Vector2> outputCollision, Ray<Vector2> inputRay) {
            return false;
        }
    }

    /**
     * Supplies neighbours for CollisionAvoidance by querying the world around the owner's model.
     */
    private class EnemyProximity implements Proximity<Vector2> {
        World world;
        EnemyWrapper owner;

        public EnemyProximity() {
        }

        @Override
        public Steerable<Vector2> getOwner() {
            return owner;
        }

        @Override
        public void setOwner(Steerable<Vector2> owner) {
            this.owner = (EnemyWrapper) owner;
        }

        /**
         * Returns how many neighbours were reported, excluding the owner itself.
         */
        @Override
        public int findNeighbors(Proximity.ProximityCallback<Vector2> callback) {
            int numNeighbors = 0;
            // Only enemies colliding with a radius of 1.0 around the owner's position count, so
            // avoidance reacts to close contact, not to distant crowding.
            for (EnemyModel enemy : world.physical.getCollisions(owner.model.getX(), owner.model.getY(),
                    1.0f, ElementType.ENEMY)) {
                if (enemy != owner.model) {
                    // A fresh wrapper per neighbour is needed because the shared enemyWrapper is
                    // busy representing the owner; reusing it would make the neighbour and the
                    // owner the same object.
                    EnemyWrapper neighborWrapper = new EnemyWrapper();
                    neighborWrapper.model = enemy;
                    callback.reportNeighbor(neighborWrapper);
                    ++numNeighbors;
                }
            }
            return numNeighbors;
        }
    }

    /**
     * Adapts an EnemyModel to the library's Steerable interface; limits and velocities come from
     * the model, and the limit setters do nothing.
     */
    private class EnemyWrapper implements Steerable<Vector2> {
        EnemyModel model;
        boolean isTagged;
        /**
         * getPosition returns this same vector each time, so a caller that keeps it sees it change
         * on the next call.
         */
        private Vector2 cacheVector = new Vector2();

        public EnemyWrapper() { }

        @Override
        public Vector2 getPosition() {
            cacheVector.x = model.getX();
            cacheVector.y = model.getY();
            return cacheVector;
        }
        @Override
        public float getOrientation() {
            return model.getOrientation();
        }
        @Override
        public void setOrientation(float orientation) {
            model.setOrientation(orientation);
        }
        /**
         * Angle in radians measured from the +x axis, so a velocity of (0, 1) yields π/2 and (−1,
         * 0) yields π.
         */
        @Override
        public float vectorToAngle(Vector2 vector) {
            return (float) Math.atan2(vector.y, vector.x);
        }
        /**
         * Inverse of vectorToAngle: angle 0 gives (1, 0) and π/2 gives about (0, 1).
         */
        @Override
        public Vector2 angleToVector(Vector2 outVector, float angle) {
            outVector.x = MathUtils.cos(angle);
            outVector.y = MathUtils.sin(angle);
            return outVector;
        }
        @Override
        public Location<Vector2> newLocation() {
            return new SteerableAdapter<Vector2>();
        }
        /**
         * Below this speed the library treats the velocity as zero, for example when deciding
         * facing.
         */
        @Override
        public float getZeroLinearSpeedThreshold() {
            return constants.enemyZeroThreshold;
        }
        @Override
        public void setZeroLinearSpeedThreshold(float value) { }
        @Override
        public float getMaxLinearSpeed() {
            return model.getMaxSpeed();
        }
        @Override
        public void setMaxLinearSpeed(float maxLinearSpeed) {
        }
        @Override
        public float getMaxLinearAcceleration() {
            return model.getMaxAcceleration();
        }
        @Override
        public void setMaxLinearAcceleration(float maxLinearAcceleration) {
        }
        @Override
        public float getMaxAngularSpeed() {
            return model.getMaxAngSpeed();
        }
        @Override
        public void setMaxAngularSpeed(float maxAngularSpeed) { }
        @Override
        public float getMaxAngularAcceleration() {
            return model.getMaxAngAcceleraton();
        }
        @Override
        public void setMaxAngularAcceleration(float maxAngularAcceleration) { }
        /**
         * Returns the model's own velocity vector, so library code reading it sees what
         * applySteering last set.
         */
        @Override
        public Vector2 getLinearVelocity() {
            return model.getVelocity();
        }
        @Override
        public float getAngularVelocity() {
            return model.getAngularVelocity();
        }
        @Override
        public float getBoundingRadius() {
            return model.getRadius();
        }
        @Override
        public boolean isTagged() {
            return isTagged;
        }
        @Override
        public void setTagged(boolean tagged) {
            this.isTagged = tagged;
        }
    }

    /**
     * Presents any PhysicalModel as a stationary steering target: position and radius come from
     * the model, while every speed, velocity and limit is zero.
     */
    private class TargetWrapper implements Steerable<Vector2> {
        PhysicalModel model;
        boolean isTagged;
        private Vector2 cacheVector = new Vector2();
        /**
         * Returned as the target's velocity so seek and flee see a target that is not moving.
         */
        private Vector2 zeroVector = new Vector2(0, 0);

        public TargetWrapper() { }

        @Override
        public Vector2 getPosition() {
            cacheVector.x = model.getX();
            cacheVector.y = model.getY();
            return cacheVector;
        }
        @Override
        public float getOrientation() {
            return model.getOrientation();
        }
        @Override
        public void setOrientation(float orientation) {
            model.setOrientation(orientation);
        }
        @Override
        public float vectorToAngle(Vector2 vector) {
            return (float) Math.atan2(vector.y, vector.x);
        }
        @Override
        public Vector2 angleToVector(Vector2 outVector, float angle) {
            outVector.x = MathUtils.cos(angle);
            outVector.y = MathUtils.sin(angle);
            return outVector;
        }
        @Override
        public Location<Vector2> newLocation() {
            return new SteerableAdapter<Vector2>();
        }
        @Override
        public float getZeroLinearSpeedThreshold() {
            return 0;
        }
        @Override
        public void setZeroLinearSpeedThreshold(float value) { }
        @Override
        public float getMaxLinearSpeed() {
            return 0;
        }
        @Override
        public void setMaxLinearSpeed(float maxLinearSpeed) { }
        @Override
        public float getMaxLinearAcceleration() {
            return 0;
        }
        @Override
        public void setMaxLinearAcceleration(float maxLinearAcceleration) { }
        @Override
        public float getMaxAngularSpeed() {
            return 0;
        }
        @Override
        public void setMaxAngularSpeed(float maxAngularSpeed) { }
        @Override
        public float getMaxAngularAcceleration() {
            return 0;
        }
        @Override
        public void setMaxAngularAcceleration(float maxAngularAcceleration) { }
        /**
         * Always zero, since targets are treated as fixed points.
         */
        @Override
        public Vector2 getLinearVelocity() {
            return zeroVector;
        }
        @Override
        public float getAngularVelocity() {
            return 0;
        }
        @Override
        public float getBoundingRadius() {
            return model.getRadius();
        }
        @Override
        public boolean isTagged() {
            return isTagged;
        }
        @Override
        public void setTagged(boolean tagged) {
            this.isTagged = tagged;
        }
    }

    // Placeholder owner for behaviors until the enemy wrapper is assigned
    private class EmptyWrapper implements Steerable<Vector2> {
        /**
         * Shared zero vector returned for position, velocity and angle conversion, so every query
         * on this owner reads as the origin at rest.
         */
        Vector2 zeroVector = new Vector2(0, 0);

        @Override
        public Vector2 getPosition() {
            return zeroVector;
        }

        @Override
        public float getOrientation() {
            return 0f;
        }

        @Override
        public void setOrientation(float orientation) {

        }

        @Override
        public float vectorToAngle(Vector2 vector) {
            return 0f;
        }

        /**
         * Ignores the angle and returns the shared zero vector rather than filling outVector.
         */
        @Override
        public Vector2 angleToVector(Vector2 outVector, float angle) {
            return zeroVector;
        }

        @Override
        public Location<Vector2> newLocation() {
            return new SteerableAdapter<Vector2>();
        }

        @Override
        public float getZeroLinearSpeedThreshold() {
            return 0;
        }

        @Override
        public void setZeroLinearSpeedThreshold(float value) {

        }

        @Override
        public float getMaxLinearSpeed() {
            return 0;
        }

        @Override
        public void setMaxLinearSpeed(float maxLinearSpeed) {

        }

        @Override
        public float getMaxLinearAcceleration() {
            return 0;
        }

        @Override
        public void setMaxLinearAcceleration(float maxLinearAcceleration) {

        }

        @Override
        public float getMaxAngularSpeed() {
            return 0;
        }

        @Override
        public void setMaxAngularSpeed(float maxAngularSpeed) {

        }

        @Override
        public float getMaxAngularAcceleration() {
            return 0;
        }

        @Override
        public void setMaxAngularAcceleration(float maxAngularAcceleration) {

        }

        @Override
        public Vector2 getLinearVelocity() {
            return zeroVector;
        }

        @Override
        public float getAngularVelocity() {
            return 0;
        }

        @Override
        public float getBoundingRadius() {
            return 0;
        }

        @Override
        public boolean isTagged() {
            return false;
        }

        @Override
        public void setTagged(boolean tagged) {

        }
    }

}
