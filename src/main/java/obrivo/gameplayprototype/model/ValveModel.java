/*
 * A valve placed at a fraction of the way along a pipe, open when created and switchable by open,
 * close and toggle. getX and getY recompute its position from the pipe's current endpoints on
 * every call. So reads follow the endpoints, while the position passed to PhysicalModel is the one
 * computed at construction.
 */
package obrivo.gameplayprototype.model;

import obrivo.gameplayprototype.footprint.CircleFootprint;
import obrivo.gameplayprototype.model.container.CollisionGroup;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.PhysicalModel;

public class ValveModel extends PhysicalModel {
    public static final float SIZE = 0.5f;

    public final PipeModel pipe;
    public final float locOnPipe; // 0 -> endpointA, 1 -> endpointB

    private static float getX(PipeModel pipe, float locOnPipe) {
        // Linear interpolation. Example: endpointA at (0,0), endpointB at (10,0) and locOnPipe 0.3
        // give x 3.
        return pipe.endpointA.getX() * (1 - locOnPipe) + pipe.endpointB.getX() * locOnPipe;
    }

    private static float getY(PipeModel pipe, float locOnPipe) {
        return pipe.endpointA.getY() * (1 - locOnPipe) + pipe.endpointB.getY() * locOnPipe;
    }

    private boolean open;

    public ValveModel(PipeModel pipe, float locOnPipe) {
        super(ElementType.VALVE, CollisionGroup.EVERYTHING, getX(pipe, locOnPipe), getY(pipe, locOnPipe),
                new CircleFootprint(SIZE), true, false);
        this.pipe = pipe;
        this.locOnPipe = locOnPipe;
        open = true;
    }

    public void open() {
        open = true;
    }

    public void close() {
        open = false;
    }

    public void toggle() {
        open = !open;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public float getX() {
        return getX(pipe, locOnPipe);
    }

    @Override
    public float getY() {
        return getY(pipe, locOnPipe);
    }

}
