/*
 * Models a pipe between two buildings. It sits at their midpoint, with a line footprint whose ends
 * are given relative to that midpoint. Its maximum health and steam consumption both scale with
 * the straight-line distance between the endpoints, read from their current positions. Endpoints
 * are replaced by reference match, and doesConnect tests whether two buildings are its ends in
 * either order. It keeps its own steamMass field and overrides both steam accessors, so this field
 * rather than StructureModel's is used. Rates come from the "pipe" JSON entry.
 */
package obrivo.gameplayprototype.model;

import com.badlogic.gdx.math.Vector2;

import obrivo.gameplayprototype.footprint.LineFootprint;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.container.ElementType;

public class PipeModel extends StructureModel implements BuildingConnector {
    private static final JsonProperty<PipeStats> stats = JsonProperty.getInstance("pipe", PipeStats.class);

    private static class PipeStats {
        float width;
        float healthPerLength;
        float minPressure;
        float healthLossRate;
        float rehealPressure;
        float rehealRate;
        float healthCost;
        float consumptionPerLength;
    }

    private static float getX(BuildingModel a, BuildingModel b) {
        // Midpoint example: a at (0,0) and b at (4,2) give (2,1), so the footprint runs from
        // (-2,-1) to (2,1).
        return (a.getX() + b.getX()) / 2;
    }

    private static float getY(BuildingModel a, BuildingModel b) {
        return (a.getY() + b.getY()) / 2;
    }

    public BuildingModel endpointA, endpointB;
    public ValveModel valve = null;
    public float velocity_a, velocity_b;
    private float steamMass;
    public float pos;

    public PipeModel(BuildingModel a, BuildingModel b) {
        super(ElementType.PIPE, getX(a, b), getY(a, b), new LineFootprint(
                a.getX() - getX(a, b), a.getY() - getY(a, b),
                b.getX() - getX(a, b), b.getY() - getY(a, b), stats.get().width),
                0);
        this.endpointA = a;
        this.endpointB = b;
        // Health is set only after the endpoints are stored, because getMaxHealth calls getLength,
        // which reads them. The super call passed 0.
        setHealth(getMaxHealth());
    }

    @Override
    public void swapEndpoint(BuildingModel o, BuildingModel n) {
        // Endpoints are compared by reference. If both endpoints are the same object, only
        // endpointA is replaced.
        if (endpointA == o) {
            endpointA = n;
        } else if (endpointB == o) {
            endpointB = n;
        } else {
            throw new RuntimeException("old must correspond to an existing endpoint, fatty");
        }
    }

    // returns true when a and b are this pipe's two endpoints, in either order
    @Override
    public boolean doesConnect(BuildingModel a, BuildingModel b) {
        return (a == endpointA && b == endpointB) || (b == endpointA && a == endpointB);
    }

    public BuildingModel getEndpoint(int i) {
        if (i == 0) {
            return endpointA;
        } else if (i == 1) {
            return endpointB;
        } else {
            throw new RuntimeException("index out of bounds (i = " + i + "). There are only 2 endpoints");
        }
    }


    public Vector2 getClosestSnapPoint(float x, float y) {
        // The footprint works in coordinates relative to the pipe's position, so the query point
        // is shifted in and the result is shifted back out.
        return ((LineFootprint)footprint).getClosestSnapPoint(x - getX(), y - getY()).add(getX(), getY());
    }

    public float getLength() {
        float x = endpointA.getX() - endpointB.getX();
        float y = endpointA.getY() - endpointB.getY();
        // Example: endpoints at (0,0) and (3,4) give a length of 5.
        return (float) Math.sqrt(x*x + y*y);
    }

    public float getWidth() {
        return stats.get().width;
    }

    @Override
    public float getSteamMass() {
        return steamMass;
    }

    @Override
    public void addSteamMass(float amount) {
        steamMass += amount;
    }

    @Override
    public float getMaxHealth() {
        return stats.get().healthPerLength * getLength();
    }

    @Override
    public float getMinPressure() {
        return stats.get().minPressure;
    }

    @Override
    public float getHealthLossRate() {
        return stats.get().healthLossRate;
    }

    @Override
    public float getRehealPressure() {
        return stats.get().rehealPressure;
    }

    @Override
    public float getRehealRate() {
        return stats.get().rehealRate;
    }

    @Override
    public float getHealthCost() {
        return stats.get().healthCost;
    }

    @Override
    public float getConsumption() {
        // Example: consumptionPerLength 0.1 on a pipe of length 5 gives 0.5. Unlike the blueprint
        // and tower versions, this is not capped by the steam held.
        return stats.get().consumptionPerLength * getLength();
    }
}
