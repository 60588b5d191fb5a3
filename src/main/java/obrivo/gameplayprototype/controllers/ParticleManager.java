/*
 * Keeps particle effects in step with world elements. The constructor starts looping effects for
 * vents without extractors, for extractors and for nests, then registers add and remove handlers
 * on the world's element collections so that effects switch or burst as extractors, nests, towers,
 * bases and pipes come and go. Each looping effect's id from the ParticlesModel is stored on its
 * element so that a later handler can stop that exact effect, and 0 is written back once it is
 * stopped. update starts attack effects for attacking enemies, then advances every active pooled
 * effect and frees the finished ones.
 */
package obrivo.gameplayprototype.controllers;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import java.util.Iterator;
import java.util.Map;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.EnemyModel;
import obrivo.gameplayprototype.model.ExtractorModel;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.ParticlesModel;
import obrivo.gameplayprototype.model.VentModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;

public class ParticleManager {
    private ParticlesModel model;

    public ParticleManager(World world, JsonProperty<ParticlesModel.ParticleEffectInfos> effectsInfoProp){
        model = new ParticlesModel(effectsInfoProp);

        // A vent that already has an extractor is skipped, because it shows the extractor's effect
        // instead of its own.
        for(VentModel vent : world.elements.get(ElementType.VENT)) {
            if(!vent.hasExtractor()) {
                vent.setParticleId(model.addEffect("ventParticles", vent.getX(), vent.getY()));
            }
        }
        // Building an extractor replaces its vent's effect: the vent effect is stopped by its
        // stored id and that id is cleared before the extractor effect starts.
        world.elements.addAddHandler(ElementType.EXTRACTOR, extractor -> {
            model.stopEffect("ventParticles", extractor.getVent().getParticleId());
            extractor.getVent().setParticleId(0);
            extractor.setParticleId(model.addEffect("extractorParticles", extractor.getX(), extractor.getY()));
        });
        // This undoes the add handler: the vent effect resumes at the vent's position and the
        // extractor's looping effect is stopped. A second extractor remove handler below also
        // plays a destruction burst.
        world.elements.addRemoveHandler(ElementType.EXTRACTOR, extractor -> {
            VentModel vent = extractor.getVent();
            vent.setParticleId(model.addEffect("ventParticles", vent.getX(),vent.getY()));
            model.stopEffect("extractorParticles", extractor.getParticleId());
            extractor.setParticleId(0);
        });
        // Extractors already in the world get their effect directly here rather than through the
        // add handler above.
        for(ExtractorModel extractor : world.elements.get(ElementType.EXTRACTOR)) {
            extractor.setParticleId(model.addEffect("extractorParticles", extractor.getX(), extractor.getY()));
        }
        // Nests only have a remove handler here; nests already present get their effects in the
        // loop below.
        world.elements.addRemoveHandler(ElementType.NEST, nest -> {
            model.stopEffect("nestParticles", nest.getParticleId());
            nest.setParticleId(0);
        });
        for(NestModel nest : world.elements.get(ElementType.NEST)) {
            nest.setParticleId(model.addEffect("nestParticles", nest.getX(), nest.getY()));
        }
        // Destruction effects are fire-and-forget: their ids are discarded, and update frees each
        // one once it completes.
        world.elements.addRemoveHandler(ElementType.EXTRACTOR, building -> model.addEffect("extractorDestroyed", building.getX(), building.getY()));
        world.elements.addRemoveHandler(ElementType.TOWER, tower -> model.addEffect("towerDestroyed", tower.getX(), tower.getY()));
        world.elements.addRemoveHandler(ElementType.BASE, base -> model.addEffect("baseDestroyed", base.getX(), base.getY()));
        world.elements.addRemoveHandler(ElementType.PIPE, pipe -> {
            // The burst count grows with pipe length and is at least 2, so count - 1 below is
            // never zero. For example, a length of 7 gives 2 + 2 = 4 bursts.
            int count = 2 + (int) (pipe.getLength() / 3f);
            for(int i = 0; i < count; i++) {
                float dx = pipe.endpointB.getX() - pipe.endpointA.getX();
                float dy = pipe.endpointB.getY() - pipe.endpointA.getY();
                // Bursts are spread evenly from 10% to 90% of the way from A to B. With count 4
                // the fractions are 0.1, 0.367, 0.633 and 0.9.
                float x = pipe.endpointA.getX() + (0.1f + 0.8f * i / (count - 1)) * dx;
                float y = pipe.endpointA.getY() + (0.1f + 0.8f * i / (count - 1)) * dy;
                model.addEffect("pipeDestroyed", x, y);
            }
        });
    }

    public void update(float dt, World world, AudioManager audioManager) {
        for(EnemyModel enemy : world.elements.get(ElementType.ENEMY)) {
            long id = enemy.getAttackParticleId();
            // A new damage effect starts only after the enemy's previous one is no longer active.
            // A continuously attacking enemy therefore replays the effect and the attack sound
            // each time the effect finishes, not every frame.
            if(enemy.isAttacking() && !model.isActive("buildingDamaged", id)) {
                // The effect sits 1.4 radii ahead of the enemy along its orientation. For example,
                // radius 1 and orientation 0 place it at (x + 1.4, y).
                float x = (float)(enemy.getX() + 1.4 * enemy.getRadius() * Math.cos(enemy.getOrientation()));
                float y = (float)(enemy.getY() + 1.4 * enemy.getRadius() * Math.sin(enemy.getOrientation()));
                enemy.setAttackParticleId(model.addEffect("buildingDamaged", x, y));
                audioManager.addGameEvent(AudioManager.SoundEventType.ENEMY_ATTACK, enemy.getX(), enemy.getY());
            }
        }

        // An explicit iterator lets completed effects be removed from activeEffects during the
        // loop. free hands each one back to its pool.
        model.getEffectTypes().forEach(effectType -> {
            Iterator<Map.Entry<Long, ParticleEffectPool.PooledEffect>> it = effectType.activeEffects.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, ParticleEffectPool.PooledEffect> entry = it.next();
                ParticleEffectPool.PooledEffect effect = entry.getValue();
                effect.update(dt);
                if (effect.isComplete()) {
                    effect.free();
                    it.remove();
                }
            }
        });
    }

    public ParticlesModel getModel(){
        return model;
    }
}
