/*
 * Turns editor input events into changes to the world. registerHandlers subscribes lambdas to the
 * shared event queue, and the left-click handler branches on the editor action to select or
 * delete, place a vent, a square wall or a nest, or extend the paths of a selected nest. Selection
 * always goes through select, which pushes deselect and select events, and those events in turn
 * create or remove the wall handles. The drag handlers share the grasped handle, the grasped wall
 * and the previous pointer position, so pointer moves only change a wall after a drag-start event
 * has set one of them. Build and delete events add or remove elements directly.
 */
package obrivo.gameplayprototype.editor;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obrivo.gameplayprototype.data.PathData;
import obrivo.gameplayprototype.editor.InputModelExt.ActionExt;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.EventType;
import obrivo.gameplayprototype.input.InputModel;
import obrivo.gameplayprototype.input.InputModel.Action;
import obrivo.gameplayprototype.model.ExtractorModel;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.PipeModel;
import obrivo.gameplayprototype.model.TowerModel;
import obrivo.gameplayprototype.model.ValveModel;
import obrivo.gameplayprototype.model.VentModel;
import obrivo.gameplayprototype.model.WallModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.PhysicalModel;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.type.Category;

/**
 * Controller for level editor actions, like placing elements and deleting elements.
 */
public class ActionControllerExt {
    /**
     * Elements the select action may pick: physical ones other than connection points and wall
     * handles, so clicking near a handle never makes the handle the selection.
     */
    private static final Category<PhysicalModel> SELECTABLE_TYPE = ElementType.PHYSICAL.and(ElementType.CONNECTION_POINT.not())
            .and(WallHandleModel.TYPE.not());

    /**
     * Same as the selectable set but also excluding base elements, so the delete action cannot
     * remove a base.
     */
    private static final Category<PhysicalModel> DELETE_TYPE = ElementType.PHYSICAL.and(ElementType.BASE.not())
            .and(ElementType.CONNECTION_POINT.not()).and(WallHandleModel.TYPE.not());

    /** Used for snapping */
    private static final float SNAP_DISTANCE = 0.85f;

    /** Radius at which an entity can be selected */
    private static final float SELECTION_RADIUS = 3f;

    /** Radius at which an entity can be deleted */
    private static final float DELETE_RADIUS = 0.5f;

    // Initial parameters

    private static final float INIT_VENT_OUTPUT = 100f;

    /**
     * Half the side of the default wall: a click at (0, 0) gives corners at (±5, ±5), a 10 by 10
     * square.
     */
    private static final float INIT_WALL_SIZE = 5f;

    /**
     * Starting values for a newly placed nest, passed by position to the NestModel constructor in
     * the SPAWN case, so their order there must match that constructor.
     */
    private static final float INIT_SPAWN_RADIUS = 2f;
    private static final float INIT_ACTIVATION_TIME = 0f;

    private static final float INIT_SPAWN_AVG_WAIT = 15f;

    private static final float INIT_SPAWN_WAIT_RANGE = 5f;

    private static final float INIT_SPAWN_AVG_WAVE = 3f;

    private static final float INIT_SPAWN_WAVE_RANGE = 3f;

    private static final float INIT_SPAWN_WAVE_MULTIPLIER = 1f;

    private static final int INIT_SPAWN_MULTIPLY_WAIT = 0;
    private static final int INIT_MAX_GUARDS = 5;

    private final EventQueue eventQueue;
    /**
     * Wall handle being dragged; set on drag start, cleared on drag end and when a right click
     * removes that same handle.
     */
    private WallHandleModel graspedHandle = null;
    /**
     * Wall moved as a whole when a drag starts on the selected wall but away from every handle.
     */
    private WallModel graspedWall = null;
    /**
     * Pointer position at the previous move of a whole-wall drag; each move shifts the wall by the
     * difference, so going from (2, 3) to (2.5, 3) moves it by (0.5, 0).
     */
    private final Vector2 prevWallPos = new Vector2();

