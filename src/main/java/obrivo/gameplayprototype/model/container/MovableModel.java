/*
 * Models a physical element whose Box2D body can move; it always passes false for the
 * PhysicalModel flag before isSensor and stores speed and acceleration limits. The velocity
 * getters and setters go straight to the inherited body, so the body must be set first, and the
 * limits are only stored and returned here, not applied.
 */
package obrivo.gameplayprototype.model.container;

import com.badlogic.gdx.math.Vector2;

import obrivo.gameplayprototype.footprint.Footprint;
import obrivo.gameplayprototype.type.Category;

public abstract class MovableModel extends PhysicalModel {

    private final float maxSpeed;
    private final float maxAcceleration;
    private final float maxAngSpeed;
    private final float maxAngAcceleration;

    public MovableModel(Category category, Category collisionCategory, float init_x, float init_y,
                        Footprint<?> footprint, boolean isSensor, float maxSpeed,
                        float maxAcceleration, float maxAngSpeed, float maxAngAcceleration) {
        super(category, collisionCategory, init_x, init_y, footprint, false, isSensor);

        this.maxSpeed = maxSpeed;
        this.maxAcceleration = maxAcceleration;
        this.maxAngSpeed = maxAngSpeed;
        this.maxAngAcceleration = maxAngAcceleration;
    }


    /* -------------- VELOCITY -------------- */


    public Vector2 getVelocity() {
        // Copied into a new Vector2 so the caller owns the result.
        return new Vector2(body.getLinearVelocity());
    }

    public void setVelocity(Vector2 vel) {
        body.setLinearVelocity(vel);
    }

    public float getAngularVelocity() {
        return body.getAngularVelocity();
    }

    public void setAngularVelocty(float angVel) {
        body.setAngularVelocity(angVel);
    }


    public float getMaxSpeed() {return maxSpeed;}
    public float getMaxAcceleration() {return maxAcceleration;}
    public float getMaxAngSpeed() {return maxAngSpeed;}
    public float getMaxAngAcceleraton() {return maxAngAcceleration;}
}
