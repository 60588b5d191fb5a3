/*
 * Each update solves a linear circuit whose potentials are pressures. There is one node per
 * building, one outflow node per building and one node per pipe blueprint. Pipes and blueprint
 * pipes become resistors with capacitors in parallel. Each capacitor adds c/dt to the matrix and
 * c/dt times the previous pressure difference to b, which is the companion form of an implicit
 * Euler step, so results depend on dt and on the pressures held from the last step. LU
 * decomposition solves A x = b. The solved potentials are written back as steam mass (potential
 * times capacity), and each open pipe's pos then advances from its endpoints' pressure difference.
 */
package obrivo.gameplayprototype.controllers;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.math3.linear.DecompositionSolver;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.OpenMapRealMatrix;
import org.apache.commons.math3.linear.OpenMapRealVector;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.linear.SparseRealMatrix;
import org.apache.commons.math3.linear.SparseRealVector;

import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.BuildingModel;
import obrivo.gameplayprototype.model.PipeBlueprintModel;
import obrivo.gameplayprototype.model.PipeModel;
import obrivo.gameplayprototype.model.container.ElementCollections;
import obrivo.gameplayprototype.model.container.ElementModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.type.Type;

public class PressureController {
    private static final class PressureConstants {
        float pipeCapacity;
        float pipeSize;
    }

    /**
     * The constants are re-read from the "pressureConstants2" JSON property at the start of every
     * update.
     */
    private static final JsonProperty<Constants> pressureConstants = JsonProperty.getInstance("pressureConstants2", Constants.class);

    /**
     * Resistances are stored as given and divided into 1.0 where used, so the matrix holds
     * conductances. Pipe values are per unit of length and are scaled by getLength.
     */
    private static class Constants {
        float pipeResistance;
        float pipeCapacity;

        float towerResistance;
        float towerCapacity;

        float extractorResistance;
        float extractorCapacity;

        float defaultResistance;
        float defaultCapacity;
    }

