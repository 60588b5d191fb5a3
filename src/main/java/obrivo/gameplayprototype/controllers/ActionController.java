/*
 * Turns the selected action mode and pointer state from InputModel into placement previews and
 * world edits, once per update call. update first loads the tuning constants and clears the
 * overlay slots that the current mode does not use. It then either fills reused overlay models for
 * a preview or, on a click or drag release, calls the build, toggle or delete helpers; these add
 * blueprints or valves to World and queue UI sounds on AudioManager. Pipe placement state lives in
 * fields across calls: start and end for the two-click pipe mode, and startDrag and lastDrag for
 * drag-to-connect in the tower and extractor modes. snap and every build helper read constants, so
 * they work only after update has set it.
 */
package obrivo.gameplayprototype.controllers;

import com.badlogic.gdx.math.Vector2;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.BuildingBlueprintModel;
import obrivo.gameplayprototype.model.BuildingModel;
import obrivo.gameplayprototype.model.ExtractorModel;
import obrivo.gameplayprototype.model.InputModel;
import obrivo.gameplayprototype.model.PipeBlueprintModel;
import obrivo.gameplayprototype.model.PipeModel;
import obrivo.gameplayprototype.model.StructureModel;
import obrivo.gameplayprototype.model.TowerModel;
import obrivo.gameplayprototype.model.ValveModel;
import obrivo.gameplayprototype.model.VentModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.model.overlay.DeleteOverlayModel;
import obrivo.gameplayprototype.model.overlay.ExtractorOverlayModel;
import obrivo.gameplayprototype.model.overlay.OverlayContainerModel;
import obrivo.gameplayprototype.model.overlay.PipeHoverOverlayModel;
import obrivo.gameplayprototype.model.overlay.PipeOverlayModel;
import obrivo.gameplayprototype.model.overlay.TowerOverlayModel;
import obrivo.gameplayprototype.model.overlay.ValveOverlayModel;

public class ActionController {
    /**
     * update copies actionConstants.get() into constants at the start of each call, so the helpers
     * use the value JsonProperty holds for this key at that moment.
     */
    private final static JsonProperty<ActionConstants> actionConstants
            = JsonProperty.getInstance("actionConstants", ActionConstants.class);

    /**
     * snapDistance is both the grid step used by snap and the pick radius for deletion. The range
     * fields are search radii passed to getClosest when finding vents, buildings and pipes, and
     * valveClickTolerance is the radius for toggling a valve in NO_SELECTION.
     */
    private static final class ActionConstants {
        float snapDistance;
        float extractorBuildRange;
        float pipeBuildRange;
        float valveBuildRange;
        float valveClickTolerance;
    }

    // writeable models
    private ExtractorOverlayModel extractor;
    /**
     * These overlay objects are created once, moved in place each frame, then hung on
     * OverlayContainerModel. pipe is the exception: it gets a fresh PipeOverlayModel each time a
     * pipe preview is drawn.
     */
    private TowerOverlayModel tower;
    private PipeOverlayModel pipe;
    private ValveOverlayModel valveOverlay;
    private DeleteOverlayModel deleteOverlay;
    private PipeHoverOverlayModel pipeHoverOverlay;

    // constants
    private ActionConstants constants;

    // drag-controlled state (nullable)
    private Vector2 start = null;
    /**
     * start and end hold the raw, unsnapped click points of SELECT_PIPE; start set with end null
     * means the first click is in and the preview follows the pointer.
     */
    private Vector2 end = null;
    /**
     * startDrag is the snapped point under the drag. initializePipeOverlay sets it back to null
     * when it does not sit exactly on a building, which keeps the release branch from building
     * anything.
     */
    private Vector2 startDrag;
    private Vector2 endDrag;
    /**
     * lastDrag keeps the last drag start after release, so that a later trigger on the same
     * snapped spot is ignored.
     */
    private Vector2 lastDrag;

    // variables saved for reuse
    private Vector2 extractorLoc;
    /**
     * Scratch vectors overwritten instead of allocated each frame; their values only matter within
     * the call that sets them.
     */
    private Vector2 buildingLoc;
    private Vector2 projection;

