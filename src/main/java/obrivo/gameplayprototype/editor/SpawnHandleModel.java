/*
 * Wraps a nest as a selectable SPAWN_HANDLE element, centered on the nest with a circular
 * footprint of the nest's radius at construction time. The path menu recognizes a selection of
 * this type and reaches the nest through getSpawner to edit its paths and radius.
 */
package obrivo.gameplayprototype.editor;

import obrivo.gameplayprototype.footprint.CircleFootprint;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.container.CollisionGroup;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.PhysicalModel;
import obrivo.gameplayprototype.type.Category;

public class SpawnHandleModel extends PhysicalModel {
  public static final Category<SpawnHandleModel> TYPE =
      ElementType.typeManager.register("SPAWN_HANDLE", ElementType.PHYSICAL);

  private final NestModel spawner;

  public SpawnHandleModel(NestModel spawner) {
    super(TYPE, CollisionGroup.NOTHING,
        spawner.getX(), spawner.getY(), new CircleFootprint(spawner.getRadius()), true, false);
    this.spawner = spawner;
  }

  public NestModel getSpawner() {
    return spawner;
  }
}
