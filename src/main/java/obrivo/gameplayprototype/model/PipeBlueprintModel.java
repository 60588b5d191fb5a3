/*
 * Models a pipe being built from one endpoint of an existing PipeModel toward the other. Its line
 * footprint runs from the chosen endpoint to the opposite one and is shown only up to the fraction
 * of health gained. addHealth clamps health at zero, sets that fraction on the footprint and
 * rebuilds fixtures. Endpoint swaps and connection checks go to the wrapped pipe. link pairs two
 * blueprints so each can reach the other. All rates come from the "pipeBlueprint" JSON entry.
 */
package obrivo.gameplayprototype.model;

import obrivo.gameplayprototype.footprint.LineFootprint;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.container.ElementType;

public class PipeBlueprintModel extends StructureModel implements BuildingConnector {
    private static final JsonProperty<PipeBlueprintStats> stats = JsonProperty.getInstance("pipeBlueprint",
            PipeBlueprintStats.class);

    private static class PipeBlueprintStats {
        float healthPerLength;
        float minPressure;
        float healthLossRate;
        float rehealPressure;
        float rehealRate;
        float healthCost;
        float consumption;
    }

    private final PipeModel pipe;
    private final int endpointInd;
    private PipeBlueprintModel other;
    public float velocity;

    public PipeBlueprintModel(PipeModel pipe, int endpointInd) {
        // endpointInd picks the start end (0 or 1) and 1 - endpointInd picks the far end. Any
        // other index makes the pipe's getEndpoint throw.
        super(ElementType.PIPE_BLUEPRINT, pipe.getX(), pipe.getY(), new LineFootprint(
                        pipe.getEndpoint(endpointInd).getX(), pipe.getEndpoint(endpointInd).getY(),
                        pipe.getEndpoint(1 - endpointInd).getX(), pipe.getEndpoint(1 - endpointInd).getY(), pipe.getWidth()),
                0);
        LineFootprint f = (LineFootprint) footprint;
        // A new blueprint starts with health 0 and a footprint fraction of 0, so none of the line
        // is shown until health is added.
        f.setT(0);
        this.pipe = pipe;
        this.endpointInd = endpointInd;

    }

    public PipeModel getPipe() {
        return pipe;
    }

    @Override
    public void swapEndpoint(BuildingModel o, BuildingModel n) {
        // Only this blueprint's own endpoint may be swapped. The pipe's other endpoint is rejected
        // here even though the pipe itself would accept it.
        if (pipe.getEndpoint(endpointInd) != o) {
            throw new RuntimeException("The given old endpoint is not actually an endpoint");
        }
        pipe.swapEndpoint(o, n);
    }

    @Override
    public boolean doesConnect(BuildingModel a, BuildingModel b) {
        return pipe.doesConnect(a, b);
    }

    public BuildingModel getEndpoint() {
        return pipe.getEndpoint(endpointInd);
    }

    public PipeBlueprintModel getOther() {
        return other;
    }

    /**
     * Both sides are set, so one call makes the pairing mutual.
     */
    public void link(PipeBlueprintModel other) {
        this.other = other;
        other.other = this;
    }


    public float getPercent() {
        // Example: a pipe of length 4 with healthPerLength 5 gives a max of 20, and health 5
        // yields 0.25.
        return getHealth() / getMaxHealth();
    }

    @Override
    public void addHealth(float dh) {
        super.addHealth(dh);
        // super.addHealth has already capped health at the max, and this floors it at 0, so the
        // fraction given to the footprint stays between 0 and 1.
        if (getHealth() < 0) setHealth(0);
        LineFootprint f = (LineFootprint) footprint;
        f.setT(getHealth() / getMaxHealth());
        // Fixtures are rebuilt after the footprint's fraction changes.
        resetFixtures();
    }

    @Override
    public float getMaxHealth() {
        return stats.get().healthPerLength * this.pipe.getLength();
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
        // Consumption never exceeds the steam held, so a nearly empty blueprint draws only what it
        // has.
        return Math.min(stats.get().consumption, getSteamMass());
    }
}