    public ActionController() {
        tower = new TowerOverlayModel();
        extractorLoc = new Vector2();
        buildingLoc = new Vector2();
        projection = new Vector2();
        extractor = new ExtractorOverlayModel();
        valveOverlay = new ValveOverlayModel();
        deleteOverlay = new DeleteOverlayModel();
        pipeHoverOverlay = new PipeHoverOverlayModel();
    }

    public void update(InputModel inputModel, World world, OverlayContainerModel overlayModel, AudioManager audioManager) {
        // Must come before any snap or build call in this method, since those read constants.
        constants = actionConstants.get();

        switch (inputModel.getAction()) {
            case NO_SELECTION:
                overlayModel.extractor = null;
                overlayModel.pipe = null;
                overlayModel.tower = null;
                overlayModel.valve = null;
                overlayModel.delete = null;
                overlayModel.pipeHover = null;

                // Dropping start abandons a half-finished two-click pipe when the mode returns to
                // no selection.
                start = null;

                // A click toggles the nearest valve within valveClickTolerance of the touch point;
                // with none in range nothing changes.
                if(inputModel.isActionTriggered()) {
                    // if we clicked a valve
                    ValveModel clickedValve = (ValveModel) world.physical.getClosest(
                            inputModel.getTouchX(), inputModel.getTouchY(), constants.valveClickTolerance,
                            ElementType.VALVE);

                    if(clickedValve != null) {
                        // open or close valve
                        if (clickedValve.isOpen()) {
                            clickedValve.close();
                        } else {
                            clickedValve.open();
                        }
                    }
                }
                break;
            case SELECT_TOWER:              
                // clear unwanted overlay models
                start = null;
                end = null;
                overlayModel.extractor = null;
                overlayModel.pipeHover = null;
                // keep the pipe overlay while a drag is in progress
                if (overlayModel.pipe != null && startDrag == null) {
                    overlayModel.pipe = null;
                }
                overlayModel.valve = null;
                overlayModel.delete = null;

                // This branch runs on every frame the drag lasts. It re-snaps startDrag from the
                // touch point, redraws the tower preview at the hover point and redraws the pipe
                // preview from startDrag.
                if (inputModel.isDragging()) {
                    startDrag = new Vector2(snap(inputModel.getTouchX()), snap(inputModel.getTouchY()));
                    lastDrag = startDrag;
                    overlayTower(overlayModel, snap(inputModel.getHoverX()), snap(inputModel.getHoverY()));
                    initializePipeOverlay(world, inputModel, overlayModel);
                } else if (inputModel.isReleased() && startDrag != null) {
                    // drag released: build at the release point and connect it to the drag start
                    endDrag = new Vector2(snap(inputModel.getHoverX()), snap(inputModel.getHoverY()));
                    // Both builds pass hardFail false, so a refused tower or pipe on release plays
                    // no error sound; the pipe is tried even if the tower blueprint was refused.
                    buildTower(world, endDrag.x, endDrag.y, audioManager, false);
                    buildPipe(world, startDrag.x, startDrag.y, endDrag.x, endDrag.y, audioManager, false);
                    overlayModel.tower = null;
                    overlayModel.pipe = null;
                    startDrag = null;
                    endDrag = null;
                } else if (inputModel.isActionTriggered()) {
                    // Example with snapDistance 0.5: a drag that started at (1.5, 2) leaves
                    // lastDrag at (1.5, 2). A later click at (1.4, 2.1) snaps to the same point
                    // and returns from update without building or touching the overlays.
                    if(lastDrag != null &&
                            snap(inputModel.getTouchX()) == lastDrag.x &&
                            snap(inputModel.getTouchY()) == lastDrag.y) {
                        return; //don't rebuild the same structure multiple times if the trigger was still down the next frame
                    }
                    // A plain click reports a refused placement with a sound, unlike the drag
                    // release.
                    buildTower(world, snap(inputModel.getTouchX()), snap(inputModel.getTouchY()), audioManager, true);
                    overlayModel.tower = null;
                } else {
                    // no movements or clicks, just viewing the placement of the tower
                    overlayTower(overlayModel, snap(inputModel.getHoverX()), snap(inputModel.getHoverY()));
                }
                break;

            case SELECT_PIPE:
                overlayModel.extractor = null;
                overlayModel.tower = null;
                overlayModel.valve = null;
                overlayModel.delete = null;
                // The hover marker follows the raw pointer, and is removed again below once a
                // start point exists.
                pipeHoverOverlay.x = inputModel.getHoverX();
                pipeHoverOverlay.y = inputModel.getHoverY();
                overlayModel.pipeHover = pipeHoverOverlay;


                if (inputModel.isActionTriggered()) {
                    overlayModel.pipeHover = null;
                    // The first trigger fills start and the second fills end; a third cannot
                    // follow, because end is cleared as soon as the pipe is attempted.
                    if (start == null) {
                        start = new Vector2(inputModel.getTouchX(), inputModel.getTouchY());
                    } else {
                        end = new Vector2(inputModel.getTouchX(), inputModel.getTouchY());
                    }

                    if (end != null) {
                        // The pipe ends at the building nearest the second click in end; with
                        // none in range it is refused.
                        buildPipe(world, start.x, start.y, end.x, end.y, audioManager, true);
                        overlayModel.pipe = null;

                        // With shift held the second point becomes the next start, so pipes chain:
                        // shift-clicks on buildings A, B and C give pipes A-B and B-C.
                        if (inputModel.isShiftHeld()) {
                            start = end;
                            end = null;
                        } else {
                            start = null;
                            end = null;
                        }
                    }
                }

                // Preview while waiting for the second click: the pipe starts at the building
                // nearest start. Its loose end sits on the building nearest the pointer or, with
                // none in range, on the raw hover point.
                if (end == null && start != null) {
                    overlayModel.pipeHover = null;
                    BuildingModel startBuilding = (BuildingModel) world.physical.getClosest(start.x, start.y,
                            constants.pipeBuildRange,
                            ElementType.BUILDING);

                    // With no building within pipeBuildRange of start there is no preview, but
                    // start stays set and the next click still attempts a build.
                    if (startBuilding == null) break;

                    pipe = new PipeOverlayModel(startBuilding.getX(), startBuilding.getY());

                    BuildingModel building = (BuildingModel) world.physical.getClosest(inputModel.getHoverX(), inputModel.getHoverY(),
                            constants.pipeBuildRange,
                            ElementType.BUILDING);

                    if (building == null) {
                        overlayPipe(overlayModel, pipe,inputModel.getHoverX(), inputModel.getHoverY());
                    } else {
                        buildingLoc.set(building.getX(), building.getY());
                        overlayPipe(overlayModel, pipe,buildingLoc.x, buildingLoc.y);
                    }
                }
                break;

            case SELECT_EXTRACTOR:  
                start = null;
                end = null;
                overlayModel.tower = null;
                overlayModel.valve = null;
                overlayModel.pipe = null;
                overlayModel.delete = null;
                overlayModel.pipeHover = null;

                // Same drag, release and click flow as SELECT_TOWER, with buildExtractor and the
                // extractor preview in place of the tower ones.
                if (inputModel.isDragging()) {
                    startDrag = new Vector2(snap(inputModel.getTouchX()), snap(inputModel.getTouchY()));
                    lastDrag = startDrag;
                    overlayExtractor(overlayModel, snap(inputModel.getHoverX()), snap(inputModel.getHoverY()));
                    initializePipeOverlay(world, inputModel, overlayModel);
                } else if (inputModel.isReleased() && startDrag != null) {
                    // drag released: build at the release point and connect it to the drag start
                    endDrag = new Vector2(snap(inputModel.getHoverX()), snap(inputModel.getHoverY()));
                    // The release point only picks the vent; buildExtractor places the extractor
                    // on the nearest vent, not at endDrag.
                    buildExtractor(world, endDrag.x, endDrag.y, audioManager, false);
                    buildPipe(world, startDrag.x, startDrag.y, endDrag.x, endDrag.y, audioManager, false);
                    overlayModel.extractor = null;
                    overlayModel.pipe = null;
                    startDrag = null;
                    endDrag = null;
                } else if (inputModel.isActionTriggered()){
                    if(lastDrag != null &&
                            snap(inputModel.getTouchX()) == lastDrag.x &&
                            snap(inputModel.getTouchY()) == lastDrag.y) {
                        return; //don't rebuild the same structure multiple times if the trigger was still down the next frame
                    }
                    buildExtractor(world, snap(inputModel.getTouchX()), snap(inputModel.getTouchY()), audioManager, true);
                    overlayModel.extractor = null;
                } else { // very similar functionality to tower
                    //stick extractor to nearest vent
                    VentModel extractorVent = (VentModel) world.physical.getClosest(
                            snap(inputModel.getHoverX()),
                            snap(inputModel.getHoverY()),
                            constants.extractorBuildRange,
                            ElementType.VENT);

                    if (extractorVent == null) { // no valid extractor position found
                        overlayExtractor(overlayModel,snap(inputModel.getHoverX()),snap(inputModel.getHoverY()));
                    } else {
                        extractorLoc.set(extractorVent.getX(), extractorVent.getY());
                        overlayExtractor(overlayModel, extractorLoc.x,extractorLoc.y);
                    }
                }
                break;

            case SELECT_VALVE:
                overlayModel.tower = null;
                overlayModel.pipe = null;
                overlayModel.extractor = null;
                overlayModel.delete = null;
                overlayModel.pipeHover = null;

                // determine pipe position of mouse
                if (inputModel.isActionTriggered()) {
                    // if we are not on a blueprint
                    if (world.physical.isOpen(inputModel.getTouchX(), inputModel.getTouchY(), 0.5f,
                            ElementType.PHYSICAL.and(ElementType.PIPE.not()))) {
                        // Only pipes without a valve accept one, which limits each pipe to a
                        // single valve placed through this controller.
                        PipeModel pipe = (PipeModel) world.physical.getClosest(
                                inputModel.getTouchX(),
                                inputModel.getTouchY(),
                                constants.valveBuildRange,
                                ElementType.PIPE
                        );

                        if (pipe != null && pipe.valve == null) {
                            // The valve position is a fraction along the pipe: the distance from
                            // endpoint A to the snap point, divided by the pipe length. For
                            // example, A at (0,0), B at (4,0) and snap point (1,0) give 1/4 =
                            // 0.25.
                            Vector2 endA = new Vector2(pipe.endpointA.getX(), pipe.endpointA.getY());
                            projection.set(pipe.getClosestSnapPoint(inputModel.getTouchX(), inputModel.getTouchY()).sub(endA));
                            // After a successful placement the action switches to NO_SELECTION, so
                            // each valve selection places at most one valve.
                            buildValve(world, pipe,
                                    projection.len() /
                                            new Vector2(pipe.endpointB.getX() - pipe.endpointA.getX(),
                                                    pipe.endpointB.getY() - pipe.endpointA.getY()).len());
                            // reset state once the valve is added
                            inputModel.setAction(InputModel.Action.NO_SELECTION);
                        }
                    }
                } else {
                    // if we are not on a blueprint
                    if (world.physical.isOpen(inputModel.getHoverX(), inputModel.getHoverY(), 0.5f,
                            ElementType.PHYSICAL.and(ElementType.PIPE.not()))) {
                        PipeModel tempPipe = (PipeModel) world.physical.getClosest(
                                inputModel.getHoverX(),
                                inputModel.getHoverY(),
                                constants.valveBuildRange,
                                ElementType.PIPE
                        );

                        if (tempPipe != null && tempPipe.valve == null) {
                            // get the closest point on the pipe to current mouse location
                            Vector2 endA = new Vector2(tempPipe.endpointA.getX(), tempPipe.endpointA.getY());
                            projection.set(tempPipe.getClosestSnapPoint(inputModel.getHoverX(), inputModel.getHoverY()).sub(endA));
                            // Same fraction as the click branch, so the preview shows exactly
                            // where a click here would put the valve.
                            float normProj = projection.len() /
                                    new Vector2(tempPipe.endpointB.getX() - tempPipe.endpointA.getX(),
                                            tempPipe.endpointB.getY() - tempPipe.endpointA.getY()).len();

                            overlayValve(overlayModel,tempPipe,normProj);
                        } else { // no valid position on any pipe
                            overlayModel.valve = null;
                        }
                    } else { // we are on a blueprint
                        overlayModel.valve = null;
                    }
                }
                break;

            case DELETE:
                overlayModel.tower = null;
                overlayModel.pipe = null;
                overlayModel.valve = null;
                overlayModel.pipeHover = null;
                overlayModel.extractor = null;
                deleteOverlay.x = inputModel.getHoverX();
                deleteOverlay.y = inputModel.getHoverY();
                // The delete marker follows the raw hover point on every frame of this mode.
                overlayModel.delete = deleteOverlay;

                if (inputModel.isActionTriggered()) {
                    // Picks the nearest structure within snapDistance of the touch; the category
                    // leaves out BASE, so the base is never offered for deletion.
                    StructureModel structure = (StructureModel) world.physical.getClosest(inputModel.getTouchX(),
                            inputModel.getTouchY(), constants.snapDistance,
                            ElementType.STRUCTURE.and(ElementType.BASE.not()));
                    if (structure != null) {
                        delete(world, structure, audioManager);
                    }
                }
        }
    }