    public ActionControllerExt(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    /**
     * The lambdas capture the passed models and this controller's drag state, so they see later
     * changes made to those objects.
     */
    public void registerHandlers(World world, OverlayContainerModelExt overlays, InputModel input, InputModelExt inputExt, PathMenuModel pathMenuModel) {
        // Picking any basic action resets the editor action to normal, so a basic action and an
        // editor placement mode are not active together.
        eventQueue.addHandler(EventType.ACTION_CHANGED, action -> inputExt.setAction(ActionExt.NORMAL_ACTION));
        eventQueue.addHandler(EventTypeExt.ACTION_CHANGED_EXT, action -> {
            // Any editor mode other than normal forces the basic action to SELECT before it is
            // stored; choosing normal leaves the basic action as it was.
            if (action != ActionExt.NORMAL_ACTION) input.setAction(Action.SELECT);
            inputExt.setAction(action);
        });

        eventQueue.addHandler(EventType.ACTION_OCCURED, (btn, x, y) -> {
            if (btn == Buttons.LEFT) {
                // The editor action decides what a left click does; in NORMAL_ACTION the basic
                // action then chooses between selecting and deleting.
                switch (inputExt.getAction()) {
                    case NORMAL_ACTION -> {
                        if (input.getAction() == InputModel.Action.SELECT) {
                            // Takes the nearest selectable element within 3 units; a null result
                            // is passed on, which deselects the current item.
                            PhysicalModel selected = world.physical.getClosest(x, y,
                                    SELECTION_RADIUS, SELECTABLE_TYPE);

                            select(selected, overlays);
                        } else if (input.getAction() == InputModel.Action.DELETE) { 
                            PhysicalModel delete = world.physical.getClosest(x, y, DELETE_RADIUS, DELETE_TYPE);
                            if (delete != null) {
                                // Deletion is queued as an event, so the DELETE_EXT handler below
                                // also clears the selection and removes a nest together with its
                                // handle.
                                eventQueue.push(EventTypeExt.DELETE_EXT, delete);
                            }
                        }
                    }
                    case VENT -> {
                        // Vents sit on the snapped grid, while walls, nests and path points use
                        // the raw click position.
                        world.addElement(new VentModel(snap(x), snap(y), INIT_VENT_OUTPUT));
                    }
                    case WALL -> {
                        // Makes a default square wall centered on the click, extending INIT_WALL_SIZE each way
                        Vector2 p1 = new Vector2(x + INIT_WALL_SIZE, y + INIT_WALL_SIZE);
                        Vector2 p2 = new Vector2(x + INIT_WALL_SIZE, y - INIT_WALL_SIZE);
                        Vector2 p3 = new Vector2(x - INIT_WALL_SIZE, y - INIT_WALL_SIZE);
                        Vector2 p4 = new Vector2(x - INIT_WALL_SIZE, y + INIT_WALL_SIZE);

                        WallModel wall = new WallModel(p1, p2, p3, p4);

                        // After making the wall, immediately switch to normal action mode and select.
                        world.addElement(wall);
                        // The mode switch is queued, and the select events pushed just below
                        // follow it.
                        eventQueue.push(EventTypeExt.ACTION_CHANGED_EXT, ActionExt.NORMAL_ACTION);

                        select(wall, overlays);
                    }
                    case SPAWN -> {
                        // Without a selected nest handle a click places a new nest; with one, the
                        // click edits that nest's paths instead.
                        if (overlays.selected == null || !overlays.selected.getType().is(SpawnHandleModel.TYPE)) {
                            List<Vector2> points = new ArrayList<>();
                            points.add(new Vector2(x, y));
                            // The new nest starts with a single path holding only the click point.
                            NestModel spawner = new NestModel(x, y, INIT_SPAWN_RADIUS,
                                    null,
                                    new PathData[] {new PathData(points)},
                                    INIT_ACTIVATION_TIME,
                                    INIT_SPAWN_AVG_WAIT,
                                    INIT_SPAWN_WAIT_RANGE,
                                    INIT_SPAWN_AVG_WAVE,
                                    INIT_SPAWN_WAVE_RANGE,
                                    INIT_SPAWN_WAVE_MULTIPLIER,
                                    INIT_SPAWN_MULTIPLY_WAIT,
                                    INIT_MAX_GUARDS);
                            world.addElement(spawner);

                            // The handle, not the nest, becomes the selection, which the else
                            // branch relies on to reach the nest.
                            SpawnHandleModel handle = new SpawnHandleModel(spawner);
                            world.addElement(handle);
                            select(handle, overlays);
                        } else {
                            SpawnHandleModel spawnHandle = (SpawnHandleModel) overlays.selected;
                            NestModel spawner = spawnHandle.getSpawner();
                            List<Vector2> points = new ArrayList<>();
                            // Copies the current path's points; the menu's current path index must
                            // be in range whenever the nest has paths.
                            if (spawner.getPaths().length != 0)
                                for (int i = 0; i < spawner.getPaths()[pathMenuModel.getCurrentPath()].getNumPoints(); i++)
                                    points.add(spawner.getPaths()[pathMenuModel.getCurrentPath()].getPoint(i));
                            // The menu flag chooses between starting a new path and appending the
                            // click to the current one.
                            if (pathMenuModel.shouldCreateNewPath()) {
                                // Add a new path, starting from the "pivot" point
                                points = new ArrayList<>();
                                points.add(new Vector2(spawner.getX(), spawner.getY()));
                                points.add(new Vector2(x, y));
                                PathData path = new PathData(points);
                                // Grows the array by one with the new path last, then points the
                                // menu at it and clears the flag so the next click appends: with 2
                                // paths the array grows to 3 and the current index becomes 2.
                                PathData[] paths = Arrays.copyOf(spawner.getPaths(), spawner.getPaths().length + 1);
                                paths[paths.length - 1] = path;
                                spawner.setPath(paths);
                                pathMenuModel.setCurrentPath(spawner.getPaths().length - 1);
                                pathMenuModel.setShouldCreateNewPath(false);
                            } else if (spawner.getPaths().length != 0) {
                                // Set path to created point
                                points.add(new Vector2(x, y));
                                PathData path = new PathData(points);
                                spawner.getPaths()[pathMenuModel.getCurrentPath()] = path;
                            }


                        }
                    }
                    default -> {}
                }
            } else if (btn == Buttons.RIGHT) {
                // A right click removes a vertex handle within 0.5 units of the pointer; midpoint
                // handles are ignored here.
                WallHandleModel handle = world.physical.getClosest(x, y, DELETE_RADIUS, WallHandleModel.TYPE);
                if (handle != null && handle.isVertexHandle()) {
                    handle.remove();
                    if (handle == graspedHandle) graspedHandle = null;

                    // All handles are rebuilt from the wall so they match its vertices again; the
                    // cast relies on the selection being a wall, since handles are created when a
                    // wall is selected and removed when it is deselected.
                    removeWallHandles(world);
                    createWallHandles(world, (WallModel) overlays.selected);
                }
                // In SPAWN mode a right click also drops the last point of the selected nest's
                // current path.
                if (inputExt.getAction() == ActionExt.SPAWN) {
                    // Delete the most recently created point
                    if (overlays.selected != null && overlays.selected.getType().is(SpawnHandleModel.TYPE)) {
                        SpawnHandleModel spawnHandle = (SpawnHandleModel) overlays.selected;
                        NestModel spawner = spawnHandle.getSpawner();
                        List<Vector2> points = new ArrayList<>();
                        if (spawner.getPaths().length != 0)
                            for (int i = 0; i < spawner.getPaths()[pathMenuModel.getCurrentPath()].getNumPoints(); i++)
                                points.add(spawner.getPaths()[pathMenuModel.getCurrentPath()].getPoint(i));
                        // A path is never shortened below one point: [A, B] becomes [A], while [A]
                        // stays as it is.
                        if (points.size() > 1 && spawner.getPaths().length != 0) {
                            points.remove(points.size() - 1);
                            PathData path = new PathData(points);
                            spawner.getPaths()[pathMenuModel.getCurrentPath()] = path;
                        }
                    }
                }
            }
        });

        // Wall handles follow the selection: they are created when a wall becomes selected, and
        // every handle is removed when a wall is deselected.
        eventQueue.addHandler(EventTypeExt.ITEM_SELECTED, item -> {
            if (item.getType().is(ElementType.WALL)) createWallHandles(world, (WallModel) item);
        });
        eventQueue.addHandler(EventTypeExt.ITEM_DESELECTED, item -> {
            if (item.getType().is(ElementType.WALL)) removeWallHandles(world);
        });

        eventQueue.addHandler(EventType.POINTER_DRAG_START, (x, y) -> {
            if (overlays.selected != null && overlays.selected.getType().is(ElementType.WALL)) {
                // A drag on the selected wall grabs the nearest handle within its grasp radius; if
                // there is none, the whole wall is moved instead.
                graspedHandle = world.physical.getClosest(x, y, WallHandleModel.GRASP_RADIUS, WallHandleModel.TYPE);

                if (graspedHandle == null) {
                    graspedWall = (WallModel) overlays.selected;
                    // Records the starting point so the first move shifts the wall by the
                    // pointer's offset from here.
                    prevWallPos.set(x, y);
                } else if (!graspedHandle.isVertexHandle()) {
                    // Occurs when dragging a middle handle; rebuild the handles.
                    removeWallHandles(world);
                    createWallHandles(world, (WallModel) overlays.selected);
                }
            }
        });
        // Ending any drag releases both the handle and the wall, so pointer moves do nothing until
        // the next drag starts.
        eventQueue.addHandler(EventType.POINTER_DRAG_END, (x, y) -> {
            graspedHandle = null;
            graspedWall = null;
        });
        eventQueue.addHandler(EventType.POINTER_MOVED, (x, y) -> {
            if (graspedWall != null) {
                graspedWall.moveBy(x - prevWallPos.x, y - prevWallPos.y);
                prevWallPos.set(x, y);
                updateWallHandles(world);
            } else if (graspedHandle != null) {
                // The handle kind is read before moveTo; after a midpoint handle moves, all
                // handles are rebuilt so they match the wall's vertices.
                boolean vertex = graspedHandle.isVertexHandle();

                graspedHandle.moveTo(x, y);

                if (!vertex) {
                    removeWallHandles(world);
                    createWallHandles(world, (WallModel) overlays.selected);
                }

                // Calls updatePos on every handle once the wall has changed.
                updateWallHandles(world);
            }
        });

        // Build events add the new element to the world and nothing else.
        eventQueue.addHandler(EventType.BUILD_TOWER, (x, y) -> {
            world.addElement(new TowerModel(x, y));
        });
        eventQueue.addHandler(EventType.BUILD_EXTRACTOR, vent -> {
            world.addElement(new ExtractorModel(vent));
        });
        eventQueue.addHandler(EventType.BUILD_PIPE, (endA, endB) -> {
            world.addElement(new PipeModel(endA, endB));
        });
        eventQueue.addHandler(EventType.BUILD_VALVE, (pipe, locOnPipe) -> {
            world.addElement(new ValveModel(pipe, locOnPipe));
        });
        // The tower is added first, then a pipe joining it to the other end.
        eventQueue.addHandler(EventType.BUILD_TOWER_PIPE, (x, y, otherEnd) -> {
            TowerModel tower = new TowerModel(x, y);
            world.addElement(tower);

            world.addElement(new PipeModel(tower, otherEnd));
        });
        eventQueue.addHandler(EventTypeExt.DELETE_EXT, element -> {
            // Deleting a nest handle also removes its nest, so no nest is left without its handle.
            if (element.getType().is(SpawnHandleModel.TYPE)) {
                world.removeElement(((SpawnHandleModel) element).getSpawner());
            }
            world.removeElement(element);
            // Clearing the selection goes through select, which pushes ITEM_DESELECTED and so
            // removes the handles of a deleted wall.
            if (element == overlays.selected) {
                select(null, overlays);
            }
        });
    }

    /**
     * Snap to 0.85 increments.
     */
    private float snap(float point) {
        // Rounds to the nearest multiple of SNAP_DISTANCE: 2.0 / 0.85 ≈ 2.35 rounds to 2, which
        // gives 1.7.
        return Math.round(point / SNAP_DISTANCE) * SNAP_DISTANCE;
    }

    /** Select entity. Propagate onselected / ondeselected events if necessary*/
    private void select(PhysicalModel selection, OverlayContainerModelExt overlays) {
        // Events are pushed only on a real change, the old item's deselect before the new item's
        // select; the field changes at once, while the handlers run later when the queue is
        // processed.
        if (selection != overlays.selected) {
            if (overlays.selected != null)
                eventQueue.push(EventTypeExt.ITEM_DESELECTED, overlays.selected);
            if (selection != null)
                eventQueue.push(EventTypeExt.ITEM_SELECTED, selection);
            overlays.selected = selection;
        }
    }

    /** Remove wall handles for given world */
    private void removeWallHandles(World world) {
        // Handles are first copied into a list, so the world's element collection is not changed
        // while it is being iterated.
        List<WallHandleModel> handles = new ArrayList<>();
        world.elements.get(WallHandleModel.TYPE).forEach(handle -> handles.add(handle));

        handles.forEach(handle -> world.removeElement(handle));
    }

    /** Create wall handles for given world and wall */
    private void createWallHandles(World world, WallModel wall) {
        // Each vertex i gets a vertex handle at i and a midpoint handle at i + 0.5, so a
        // four-vertex wall gets eight handles.
        for (int i = 0; i < wall.getVertexCount(); i++) {
            world.addElement(new WallHandleModel(wall, i));
            world.addElement(new WallHandleModel(wall, i + 0.5f));
        }
    }

    /** Update all handles for given world */
    private void updateWallHandles(World world) {
        world.elements.get(WallHandleModel.TYPE).forEach(handle -> handle.updatePos());
    }
}
