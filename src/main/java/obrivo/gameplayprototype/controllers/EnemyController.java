/*
 * Each update first clears every enemy's attacking flag. Then, for each structure that is not a
 * connection point, it sums attack times dt over the colliding enemies and marks them attacking.
 */
package obrivo.gameplayprototype.controllers;

import obrivo.gameplayprototype.model.EnemyModel;
import obrivo.gameplayprototype.model.StructureModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.type.Category;

/**
 * Applies enemy attacks to the structures they collide with.
 */
public class EnemyController {
    private static final Category<StructureModel> ENEMY_ATTACK_TYPE =
            ElementType.STRUCTURE.and(ElementType.CONNECTION_POINT.not());

    public void update(float dt, World world) {

        for(EnemyModel e : world.elements.get(ElementType.ENEMY)){
            e.setAttacking(false);
        }

        // process collisions between structures and enemies
        for (StructureModel structure : world.elements.get(ENEMY_ATTACK_TYPE)) {
            float dhealth = 0;
            // Example: two enemies with attack 5 and dt 0.1 give dhealth -1, applied in one
            // addHealth call; with no collisions the call is skipped.
            for (EnemyModel enemy : world.physical.getCollisions(structure, ElementType.ENEMY)) {
                
                dhealth += -enemy.getAttack()*dt;
                enemy.setAttacking(true);
            }
            if (dhealth != 0) {
                structure.addHealth(dhealth);
            }
        }
    }
}