    /**
     * Called right after startDrag is set, so startDrag is non-null on entry. It shows a pipe
     * preview only when the drag began exactly on a building's position; otherwise it clears
     * startDrag, and no pipe is built on release.
     */
    private void initializePipeOverlay(World world, InputModel inputModel, OverlayContainerModel overlayModel) {
        // find the closest structure and reference to it
        BuildingModel startBuilding = (BuildingModel) world.physical.getClosest(startDrag.x,
                startDrag.y,
                constants.pipeBuildRange,
                ElementType.BUILDING);

        // Exact float equality: with snapDistance 0.5, a drag starting at snapped (2, 3) only
        // counts when the nearest building is at (2, 3) itself, not merely within pipeBuildRange.
        if (startBuilding == null ||
                (startDrag.x != startBuilding.getX() ||
                        startDrag.y != startBuilding.getY())) {
            startDrag = null;
            return;
        }

        pipe = new PipeOverlayModel(startBuilding.getX(), startBuilding.getY());

        // find the other endpoint, which is more dynamic
        BuildingModel building = (BuildingModel) world.physical.getClosest(inputModel.getHoverX(),
                inputModel.getHoverY(),
                constants.pipeBuildRange,
                ElementType.BUILDING);

        if (building == null) {
            // Without a building near the pointer, the loose end follows the snapped hover point.
            overlayPipe(overlayModel,pipe,snap(inputModel.getHoverX()), snap(inputModel.getHoverY()));
        } else {
            buildingLoc.set(building.getX(), building.getY());
            overlayPipe(overlayModel,pipe,buildingLoc.x,buildingLoc.y);
        }
    }

