/*
 * Builds the collision-group hierarchy in its own TypeManager, separate from the element types,
 * with NOTHING and EVERYTHING as its empty and root categories and TERRAIN, STRUCTURE and ENEMY
 * registered directly under EVERYTHING.
 */
package obrivo.gameplayprototype.model.container;

import obrivo.gameplayprototype.type.Category;
import obrivo.gameplayprototype.type.TypeManager;

public class CollisionGroup {
    

    public static final TypeManager typeManager = new TypeManager("NOTHING", "EVERYTHING", 16);
    public static final Category NOTHING = CollisionGroup.typeManager.NULL_CATEGORY;
    public static final Category EVERYTHING = CollisionGroup.typeManager.ROOT_CATEGORY;

    /////// TYPE CATEGORIES //////

    public static final Category TERRAIN = typeManager.register("TERRAIN", EVERYTHING);
    public static final Category STRUCTURE = typeManager.register("STRUCTURE", EVERYTHING);
    public static final Category ENEMY = typeManager.register("ENEMY", EVERYTHING);
    




}
