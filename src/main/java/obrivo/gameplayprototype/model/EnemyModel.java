/*
 * Enemy unit that follows a path built once at spawn, tracks its own health and remembers the nest
 * it guards. The constructor turns PathData into an open LinePath that starts at the spawn
 * position, ends exactly on the last path point and jitters each point in between. Size and
 * movement limits come from the "enemy" stats entry, while health is kept per instance and only
 * drops through damage. A caller toggles attacking, which updateAnimations reads to cycle the
 * mouth value.
 */
package obrivo.gameplayprototype.model;

import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import obrivo.gameplayprototype.data.PathData;
import obrivo.gameplayprototype.footprint.CircleFootprint;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.container.CollisionGroup;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.MovableModel;

/*
    Base data class for enemies.
*/
public class EnemyModel extends MovableModel implements UnfriendlyModel{
    
    private static class EnemyStats {
        float size;
        float maxHeatlh;
        float attack;
        float maxSpeed;
        float acceleration;
        float maxAngSpeed;
        float angAcceleration;
    }
    
    private static final JsonProperty<EnemyStats> stats =
            JsonProperty.getInstance("enemy", EnemyStats.class);
    
    //The size of the random offset around each intermediate path point
    private static final float PATH_OFFSET = 5;
    
    private LinePath<Vector2> path;
    private float health;
    private NestModel guardedNest;
    private boolean isAttacking;
    private long attackParticleId;
    
    public EnemyModel(PathData pathData, float x, float y,
        NestModel guardedNest) {
            super(ElementType.ENEMY, CollisionGroup.EVERYTHING, x, y,
             new CircleFootprint(stats.get().size), false, stats.get().maxSpeed, 
             stats.get().acceleration, stats.get().maxAngSpeed, stats.get().angAcceleration);
             
             this.guardedNest = guardedNest;
             
             Array<Vector2> linePoints = new Array<>();
             // With no path points the enemy has no path, and getPath returns null.
             if (pathData.getNumPoints() == 0) {
                 path = null;
             } else {
                 // A one-point path still starts at the spawn position, so the line has two points.
                 if (pathData.getNumPoints() == 1) {
                     linePoints.add(new Vector2(x, y));
                 }
                 for (int i = 0; i < pathData.getNumPoints(); i++) {
                     // The last point is used exactly, so any non-empty path ends on the path
                     // data's final point.
                     if (i == pathData.getNumPoints() - 1) {
                         linePoints.add(pathData.getPoint(pathData.getNumPoints() - 1));
                     } else if (i == 0) {
                         // Index 0 takes the spawn position instead of the data's first point, so
                         // with three points the line is spawn, jittered point 1, point 2.
                         linePoints.add(new Vector2(x, y));
                     } else {
                         //Gets a point and adds a random offset
                          Vector2 randPoint = new Vector2();
                        // x shifts uniformly by up to 5 either way; y uses a triangular spread
                        // over the same range that favours small shifts.
                        randPoint.x = pathData.getPoint(i).x + MathUtils.random() * MathUtils.randomSign() * PATH_OFFSET;
                        randPoint.y = pathData.getPoint(i).y + MathUtils.randomTriangular() * PATH_OFFSET;
                         linePoints.add(randPoint);
                     }
                 }
                 // true makes the LinePath open, so it does not loop back from the last point to
                 // the first.
                 path = new LinePath<Vector2>(linePoints, true);
             }
             
             this.health = stats.get().maxHeatlh;
             // Stays 0 until a caller stores an attack particle id.
             this.attackParticleId = 0;
    }
    
    public LinePath<Vector2> getPath() {
        return path;
    }
    
    public void setPath(LinePath<Vector2> path) {
        this.path = path;
    }

    public float getHealth() {
        return health;
    }

    @Override
    public void damage(float amt) {
        // No floor: health may go below 0, and isDead treats anything at or below 0 as dead.
        health -= amt;
    }
    
    @Override
    public boolean isDead() {
        return health <= 0;
    }
    
    public NestModel getGuardedNest() {
        return guardedNest;
    }
    
    public float getAttack() {
        return stats.get().attack;
    }
    
    public boolean isAttacking() {
        return isAttacking;
    }
    
    public void setAttacking(boolean attacking) {
        isAttacking = attacking;
    }
    
    public void updateAnimations(float timeDelta) {
        updateLegMovement(timeDelta);
        updateMouthSize(timeDelta);
    }

    //Where the mouth is normalized from 0 to 1
    public float mouthSize = 1.0f;
    /**
     * While attacking, the value climbs 5 per second and wraps into [0,1): at 0.9 with a 0.04 s
     * step it becomes 0.1. When not attacking it rests at 1.0.
     */
    private void updateMouthSize(float timeDelta){
        if(!isAttacking){
            mouthSize = 1.0f;
        } else {
            //The mouth should move back and forth at a rate of 5 per second
            mouthSize = (mouthSize + (timeDelta * 5)) % 1.0f;
        }
    }
    
    //Accumulated leg animation position
    public float legPosition = 0.0f;
    private void updateLegMovement(float timeDelta){
        // The step ignores timeDelta, so it advances per call: velocity (3, 4) adds 12.5 each
        // update.
        if ( !super.getVelocity().isZero()) {
            //Advances by half the squared speed (arbitrary ratio)
            legPosition += super.getVelocity().len2() / 2.0f;
        }
    }

    public long getAttackParticleId() {
        return attackParticleId;
    }

    public void setAttackParticleId(long attackParticleId) {
        this.attackParticleId = attackParticleId;
    }
    
}
