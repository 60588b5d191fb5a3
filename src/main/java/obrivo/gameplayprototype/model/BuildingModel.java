/*
 * Common base for buildings: each gets a circular footprint of the given radius and starts with an
 * empty list of connectors.
 */
package obrivo.gameplayprototype.model;

import java.util.ArrayList;
import java.util.List;

import obrivo.gameplayprototype.footprint.CircleFootprint;
import obrivo.gameplayprototype.type.Category;

public abstract class BuildingModel extends StructureModel {

	private final List<BuildingConnector> connections;

	public BuildingModel(Category category, float x, float y, float rad, float health) {
		super(category, x, y, new CircleFootprint(rad), health);
		connections = new ArrayList<>();
	}
	
	public List<BuildingConnector> getConnections() {
		// Returns the live list, so callers add and remove connectors on it directly.
		return connections;
	}

}
