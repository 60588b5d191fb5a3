/*
 * Declares the element category tree in one TypeManager, with ELEMENT as the root and NOTHING as
 * the empty category. Each register call names a category and its parent, and the generic
 * parameter is the model class that a query on that category yields. Static fields initialize in
 * declaration order, so a parent must be declared above its children.
 */
package obrivo.gameplayprototype.model.container;

import obrivo.gameplayprototype.model.BaseModel;
import obrivo.gameplayprototype.model.BuildingBlueprintModel;
import obrivo.gameplayprototype.model.BuildingModel;
import obrivo.gameplayprototype.model.ConnectionPointModel;
import obrivo.gameplayprototype.model.EnemyModel;
import obrivo.gameplayprototype.model.ExtractorModel;
import obrivo.gameplayprototype.model.LabelModel;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.ObjectiveModel;
import obrivo.gameplayprototype.model.PipeBlueprintModel;
import obrivo.gameplayprototype.model.PipeModel;
import obrivo.gameplayprototype.model.ProjectileModel;
import obrivo.gameplayprototype.model.SensorModel;
import obrivo.gameplayprototype.model.StructureModel;
import obrivo.gameplayprototype.model.TowerModel;
import obrivo.gameplayprototype.model.ValveModel;
import obrivo.gameplayprototype.model.VentModel;
import obrivo.gameplayprototype.model.WallModel;
import obrivo.gameplayprototype.type.Category;
import obrivo.gameplayprototype.type.TypeManager;

public final class ElementType {




    public static final TypeManager<ElementModel> typeManager = new TypeManager<>("NOTHING", "ELEMENT");
    public static final Category<ElementModel> NOTHING = typeManager.NULL_CATEGORY;
    public static final Category<ElementModel> ELEMENT = typeManager.ROOT_CATEGORY;

    /**
     * Under PHYSICAL sit SENSOR, TERRAIN, STRUCTURE, VALVE, ENEMY and NEST.
     */
    public static final Category<PhysicalModel> PHYSICAL = typeManager.register("PHYSICAL", ELEMENT);
    public static final Category<SensorModel> SENSOR = typeManager.register("SENSOR", PHYSICAL);
    
    /**
     * TERRAIN carries PhysicalModel rather than one model class because it groups WallModel and
     * VentModel.
     */
    public static final Category<PhysicalModel> TERRAIN = typeManager.register("TERRAIN", PHYSICAL);

    public static final Category<WallModel> WALL = typeManager.register("WALL", TERRAIN);
    public static final Category<VentModel> VENT = typeManager.register("VENT", TERRAIN);

    public static final Category<StructureModel> STRUCTURE = typeManager.register("STRUCTURE", PHYSICAL);

    /**
     * BUILDING sits under STRUCTURE, so BASE, BUILDING_BLUEPRINT, CONNECTION_POINT, EXTRACTOR and
     * TOWER fall under both BUILDING and STRUCTURE.
     */
    public static final Category<BuildingModel> BUILDING = typeManager.register("BUILDING", STRUCTURE);
    public static final Category<BaseModel> BASE = typeManager.register("BASE", BUILDING);
    public static final Category<BuildingBlueprintModel> BUILDING_BLUEPRINT = typeManager.register("BUILDING_BLUEPRINT", BUILDING);

    public static final Category<PipeBlueprintModel> PIPE_BLUEPRINT = typeManager.register("PIPE_BLUEPRINT", STRUCTURE);
    public static final Category<ConnectionPointModel> CONNECTION_POINT = typeManager.register("CONNECTION_POINT", BUILDING);
    public static final Category<ExtractorModel> EXTRACTOR = typeManager.register("EXTRACTOR", BUILDING);

    public static final Category<TowerModel> TOWER = typeManager.register("TOWER", BUILDING);

    public static final Category<PipeModel> PIPE = typeManager.register("PIPE", STRUCTURE);

    /**
     * VALVE hangs directly under PHYSICAL, outside STRUCTURE.
     */
    public static final Category<ValveModel> VALVE = typeManager.register("VALVE", PHYSICAL);


    public static final Category<EnemyModel> ENEMY = typeManager.register("ENEMY", PHYSICAL);

    public static final Category<NestModel> NEST = typeManager.register("NEST", PHYSICAL);

    // not physical
    public static final Category<ProjectileModel> PROJECTILE = typeManager.register("PROJECTILE", ELEMENT);

    public static final Category<ObjectiveModel> OBJECTIVE = typeManager.register("OBJECTIVE", ELEMENT);
    public static final Category<LabelModel> LABEL = typeManager.register("LABEL", ELEMENT);
    





    /**
     * Constant holder; the private constructor keeps it from being instantiated elsewhere.
     */
    private ElementType() {}



}
