/*
 * Each update lets every tower that can shoot take the closest visible enemy within range, or
 * failing that the closest visible nest, with WALL passed to the visibility query. A hit applies
 * damage, pays the shot's steam cost, starts the cooldown, spawns a short-lived projectile and
 * removes a target that died. Projectiles are then advanced; those whose update returns false are
 * gathered in dead and removed after the loop, so the collection being iterated is not changed
 * mid-loop.
 */
package obrivo.gameplayprototype.controllers;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.model.ParticlesModel;
import obrivo.gameplayprototype.model.ProjectileModel;
import obrivo.gameplayprototype.model.TowerModel;
import obrivo.gameplayprototype.model.UnfriendlyModel;
import obrivo.gameplayprototype.model.container.ElementModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.PhysicalModel;
import obrivo.gameplayprototype.model.container.World;

public class TowerController {

    /**
     * This is the lifetime given to each ProjectileModel, in the same units as dt.
     */
    private static final float SHOT_LIFE = 0.25f;

    // Shot stuff
    private final List<ProjectileModel> dead;

    public TowerController(){
        dead = new ArrayList<>();
    }

    public void update(float dt, World world, AudioManager audioManager, ParticlesModel particlesModel) {

        // shoot the closest visible enemy, or the closest visible nest if there is no enemy

        for (TowerModel tower : world.elements.get(ElementType.TOWER)) {
            UnfriendlyModel target = null;
            // isEnemy turns false only when the nest search runs, so hit sounds and blood effects
            // play for enemies only.
            boolean isEnemy = true;

            if(tower.canShoot()){
                target = world.physical.getClosestVisible(tower.getX(), tower.getY(), TowerModel.getRange(), ElementType.ENEMY, ElementType.WALL);
                if (target == null) {
                    target = world.physical.getClosestVisible(tower.getX(), tower.getY(), TowerModel.getRange(), ElementType.NEST, ElementType.WALL);
                    isEnemy = false;
                }
            }

            if (target != null) {
                audioManager.addGameEvent(AudioManager.SoundEventType.TOWER_SHOOT, tower.getX(), tower.getY());
                if(isEnemy) {
                    audioManager.addGameEvent(AudioManager.SoundEventType.ENEMY_HIT, target.getX(), target.getY());
                    particlesModel.addEffect("bloodDrawn", target.getX(), target.getY());
                }
                target.damage(tower.getShotDamage());
                tower.addSteamMass(-tower.getShotCost());
                tower.startCooldown();

                // The projectile ends at the point of the target's shape nearest the tower, not at
                // its centre. The cast requires every returned target to be a PhysicalModel.
                Vector2 pos = ((PhysicalModel)target).getClosestPoint(tower.getX(), tower.getY());

                world.addElement(new ProjectileModel(tower.getX(), tower.getY(), pos.x, pos.y, SHOT_LIFE));
                // The angle is atan2(dy, dx) from the tower to the target centre, in radians.
                tower.setLastShotAngle((float) Math.atan2(target.getY() - tower.getY(), target.getX() - tower.getX()));

                if(target.isDead()){
                    world.removeElement((ElementModel) target);
                }
            }
            // The cooldown ticks every frame, including the frame a shot started it.
            tower.cooldown(dt);
        }

        for(ProjectileModel projectile : world.elements.get(ElementType.PROJECTILE)){
            if(!projectile.update(dt)){
                dead.add(projectile);
            }
        }

        for(ProjectileModel projectile : dead){
            world.removeElement(projectile);
        }
        dead.clear();
    }

}
