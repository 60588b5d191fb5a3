/*
 * Runs HealthController.update on small hand-built worlds and checks its rules for health, steam
 * use, building and removal. run steps in tenths of a second, so run(s) is round(s * 10) updates.
 * Each test gets a new World, while the audio manager is made once for the class, after
 * GdxTestSupport has started.
 */
package obrivo.gameplayprototype.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obrivo.gameplayprototype.GdxTestSupport;
import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.model.BaseModel;
import obrivo.gameplayprototype.model.BuildingBlueprintModel;
import obrivo.gameplayprototype.model.PipeBlueprintModel;
import obrivo.gameplayprototype.model.PipeModel;
import obrivo.gameplayprototype.model.TowerModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;

class HealthControllerTest {

    private static AudioManager audio;
    private final HealthController controller = new HealthController();
    private World world;

    @BeforeAll
    static void start() {
        GdxTestSupport.start();
        // Made after start, since it needs the loaded audio data and assets.
        audio = GdxTestSupport.audio();
    }

    @BeforeEach
    void newWorld() {
        world = new World();
    }

    private void run(float seconds) {
        for (int i = 0; i < Math.round(seconds * 10); i++) {
            controller.update(0.1f, world, audio);
        }
    }

    @Test
    void healthIsLostWithoutSteamAndRegainedAtItsCost() {
        TowerModel tower = new TowerModel(0, 0);
        world.addElement(tower);
        // Ten points below full, so there is room to heal later.
        tower.addHealth(-10);
        float health = tower.getHealth();

        controller.update(0.1f, world, audio);
        // With no steam the pressure is below the minimum, so one step costs the loss rate times
        // 0.1.
        assertEquals(health - tower.getHealthLossRate() * 0.1f, tower.getHealth(), 1e-4f);

        health = tower.getHealth();
        tower.addSteamMass(8);
        float steam = tower.getSteamMass();
        controller.update(0.1f, world, audio);
        // Eight units of steam lift the pressure to the reheal level or above, so a full step of
        // healing is gained.
        float gained = tower.getRehealRate() * 0.1f;
        assertEquals(health + gained, tower.getHealth(), 1e-4f);
        // The expected use is the lesser of 0.2 and the steam held, times the step. Healing then
        // takes gained times healthCost on top of that.
        float consumed = Math.min(0.2f, steam) * 0.1f;
        assertEquals(steam - consumed - gained * tower.getHealthCost(), tower.getSteamMass(), 1e-4f);

        // Healing stops at the maximum.
        tower.addSteamMass(100);
        // Two hundred steps with ample steam. The last gain is cut to what is missing, so health
        // ends exactly at the maximum.
        run(20);
        assertEquals(tower.getMaxHealth(), tower.getHealth(), 1e-4f);
    }

    @Test
    void blueprintsBecomeWhatTheyStandFor() {
        BaseModel base = new BaseModel(0, 0);
        TowerModel tower = new TowerModel(10, 0);
        // The blueprint stands for this tower, and the pipe runs from the base to the blueprint
        // rather than to the tower.
        BuildingBlueprintModel blueprint = new BuildingBlueprintModel(tower);
        world.addElement(base);
        world.addElement(blueprint);
        PipeModel pipe = new PipeModel(base, blueprint);
        // The two halves of one pipe, index 0 at the base end and 1 at the blueprint end, linked
        // so each can find the other.
        PipeBlueprintModel fromBase = new PipeBlueprintModel(pipe, 0);
        PipeBlueprintModel fromTower = new PipeBlueprintModel(pipe, 1);
        fromBase.link(fromTower);
        world.addElement(fromBase);
        world.addElement(fromTower);

        // Steam reaches the pipe's base end only; its half alone completes the pipe.
        fromBase.addSteamMass(8);
        run(5);
        assertEquals(0, world.elements.count(ElementType.PIPE_BLUEPRINT));
        assertTrue(world.exists(pipe));
        // The pipe enters the world before its halves are removed, so the base keeps it.
        assertTrue(base.getConnections().contains(pipe));
        assertEquals(1, world.elements.count(ElementType.BUILDING_BLUEPRINT));

        blueprint.addSteamMass(8);
        run(6);
        assertEquals(0, world.elements.count(ElementType.BUILDING_BLUEPRINT));
        assertTrue(world.exists(tower));
        // Swapping the finished blueprint for the tower moves the pipe's far end onto the tower.
        assertSame(tower, pipe.endpointB);
        assertTrue(tower.getConnections().contains(pipe));
    }

    @Test
    void deadStructuresLeaveTheWorld() {
        BaseModel base = new BaseModel(0, 0);
        TowerModel connected = new TowerModel(10, 0);
        TowerModel alone = new TowerModel(-10, 0);
        world.addElement(base);
        world.addElement(connected);
        world.addElement(alone);
        PipeModel pipe = new PipeModel(base, connected);
        world.addElement(pipe);

        // Removing more than the maximum leaves health below zero from any starting value, so both
        // towers die in this update.
        connected.addHealth(-connected.getMaxHealth() - 1);
        alone.addHealth(-alone.getMaxHealth() - 1);
        controller.update(0.1f, world, audio);

        // The piped tower leaves a connection point that still holds the pipe.
        assertEquals(0, world.elements.count(ElementType.TOWER));
        assertEquals(1, world.elements.count(ElementType.CONNECTION_POINT));
        assertTrue(world.exists(pipe));
        assertTrue(pipe.endpointB.getType().is(ElementType.CONNECTION_POINT));
        assertFalse(world.exists(alone));
        // Losing towers alone does not end the game.
        assertEquals(World.GameState.RUNNING, world.getState());

        base.addHealth(-base.getMaxHealth() - 1);
        controller.update(0.1f, world, audio);
        // The base's death is what turns the state to LOSS.
        assertEquals(World.GameState.LOSS, world.getState());
    }
}
