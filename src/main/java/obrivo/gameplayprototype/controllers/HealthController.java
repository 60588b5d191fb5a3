package obrivo.gameplayprototype.controllers;

import java.util.ArrayList;
import java.util.List;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.model.BuildingBlueprintModel;
import obrivo.gameplayprototype.model.BuildingModel;
import obrivo.gameplayprototype.model.ConnectionPointModel;
import obrivo.gameplayprototype.model.PipeBlueprintModel;
import obrivo.gameplayprototype.model.StructureModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;

/**
 * Applies steam use and the health rules to every structure, turns finished blueprints into what
 * they stand for and removes dead structures. The world is changed only after the walk over its
 * structures.
 */
public class HealthController {

    private final List<BuildingBlueprintModel> builtBuildings = new ArrayList<>();
    private final List<PipeBlueprintModel> builtPipes = new ArrayList<>();
    private final List<StructureModel> dead = new ArrayList<>();

    public void update(float dt, World world, AudioManager audioManager) {
        for (StructureModel structure : world.elements.get(ElementType.STRUCTURE)) {
            // An extractor's consumption is negative, so it adds steam.
            structure.addSteamMass(-structure.getConsumption() * dt);

            // Below the minimum pressure health is lost; at or above the reheal pressure it is
            // regained, up to the maximum, at healthCost steam per point.
            if (structure.getPressure() < structure.getMinPressure()) {
                structure.addHealth(-structure.getHealthLossRate() * dt);
            } else if (structure.getPressure() >= structure.getRehealPressure()
                    && structure.getHealth() < structure.getMaxHealth()) {
                float gained = Math.min(structure.getRehealRate() * dt,
                        structure.getMaxHealth() - structure.getHealth());
                structure.addHealth(gained);
                structure.addSteamMass(-gained * structure.getHealthCost());
            }

            if (structure.isDead()) {
                dead.add(structure);
            } else if (structure.getType().is(ElementType.BUILDING_BLUEPRINT)) {
                if (structure.getHealth() >= structure.getMaxHealth()) {
                    builtBuildings.add((BuildingBlueprintModel) structure);
                }
            } else if (structure.getType().is(ElementType.PIPE_BLUEPRINT)) {
                // A pipe is built once its two halves meet; the pair is recorded once.
                PipeBlueprintModel blueprint = (PipeBlueprintModel) structure;
                if (blueprint.getPercent() + blueprint.getOther().getPercent() >= 1
                        && !builtPipes.contains(blueprint.getOther())) {
                    builtPipes.add(blueprint);
                }
            }
        }

        for (BuildingBlueprintModel blueprint : builtBuildings) {
            world.swapBuildings(blueprint, blueprint.getBuilding());
            audioManager.addGameEvent(AudioManager.SoundEventType.STRUCTURE_BUILT, blueprint.getX(), blueprint.getY());
        }
        for (PipeBlueprintModel blueprint : builtPipes) {
            // The pipe is added first, so an endpoint that is a connection point still has a
            // connection when the blueprints leave and is not cleaned away.
            world.addElement(blueprint.getPipe());
            world.removeElement(blueprint);
            world.removeElement(blueprint.getOther());
            audioManager.addGameEvent(AudioManager.SoundEventType.STRUCTURE_BUILT,
                    blueprint.getPipe().getX(), blueprint.getPipe().getY());
        }
        for (StructureModel structure : dead) {
            audioManager.addGameEvent(AudioManager.SoundEventType.STRUCTURE_DESTROYED, structure.getX(), structure.getY());
            // A building that still has pipes leaves a connection point, so its pipes keep an
            // endpoint.
            if (structure.getType().is(ElementType.BUILDING) && !((BuildingModel) structure).getConnections().isEmpty()) {
                world.swapBuildings((BuildingModel) structure, new ConnectionPointModel(structure.getX(), structure.getY()));
            } else {
                world.removeElement(structure);
            }
        }

        builtBuildings.clear();
        builtPipes.clear();
        dead.clear();
    }
}
