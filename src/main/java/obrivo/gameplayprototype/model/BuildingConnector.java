package obrivo.gameplayprototype.model;

/**
 * A link between two buildings, such as a pipe, that can be re-pointed when a building is
 * replaced.
 */
public interface BuildingConnector {

	/**
	 * Replaces one BuildingModel for another among this connector's endpoints, if it exists.
	 * @param replace the BuildingModel to be replaced.
	 * @param replacement the BuildingModel that will be its replacement.
	 */
	void swapEndpoint(BuildingModel replace, BuildingModel replacement);

	/**
	 * Returns true if this connector connects the specified buildings.
	 * @param v1 the first building.
	 * @param v2 the second building.
	 * @return true if this connector connects the buildings, else false.
	 */
	boolean doesConnect(BuildingModel v1, BuildingModel v2);

}
