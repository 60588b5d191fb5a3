/*
 * A circular physical element of the given radius, typed SENSOR in the EVERYTHING collision group.
 * Unlike the structures, it passes true for PhysicalModel's final flag.
 */
package obrivo.gameplayprototype.model;

import obrivo.gameplayprototype.footprint.CircleFootprint;
import obrivo.gameplayprototype.model.container.CollisionGroup;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.PhysicalModel;

public class SensorModel extends PhysicalModel {
    public SensorModel(float x, float y, float radius) {
        super(ElementType.SENSOR, CollisionGroup.EVERYTHING, x, y, new CircleFootprint(radius),
                true, true);
    }
}
