package obrivo.gameplayprototype.controllers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.util.function.ObjIntConsumer;

import obrivo.gameplayprototype.model.BaseModel;
import obrivo.gameplayprototype.model.ExtractorModel;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.TowerModel;
import obrivo.gameplayprototype.model.VentModel;
import obrivo.gameplayprototype.model.container.ElementModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.type.Category;

/**
 * Owns the light texture, one texel row per light id holding the colour of one kind of light, and
 * gives every lit element the id of its kind, both those in the world now and those added later.
 */
public class LightController {

    public static final int BASE_LIGHT = 0;
    public static final int TOWER_LIGHT = 1;
    public static final int EXTRACTOR_LIGHT = 2;
    public static final int VENT_LIGHT = 3;
    public static final int NEST_LIGHT = 4;

    /**
     * Indexed by light id: warm white for the player's buildings, pale blue for vents, red for
     * nests.
     */
    private static final Color[] LIGHT_COLORS = {
            new Color(1f, 0.92f, 0.75f, 1f),
            new Color(1f, 0.85f, 0.6f, 1f),
            new Color(1f, 0.8f, 0.55f, 1f),
            new Color(0.6f, 0.8f, 1f, 1f),
            new Color(1f, 0.2f, 0.15f, 1f)
    };

    private final Texture lightTexture;

    public LightController(World world) {
        // Pixmap row i becomes texture row i, which GameCanvas samples at (i + .5) / height.
        Pixmap pixmap = new Pixmap(1, LIGHT_COLORS.length, Pixmap.Format.RGBA8888);
        for (int id = 0; id < LIGHT_COLORS.length; id++) {
            pixmap.setColor(LIGHT_COLORS[id]);
            pixmap.drawPixel(0, id);
        }
        lightTexture = new Texture(pixmap);
        pixmap.dispose();

        assignLight(world, ElementType.BASE, BaseModel::setLightId, BASE_LIGHT);
        assignLight(world, ElementType.TOWER, TowerModel::setLightId, TOWER_LIGHT);
        assignLight(world, ElementType.EXTRACTOR, ExtractorModel::setLightId, EXTRACTOR_LIGHT);
        assignLight(world, ElementType.VENT, VentModel::setLightId, VENT_LIGHT);
        assignLight(world, ElementType.NEST, NestModel::setLightId, NEST_LIGHT);
    }

    /**
     * Sets the id on the elements of the category present now, and on every one added later.
     */
    private static <T extends ElementModel> void assignLight(World world, Category<T> type,
                                                             ObjIntConsumer<T> setLightId, int id) {
        world.elements.get(type).forEach(element -> setLightId.accept(element, id));
        world.elements.addAddHandler(type, element -> setLightId.accept(element, id));
    }

    public Texture getLightTexture() {
        return lightTexture;
    }
}
