/*
 * Checks that LightController gives each lit element the light id of its kind and provides a light
 * texture. This holds both for the base, vent, extractor and nest already in the world when the
 * controller is built and for a tower and a vent added afterwards.
 */
package obrivo.gameplayprototype.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obrivo.gameplayprototype.GdxTestSupport;
import obrivo.gameplayprototype.data.PathData;
import obrivo.gameplayprototype.model.BaseModel;
import obrivo.gameplayprototype.model.ExtractorModel;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.TowerModel;
import obrivo.gameplayprototype.model.VentModel;
import obrivo.gameplayprototype.model.container.World;

class LightControllerTest {

    @BeforeAll
    static void start() {
        GdxTestSupport.start();
    }

    @Test
    void everyLitElementGetsItsKindsLight() {
        World world = new World();
        BaseModel base = new BaseModel(0, 0);
        VentModel vent = new VentModel(5, 0, 10);
        // The extractor is built on the vent just created, and each is added to the world as its
        // own element.
        ExtractorModel extractor = new ExtractorModel(vent);
        // A nest with no paths and no sensor, since only its light is checked.
        NestModel nest = new NestModel(20, 0, 1, null, new PathData[0], 0, 1, 0, 1, 0, 0, 0, 0);
        world.addElement(base);
        world.addElement(vent);
        world.addElement(extractor);
        world.addElement(nest);

        // Constructing the controller assigns ids to the elements already in the world.
        LightController lights = new LightController(world);
        assertNotNull(lights.getLightTexture());
        assertEquals(LightController.BASE_LIGHT, base.getLightId());
        assertEquals(LightController.VENT_LIGHT, vent.getLightId());
        assertEquals(LightController.EXTRACTOR_LIGHT, extractor.getLightId());
        assertEquals(LightController.NEST_LIGHT, nest.getLightId());

        // Towers are built during play.
        TowerModel tower = new TowerModel(0, 10);
        world.addElement(tower);
        // The tower was added after construction and still gets TOWER_LIGHT, so elements added
        // later are handled as well.
        assertEquals(LightController.TOWER_LIGHT, tower.getLightId());
        VentModel laterVent = new VentModel(-5, 0, 10);
        world.addElement(laterVent);
        assertEquals(LightController.VENT_LIGHT, laterVent.getLightId());
    }
}