    /**
     * Adds a tower blueprint at (x, y) when isOpen accepts that spot, under a filter that leaves
     * out pipes and connection points. hardFail decides whether a refusal plays the
     * illegal-placement sound.
     */
    private void buildTower(World world, float x, float y, AudioManager audioManager, boolean hardFail) {
        // if we are not on a blueprint
        if (world.physical.isOpen(x, y, 0.5f,
                ElementType.PHYSICAL.and(ElementType.PIPE.not())
                        .and(ElementType.CONNECTION_POINT.not()))) {
            // The numeric arguments here are passed through as given.
            TowerModel tower = new TowerModel(x, y, 100f);
            BuildingBlueprintModel blueprint = new BuildingBlueprintModel(tower, 0.5f);
            world.addElement(blueprint);
            if (audioManager != null) {
                audioManager.addUIEvent(AudioManager.SoundEventType.BLUEPRINT_PLACED);
            }
        } else {
            if (hardFail && audioManager != null) {
                audioManager.addUIEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED);
            }
        }
    }

    /**
     * Resolves each end point to the nearest building within pipeBuildRange and adds a pipe
     * between them as a pair of linked blueprints. It refuses when either end finds no building,
     * when both ends find the same building, or when a pipe already joins the two in either
     * direction.
     */
    private void buildPipe(World world, float startX, float startY,
                    float endX, float endY, AudioManager audioManager, boolean hardFail) {
        // find the closest structure and reference to it
        BuildingModel buildingA = (BuildingModel) world.physical.getClosest(startX,
                startY,
                constants.pipeBuildRange,
                ElementType.BUILDING);

        // find the other endpoint, which is more dynamic
        BuildingModel buildingB = (BuildingModel) world.physical.getClosest(endX, endY,
                constants.pipeBuildRange,
                ElementType.BUILDING);

        if (!(buildingA == null || buildingB == null || buildingA == buildingB)) {
            // Check for existing duplicate pipes
            Iterable<PipeModel> pipes = world.elements.get(ElementType.PIPE);
            for (PipeModel pipe : pipes) {
                // Endpoints are compared by identity in both orders, so A-B and B-A count as the
                // same pipe.
                if ((pipe.endpointA == buildingA && pipe.endpointB == buildingB) ||
                        (pipe.endpointA == buildingB && pipe.endpointB == buildingA)) {
                    if (hardFail && audioManager != null) {
                        audioManager.addUIEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED);
                    }

                    return;
                }
            }

            PipeModel pipe = new PipeModel(buildingA, buildingB);
            // One PipeModel backs two blueprints, indexed 0 and 1 and linked to each other, and
            // both are added to the world.
            PipeBlueprintModel pipeBlueprint1 = new PipeBlueprintModel(pipe, 0);
            PipeBlueprintModel pipeBlueprint2 = new PipeBlueprintModel(pipe, 1);
            pipeBlueprint1.link(pipeBlueprint2);

            world.addElement(pipeBlueprint1);
            world.addElement(pipeBlueprint2);

            if (audioManager != null) {
                audioManager.addUIEvent(AudioManager.SoundEventType.BLUEPRINT_PLACED);
            }
        } else {
            if (hardFail && audioManager != null) {
                audioManager.addUIEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED);
            }
        }
    }

    /**
     * Setting pipe.valve is what makes the SELECT_VALVE checks refuse a second valve on this pipe.
     * Unlike the other builds, this adds the valve directly rather than as a blueprint, and plays
     * no sound.
     */
    private void buildValve(World world, PipeModel pipe, float location) {
        ValveModel valve = new ValveModel(pipe, location);
        pipe.valve = valve;
        world.addElement(valve);
    }

    /**
     * The extractor is built from the vent found near (x, y), so its position comes from the vent;
     * with no vent within extractorBuildRange nothing is added.
     */
    private void buildExtractor(World world, float x, float y, AudioManager audioManager, boolean hardFail) {
        //stick extractor to nearest vent
        VentModel extractorVent = (VentModel) world.physical.getClosest(
                x,
                y,
                constants.extractorBuildRange,
                ElementType.VENT);

        if (extractorVent == null) { // no valid extractor position found
            if (hardFail && audioManager != null) {
                audioManager.addUIEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED);
            }
        } else {
            ExtractorModel extractor = new ExtractorModel(extractorVent, 200f);
            BuildingBlueprintModel blueprint = new BuildingBlueprintModel(extractor, 0.5f);
            world.addElement(blueprint);
            if (audioManager != null) {
                audioManager.addUIEvent(AudioManager.SoundEventType.BLUEPRINT_PLACED);
            }
        }
    }

    /**
     * Rounds to the nearest multiple of snapDistance: with 0.5, 1.3 gives round(2.6) = 3, so 1.5,
     * and 1.2 gives round(2.4) = 2, so 1.0.
     */
    private float snap(float point) {
        return Math.round(point / constants.snapDistance) * constants.snapDistance;
    }

    /**
     * Removes the structure from the world and queues the destroyed sound when an AudioManager is
     * given.
     */
    private void delete(World world, StructureModel structure, AudioManager audioManager) {
        world.removeElement(structure);

        if (audioManager != null) {
            audioManager.addUIEvent(AudioManager.SoundEventType.STRUCTURE_DESTROYED);
        }
    }

    /**
     * Moves the shared tower overlay and publishes it; the extractor and pipe helpers below work
     * the same way.
     */
    private void overlayTower(OverlayContainerModel overlayModel, float x, float y) {
        tower.x = x;
        tower.y = y;
        overlayModel.tower = tower;
    }

    private void overlayExtractor(OverlayContainerModel overlayModel, float x, float y) {
        extractor.x = x;
        extractor.y = y;
        overlayModel.extractor = extractor;
    }

    private void overlayPipe(OverlayContainerModel overlayModel, PipeOverlayModel pipe, float x, float y) {
        pipe.x2 = x;
        pipe.y2 = y;
        overlayModel.pipe = pipe;
    }

    /**
     * The ValveModel built here only computes the marker position for this fraction; it is neither
     * added to the world nor stored on the pipe.
     */
    private void overlayValve(OverlayContainerModel overlayModel, PipeModel pipe, float locOnPipe) {
        ValveModel valve = new ValveModel(pipe, locOnPipe);
        valveOverlay.x = valve.getX();
        valveOverlay.y = valve.getY();
        overlayModel.valve = valveOverlay;
    }
}