    public void update(ElementCollections map, float dt) {
        Constants constants = pressureConstants.get();
        //assign id to each pipe and building
        // we form a graph with these things, and the potential is the "pressure"
        // with a current flowing, from zero for valves not open, or
        // parallel to the pipe from endpoint A to endpoint B
        // current is proportional to the difference
        // TODO: resistances should be passed in

        HashMap<BuildingModel, Integer> buildingIds = new HashMap<>();

        // Ids run densely from 0 in collection iteration order and index into the node blocks laid
        // out below.
        int buildingCount = 0;
        for(BuildingModel building : map.get(ElementType.BUILDING)) {
            buildingIds.put(building, buildingCount++);
        }

        HashMap<PipeModel, Integer> pipeIds = new HashMap<>();

        int pipeCount = 0;
        for(PipeModel pipe : map.get(ElementType.PIPE)) {
            pipeIds.put(pipe, pipeCount++);
        }

        HashMap<PipeBlueprintModel, Integer> pipeBlueprintIds = new HashMap<>();

        int pipeBlueprintCount = 0;
        for(PipeBlueprintModel model : map.get(ElementType.PIPE_BLUEPRINT)) {
            pipeBlueprintIds.put(model, pipeBlueprintCount++);
        }

        // The node layout is: buildings at [0, n), their outflow nodes at [n, 2n), then one node
        // per blueprint. For example, 3 buildings and 2 blueprints use nodes 0-2, 3-5 and 6-7, so
        // nodes is 8.
        int buildingBlock0Idx = 0;
        int buildingBlock1Idx = buildingBlock0Idx + buildingCount;
        int pipeBlueprintBlock0Idx = buildingBlock1Idx + buildingCount;
        int nodes = pipeBlueprintBlock0Idx + pipeBlueprintCount;
        // With no buildings and no blueprints there is nothing to solve, and a matrix can't be 0x0.
        if (nodes == 0) return;

        SparseRealMatrix A = new OpenMapRealMatrix(nodes, nodes);
        SparseRealVector b = new OpenMapRealVector(nodes);

        for(BuildingModel building : map.get(ElementType.BUILDING)) {
            Type<ElementModel> type = building.getType();

            int id = buildingIds.get(building);
            int idx = buildingBlock0Idx + id;
            int outflowidx = buildingBlock1Idx + id;

            // connect outflowidx to ground (effectively)
            A.setEntry(outflowidx, outflowidx, 1);

            // Only half stamps land on building rows below, so each outflow row stays x = b. That
            // pins an extractor's outflow at potential 1 as a source and grounds every other
            // building at 0. outVoltage mirrors that value as the outflow's previous pressure.
            float outVoltage = 0;
            if (type.is(ElementType.EXTRACTOR)) {b.setEntry(outflowidx, 1); outVoltage = 1;}

            double inverseResistance, capacitance;

            // todo: move this out to a different class w/ function pointers?
            if (type.is(ElementType.EXTRACTOR)) {
                inverseResistance = 1.0 / constants.extractorResistance;
                capacitance = constants.extractorCapacity;
            }
            else if (type.is(ElementType.TOWER)) {
                inverseResistance = 1.0 / constants.towerResistance;
                capacitance = constants.towerCapacity;
            }
            else {
                inverseResistance = 1.0 / constants.defaultResistance;
                capacitance = constants.defaultCapacity;
            }

            // Because this is a half stamp, only the building's row feels the current toward its
            // fixed outflow node, and the outflow node is not pulled back.
            addHalfResistor(A, idx, outflowidx, inverseResistance);
            // dt must be positive, because at 0 this term becomes infinite.
            double c_dt = capacitance / dt;
            addHalfCapacitor(A, b, idx,outflowidx,  building.getPressure(), outVoltage, c_dt);
        }

        for(PipeModel pipe : map.get(ElementType.PIPE)) {
            // A closed valve takes the pipe out of the circuit, with neither resistance nor
            // capacitance. The same skip is repeated when flow is applied below.
            if (pipe.valve != null && !pipe.valve.isOpen()) continue;

            // Both endpoints must be in the BUILDING collection. Otherwise buildingIds.get returns
            // null and unboxing it throws.
            int idxA = buildingBlock0Idx + buildingIds.get(pipe.endpointA);
            int idxB = buildingBlock0Idx + buildingIds.get(pipe.endpointB);

            // implement resistance
            double inverseResistance = 1.0/(constants.pipeResistance * pipe.getLength());
            // The full stamp adds g at (A,A) and (B,B) and -g at (A,B) and (B,A). For example, a
            // resistance of 2 per unit over a length of 5 gives g = 0.1.
            addResistor(A, idxA, idxB, inverseResistance);

            // implement capacitance
            double capacitance = constants.pipeCapacity * pipe.getLength();
            double c_dt = capacitance/dt;
            addCapacitor(A, b, idxA, idxB, pipe.endpointA.getPressure(), pipe.endpointB.getPressure(), c_dt);

        }

        // Each blueprint is its own node, joined to its endpoint building through its pipe's
        // resistance and capacitance. Ids were fixed above, so map iteration order doesn't matter
        // here.
        for(Map.Entry<PipeBlueprintModel, Integer> entry : pipeBlueprintIds.entrySet()) {
            PipeBlueprintModel model = entry.getKey();
            int idx = pipeBlueprintBlock0Idx + entry.getValue();
            BuildingModel endpoint = model.getEndpoint();

            int buildingidx = buildingBlock0Idx + buildingIds.get(endpoint);

            double inverseResistance = 1.0/(constants.pipeResistance * model.getPipe().getLength());
            addResistor(A, idx, buildingidx, inverseResistance);


            // implement capacitance
            double capacitance = constants.pipeCapacity * model.getPipe().getLength();
            double c_dt = capacitance/dt;
            addCapacitor(A, b, idx, buildingidx, model.getPressure(), endpoint.getPressure(), c_dt);
        }

        // If the assembled matrix is singular, solve throws Commons Math's
        // SingularMatrixException.
        DecompositionSolver solver = new LUDecomposition(A).getSolver();

        RealVector solved = solver.solve(b);

        // collect the data from the solved vector into the two structures
        for(BuildingModel building : map.get(ElementType.BUILDING)) {
            int idx = buildingBlock0Idx + buildingIds.get(building);
            double voltage = solved.getEntry(idx);
            // Steam mass is potential × capacity, and only the difference is added, so the
            // building ends at the target. For example, potential 0.5, capacity 10 and current
            // mass 3 add 2.
            float targetSteamMass = (float) voltage * building.getCapacity();

            building.addSteamMass(targetSteamMass - building.getSteamMass());
        }

        for(PipeModel pipe : map.get(ElementType.PIPE)) {
            if (pipe.valve != null && !pipe.valve.isOpen()) continue;
            // Flow is computed from endpoint getPressure values read after the steam mass updates
            // above, not from the solved vector.
            float inverseResistance = 1 / (constants.pipeResistance * pipe.getLength());
            float voltage = pipe.endpointA.getPressure() - pipe.endpointB.getPressure();
            float current = voltage * inverseResistance;

            // pos moves from A toward B when A's pressure is higher. For example, a difference of
            // 0.2, inverse resistance 0.1 and dt 0.5 advance it by 0.02 × 10 × 0.5 = 0.1.
            pipe.pos += current * 10 * dt;
        }

        for(Map.Entry<PipeBlueprintModel, Integer> entry : pipeBlueprintIds.entrySet()) {
            PipeBlueprintModel model = entry.getKey();
            int idx = pipeBlueprintBlock0Idx + entry.getValue();
            double voltage = solved.getEntry(idx);
            float targetSteamMass = (float) voltage * model.getCapacity();

            model.addSteamMass(targetSteamMass - model.getSteamMass());
        }

    }


    private static void addResistor(SparseRealMatrix A, int idxA, int idxB, double invResistance) {
        addHalfResistor(A, idxA, idxB, invResistance);
        addHalfResistor(A, idxB, idxA, invResistance);
    }

    /**
     * Touches only row idxA: g on the diagonal and -g toward idxB, which is Kirchhoff's current
     * law for that node alone.
     */
    private static void addHalfResistor(SparseRealMatrix A, int idxA, int idxB, double invResistance) {
        A.addToEntry(idxA, idxA, invResistance);

        A.addToEntry(idxA, idxB, -invResistance);
    }

    private static void addCapacitor(RealMatrix A, RealVector b, int idxA, int idxB, double pressureA, double pressureB, double c_dt) {
        addHalfCapacitor(A, b, idxA, idxB, pressureA, pressureB, c_dt);
        addHalfCapacitor(A, b, idxB, idxA, pressureB, pressureA, c_dt);
    }

    /**
     * Row idxA gets c/dt on the diagonal and -c/dt toward idxB. b gets c/dt times the previous
     * difference, so the new difference is pulled toward the old one.
     */
    private static void addHalfCapacitor(RealMatrix A, RealVector b, int idxA, int idxB, double pressureA, double pressureB, double c_dt) {
        A.addToEntry(idxA, idxA, c_dt);

        A.addToEntry(idxA, idxB, -c_dt);
        b.addToEntry(idxA, (pressureA-pressureB) * c_dt);
    }




}
