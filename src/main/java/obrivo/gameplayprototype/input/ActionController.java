/*
 * Turns raw key, pointer, click and drag events into game actions and then carries those actions
 * out on the world. registerHandlers reacts to input: keys pick the current action and its
 * overlay, pointer moves snap the overlay pointer to nearby targets, and clicks and drags check
 * placements, play audio cues and push build or delete events. registerActionHandlers handles
 * those pushed events by adding blueprints, pipes and valves to the world, using connectPipes to
 * join new buildings onto nearby connection points or pipes. Across handlers, inputState holds the
 * start of a pipe chain or drag, which is either a building or a snapped coordinate. update
 * redirects or clears that start when its building leaves the world.
 */
package obrivo.gameplayprototype.input;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.BuildingBlueprintModel;
import obrivo.gameplayprototype.model.BuildingConnector;
import obrivo.gameplayprototype.model.BuildingModel;
import obrivo.gameplayprototype.model.ConnectionPointModel;
import obrivo.gameplayprototype.model.ExtractorModel;
import obrivo.gameplayprototype.model.PipeBlueprintModel;
import obrivo.gameplayprototype.model.PipeModel;
import obrivo.gameplayprototype.model.StructureModel;
import obrivo.gameplayprototype.model.TowerModel;
import obrivo.gameplayprototype.model.ValveModel;
import obrivo.gameplayprototype.model.VentModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.PhysicalModel;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.model.overlay.OverlayContainerModel;
import obrivo.gameplayprototype.model.overlay.OverlayModel;
import obrivo.gameplayprototype.model.overlay.PipeHoverOverlayModel;
import obrivo.gameplayprototype.model.overlay.PipeOverlayModel;
import obrivo.gameplayprototype.type.Category;

public class ActionController {
	/**
	 * Search radius around the pointer for a deletable structure. Hover and click both use it with
	 * DELETE_TYPE, so the highlighted structure is the one that gets deleted.
	 */
	private static final float DELETE_RANGE = 1f;
	/**
	 * Radius within which the tower-placement pointer jumps to an existing connection point or
	 * pipe snap point before it falls back to the grid.
	 */
	private static final float TOWER_PIPE_SNAP_RANGE = 1f;
	/**
	 * Radius that must be free of ILLEGAL_TOWER_OVERLAP elements before a tower is placed. It is
	 * checked on click, on drag start and on drag end.
	 */
	private static final float TOWER_CLEARANCE = .5f;
		// TODO: is this really the best place to keep this?  Currently, it's
		//		the only place towers interact with open space, and the check
		// 		needs to be the same everywhere (well, *should* be the same).
	
	private static final Category<PhysicalModel> ILLEGAL_TOWER_OVERLAP = ElementType.PHYSICAL
			.and(ElementType.PIPE.not())
			.and(ElementType.CONNECTION_POINT.not())
			.and(ElementType.ENEMY.not());	// TODO: this is a bit hacky and/or lazy..  The proper solution would be
											//	to have towers suppressed by this rule and for enemices themselves to have
											//  an isMoving flag so that they can cause an overlap if and only if they
											//	are stationary.
	private static final Category<StructureModel> DELETE_TYPE = ElementType.STRUCTURE.and(ElementType.BASE.not())
			.and(ElementType.CONNECTION_POINT.not());
	
	/**
	 * Tuning values read from JSON. snapDistance is the grid step used by snap, and half of it
	 * widens connectPipes' search; the ranges and the tolerance are pointer search radii for each
	 * action.
	 */
	private static final class ActionConstants {
		float snapDistance;
		float extractorBuildRange, pipeBuildRange;
		float valveBuildRange;
		float valveClickTolerance;
	}
	private ActionConstants constants = JsonProperty.getInstance("actionConstants", ActionConstants.class).get();
	
	private final EventQueue eventQueue;
	
	/**
	 * Scratch vector used in valve placement; its contents are only meaningful within a single
	 * handler call.
	 */
	private final Vector2 tmp = new Vector2();	// scratch variable
	
	/**
	 * Stores the queue only. No handlers exist until registerHandlers and registerActionHandlers
	 * are called.
	 */
	public ActionController(EventQueue eventQueue) {
		this.eventQueue = eventQueue;
	}
	
	/**
	 * Wires the input-level handlers. The world is mostly queried here; it is changed directly
	 * only when pipe mode adds connection points, and all other changes go through pushed events.
	 */
	public void registerHandlers(World world, InputModel inputState, OverlayContainerModel overlays, AudioManager audio) {
		// Number keys 1–5 (top row or numpad) and Escape do not change state here. They push
		// ACTION_CHANGED, so the next handler is the one place that switches mode and resets
		// overlays.
		eventQueue.addHandler(EventType.KEY_PRESSED, keycode -> {
			switch(keycode) {
			case Keys.NUM_1: case Keys.NUMPAD_1:
				eventQueue.push(EventType.ACTION_CHANGED, InputModel.Action.BUILD_TOWER);
				break;
			case Keys.NUM_2: case Keys.NUMPAD_2:
				eventQueue.push(EventType.ACTION_CHANGED, InputModel.Action.BUILD_EXTRACTOR);
				break;
			case Keys.NUM_3: case Keys.NUMPAD_3:
				eventQueue.push(EventType.ACTION_CHANGED, InputModel.Action.BUILD_PIPE);
				break;
			case Keys.NUM_4: case Keys.NUMPAD_4:
				eventQueue.push(EventType.ACTION_CHANGED, InputModel.Action.BUILD_VALVE);
				break;
			case Keys.NUM_5: case Keys.NUMPAD_5:
				eventQueue.push(EventType.ACTION_CHANGED, InputModel.Action.DELETE);
				break;
			case Keys.ESCAPE:
				eventQueue.push(EventType.ACTION_CHANGED, InputModel.Action.SELECT);
				break;
			}
		});
		
		// Each mode first clears all overlays and then creates at most one overlay of its own
		// (none for SELECT) before calling addedOverlay.
		eventQueue.addHandler(EventType.ACTION_CHANGED, action -> {
			inputState.setAction(action);
			switch(action) {
			case SELECT:
				overlays.clearOverlays();
				break;
			case BUILD_TOWER:
				overlays.clearOverlays();
				overlays.tower = new OverlayModel();
				overlays.addedOverlay();
				break;
			case BUILD_EXTRACTOR:
				overlays.clearOverlays();
				overlays.extractor = new OverlayModel();
				overlays.addedOverlay();
				break;
			case BUILD_PIPE:
				overlays.clearOverlays();
				overlays.pipeHover = new PipeHoverOverlayModel();
				overlays.addedOverlay();
				break;
			case BUILD_VALVE:
				overlays.clearOverlays();
				overlays.valve = new OverlayModel();
				overlays.addedOverlay();
				break;
			case DELETE:
				overlays.clearOverlays();
				overlays.delete = new OverlayModel();
				overlays.addedOverlay();
				break;
			}
		});
		
		// Picks a snap target for the current action. The overlay pointer set here, not the raw
		// position, is where a tower click places the tower.
		eventQueue.addHandler(EventType.POINTER_MOVED, (x, y) -> {
			switch(inputState.getAction()) {
			case SELECT:
				overlays.setPointer(x, y);
				break;
				
			case BUILD_TOWER:
				// During a drag that started at a bare coordinate, only the pipe preview moves.
				// Its free end snaps onto a building within pipeBuildRange.
				if(inputState.isMultiActionStarted() && inputState.getStartEndpoint() == null && overlays.pipe != null) {
					BuildingModel end = world.physical.getClosest(x, y, constants.pipeBuildRange, ElementType.BUILDING);
					if(end == null) {
						overlays.pipe.setPointer(x, y);
					} else {
						overlays.pipe.setPointer(end.getX(), end.getY());
					}
				} else {
					// Snap priority is a connection point first, then the nearest snap point on a
					// pipe, then the grid. For example, with snapDistance 0.5, a pointer at (1.3,
					// 2.8) lands on (1.5, 3.0).
					ConnectionPointModel connection = world.physical.getClosest(x, y, TOWER_PIPE_SNAP_RANGE,
						ElementType.CONNECTION_POINT);
					if(connection != null) {
						overlays.setPointer(connection.getX(), connection.getY());
						break;
					}
					
					PipeModel pipe = world.physical.getClosest(x, y, TOWER_PIPE_SNAP_RANGE,
						ElementType.PIPE);
					if(pipe != null) {
						Vector2 pos = pipe.getClosestSnapPoint(x, y);
						overlays.setPointer(pos.x, pos.y);
						break;
					}
					
					overlays.setPointer(snap(x), snap(y));
				}
				break;
				
			case BUILD_EXTRACTOR:
				// Same drag preview as the tower case above.
				if(inputState.isMultiActionStarted() && inputState.getStartEndpoint() == null && overlays.pipe != null) {
					BuildingModel end = world.physical.getClosest(x, y, constants.pipeBuildRange, ElementType.BUILDING);
					if(end == null) {
						overlays.pipe.setPointer(x, y);
					} else {
						overlays.pipe.setPointer(end.getX(), end.getY());
					}
				} else {
					// TODO: this could be handled by an event, but I'm not sure if
					//	it's worth the cost of spawning one every frame...
					VentModel vent = world.physical.getClosest(x, y, constants.extractorBuildRange, ElementType.VENT);
					// Vents that already have an extractor are skipped, and the pointer falls
					// through to buildings, then to the raw position.
					if(vent != null && !vent.hasExtractor()) {
						overlays.setPointer(vent.getX(), vent.getY());
						break;
					}
					
					BuildingModel building = world.physical.getClosest(x, y, constants.extractorBuildRange, ElementType.BUILDING);
					if(building != null) {
						overlays.setPointer(building.getX(), building.getY());
					} else {
						overlays.setPointer(x, y);
					}
				}
				break;
				
			case BUILD_PIPE:
					{
					// Buildings come first. Pipe snap points are offered only once a chain has
					// started, so a pipe cannot begin mid-pipe, though its end may be placed near
					// one.
					BuildingModel building = world.physical.getClosest(x, y, constants.pipeBuildRange, ElementType.BUILDING);
					if(building != null) {
						overlays.setPointer(building.getX(), building.getY());
						break;
					}
					
					if(inputState.isMultiActionStarted()) {
						PipeModel pipe = world.physical.getClosest(x, y, constants.pipeBuildRange, ElementType.PIPE);
						if(pipe != null) {
							Vector2 pos = pipe.getClosestSnapPoint(x, y);
							overlays.setPointer(pos.x, pos.y);
							break;
						}
					}
					
					overlays.setPointer(x, y);
				}
				break;
				
			case BUILD_VALVE:
				{
					// Only a pipe without a valve attracts the pointer, matching the range and
					// condition the click uses.
					PipeModel pipe = world.physical.getClosest(x, y, constants.valveBuildRange, ElementType.PIPE);
					if(pipe != null && pipe.valve == null) {
						Vector2 pos = pipe.getClosestSnapPoint(x, y);
						overlays.setPointer(pos.x, pos.y);
						break;
					}
					
					overlays.setPointer(x, y);
				}
				break;
				
			case DELETE:
				{
					// A pipe is highlighted at the point on it nearest the pointer; any other
					// structure is highlighted at its centre.
					StructureModel structure = world.physical.getClosest(x, y, DELETE_RANGE, DELETE_TYPE);
					if(structure != null) {
						if(structure.getType().is(ElementType.PIPE)) {	// hack-y.  would be nicer to use polymorphism
							Vector2 pos = structure.getClosestPoint(x, y);
							overlays.setPointer(pos.x, pos.y);
							break;
						}
						overlays.setPointer(structure.getX(), structure.getY());
						break;
					}
					
					overlays.setPointer(x, y);
				}
				break;
			}
		});
		
		// Holding Shift turns on multi-build. Releasing it ends any started chain and drops the
		// pipe preview.
		eventQueue.addHandler(EventType.KEY_PRESSED, keycode -> {
			if(keycode == Keys.SHIFT_LEFT || keycode == Keys.SHIFT_RIGHT) {
				inputState.setMultiBuild(true);
			}
		});
		
		eventQueue.addHandler(EventType.KEY_RELEASED, keycode -> {
			if(keycode == Keys.SHIFT_LEFT || keycode == Keys.SHIFT_RIGHT) {
				inputState.setMultiBuild(false);
				inputState.clearActionStart();
				overlays.pipe = null;
			}
		});
		
		// Fast-forward stays on only while F is held.
		eventQueue.addHandler(EventType.KEY_PRESSED, keycode -> {
			if(keycode == Keys.F) {
				inputState.setFastForwarding(true);
			}
		});
		
		eventQueue.addHandler(EventType.KEY_RELEASED, keycode -> {
			if(keycode == Keys.F) {
				inputState.setFastForwarding(false);
			}
		});
		
		// A right click cancels any started chain or drag in every mode. A left click performs the
		// current action.
		eventQueue.addHandler(EventType.ACTION_OCCURED, (btn, x, y) -> {
			if(btn == Buttons.RIGHT) {
				inputState.clearActionStart();
				overlays.pipe = null;
			} else if(btn == Buttons.LEFT) {
				switch(inputState.getAction()) {
				case SELECT:
					// A click within valveClickTolerance of a valve toggles it through
					// SWITCH_VALVE.
					ValveModel valve = world.physical.getClosest(x, y, constants.valveClickTolerance, ElementType.VALVE);
					if(valve != null) {
						eventQueue.push(EventType.SWITCH_VALVE, valve);
					}
					break;
				case BUILD_TOWER:
					// While a drag start is set the click places nothing; POINTER_DRAG_END
					// resolves the drag.
					if(inputState.isMultiActionStarted()) { break; }
					
					// Uses the snapped overlay pointer from POINTER_MOVED, not the click
					// coordinates.
					float tx = overlays.getPointerX(), ty = overlays.getPointerY();
					if(world.physical.isOpen(tx, ty, TOWER_CLEARANCE, ILLEGAL_TOWER_OVERLAP)) {
						audio.addGameEvent(AudioManager.SoundEventType.BLUEPRINT_PLACED, tx, ty);
						eventQueue.push(EventType.BUILD_TOWER, tx, ty);
					} else {
						audio.addGameEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED, tx, ty);
					}
					break;
				case BUILD_EXTRACTOR:
					if(inputState.isMultiActionStarted()) { break; }	// TODO: handle multi-build
					
					// The extractor event carries the vent itself; the click position is used only
					// for the sound.
					VentModel vent = world.physical.getClosest(x, y, constants.extractorBuildRange, ElementType.VENT);
					if(vent != null && !vent.hasExtractor()) {
						audio.addGameEvent(AudioManager.SoundEventType.BLUEPRINT_PLACED, x, y);
						eventQueue.push(EventType.BUILD_EXTRACTOR, vent);
					} else {
						audio.addGameEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED, x, y);
					}
					break;
					
				case BUILD_PIPE:
						{
						// The start as a building, or null when the chain started at a bare
						// coordinate or at a non-building.
						BuildingModel startEndpoint = inputState.getStartEndpoint() == null ||
							!inputState.getStartEndpoint().getType().is(ElementType.BUILDING)
							? null
							: (BuildingModel) inputState.getStartEndpoint();
						
						BuildingModel end = world.physical.getClosest(x, y, constants.pipeBuildRange, ElementType.BUILDING);
						if(end != null) {
							// Clicking a building with nothing started, or clicking the start
							// building again, (re)starts the chain there instead of building a
							// zero-length pipe.
							if(!inputState.isMultiActionStarted() || inputState.getStartEndpoint() == end) {
								inputState.setActionStart(end);
								overlays.pipe = new PipeOverlayModel(end.getX(), end.getY());
								overlays.addedOverlay();
							} else {
								BuildingModel otherEnd = null;
								boolean dontBuild = false;
								
								// The start is a coordinate. A connection point is made there only
								// if no wall lies on the line to end, and it is added to the world
								// at once, before BUILD_PIPE is handled.
								if(inputState.getStartEndpoint() == null) {
									float sx = inputState.getStartPointX(), sy = inputState.getStartPointY();
									if(world.physical.isVisible(end.getX(), end.getY(), sx, sy, ElementType.WALL)) {
										otherEnd = new ConnectionPointModel(sx, sy);
										world.addElement(otherEnd);
									} else {
										dontBuild = true;
									}
								} else {
									otherEnd = startEndpoint;
									
									// make sure no wall blocks the pipe
									if(world.physical.isVisible(end.getX(), end.getY(), otherEnd.getX(), otherEnd.getY(), ElementType.WALL)) {
										// If any of end's connections already joins these two
										// buildings, the pipe is rejected.
										for(BuildingConnector c: end.getConnections()) {
											if(c.doesConnect(startEndpoint, end)) {
												dontBuild = true;	// can't build duplicate pipes
												break;
											}
										}
									} else {
										dontBuild = true;
									}
								}
								
								if(!dontBuild) {
									audio.addGameEvent(AudioManager.SoundEventType.BLUEPRINT_PLACED, x, y);
									eventQueue.push(EventType.BUILD_PIPE, otherEnd, end);
								} else {
									audio.addGameEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED, x, y);
								}
								
								// Without Shift the chain ends after one attempt. With Shift, end
								// becomes the next start even if this pipe was rejected, so
								// successive clicks lay a connected path.
								if(!inputState.isMultiBuild()) {
									inputState.clearActionStart();
									overlays.pipe = null;
								} else {
									inputState.setActionStart(end);
									overlays.pipe = new PipeOverlayModel(end.getX(), end.getY());
								}
							}
						} else if(inputState.isMultiActionStarted()) {
							if(inputState.getStartEndpoint() != null) {
								// Ground click with a chain started: a connection point goes at
								// the snapped spot. connectPipes joins it to a nearby point or
								// splits a nearby pipe; if it returns false, the point is added on
								// its own.
								ConnectionPointModel c = new ConnectionPointModel(snap(x), snap(y));
								
								if(!connectPipes(world, c)) {
									world.addElement(c);
								}
								
								audio.addGameEvent(AudioManager.SoundEventType.BLUEPRINT_PLACED, c.getX(), c.getY());
								eventQueue.push(EventType.BUILD_PIPE, startEndpoint, c);
								
								if(inputState.isMultiBuild()) {
									inputState.setActionStart(c);
									overlays.pipe = new PipeOverlayModel(c.getX(), c.getY());
									overlays.addedOverlay();
								}
							} else {
								// Reached when no building start is set.
								audio.addGameEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED, x, y);
							}
							
							if(!inputState.isMultiBuild()) {
								inputState.clearActionStart();
								overlays.pipe = null;
							}
						} else {
							// The first click on empty ground records a snapped coordinate start.
							// The start and the preview use the same snap, so they coincide.
							inputState.setActionStart(snap(x), snap(y));
							overlays.pipe = new PipeOverlayModel(snap(x), snap(y));
							overlays.addedOverlay();
						}
					}
					break;
					
				case BUILD_VALVE:
						{
						PipeModel pipe = world.physical.getClosest(x, y, constants.valveBuildRange, ElementType.PIPE);
						if(pipe != null && pipe.valve == null) {
							// locOnPipe is the distance from endpointA to the snap point divided
							// by the pipe length. For a pipe of length 4 from (0,0) with snap
							// point (1,0), tmp becomes (1,0) and locOnPipe is 0.25.
							tmp.set(pipe.getClosestSnapPoint(x, y));
							tmp.sub(pipe.endpointA.getX(), pipe.endpointA.getY());
							float locOnPipe = tmp.len() / pipe.getLength();
							// tmp is relative to endpointA, so shift it back to world coordinates
							audio.addGameEvent(AudioManager.SoundEventType.BLUEPRINT_PLACED,
									tmp.x + pipe.endpointA.getX(), tmp.y + pipe.endpointA.getY());
							eventQueue.push(EventType.BUILD_VALVE, pipe, locOnPipe);
							// After one valve the mode returns to SELECT by calling setAction
							// directly rather than pushing ACTION_CHANGED, so the overlays are
							// cleared here by hand.
							inputState.setAction(InputModel.Action.SELECT);
							overlays.clearOverlays();
						} else {
							audio.addGameEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED, x, y);
						}
					}
					break;
					
				case DELETE:
					{
						// Same range and type as the hover code, so the highlighted structure is
						// the one pushed for deletion.
						StructureModel structure = world.physical.getClosest(x, y, DELETE_RANGE, DELETE_TYPE);
						if(structure != null) {
							audio.addGameEvent(AudioManager.SoundEventType.STRUCTURE_DESTROYED, structure.getX(), structure.getY());
							eventQueue.push(EventType.DELETE, structure);
						} else {
							audio.addGameEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED, x, y);
						}
					}
					break;
				}
			}
		});
		
		// Tower drags start from a building or from an open snapped spot. Extractor drags start
		// from a building or a free vent, both searched with pipeBuildRange. Pipe drags start only
		// from a building. With no valid target, no start is recorded.
		eventQueue.addHandler(EventType.POINTER_DRAG_START, (x, y) -> {
			if(inputState.getAction() == InputModel.Action.BUILD_TOWER) {
				BuildingModel endpoint = world.physical.getClosest(x, y, constants.pipeBuildRange, ElementType.BUILDING);
				if(endpoint != null) {
					inputState.setActionStart(endpoint);
					overlays.pipe = new PipeOverlayModel(endpoint.getX(), endpoint.getY());
					overlays.addedOverlay();
				} else if(world.physical.isOpen(snap(x), snap(y), TOWER_CLEARANCE, ILLEGAL_TOWER_OVERLAP)) {
					inputState.setActionStart(snap(x), snap(y));
					overlays.pipe = new PipeOverlayModel(snap(x), snap(y));
					overlays.addedOverlay();
				}
			}
			if(inputState.getAction() == InputModel.Action.BUILD_EXTRACTOR) {
				BuildingModel endpoint = world.physical.getClosest(x, y, constants.pipeBuildRange, ElementType.BUILDING);
				VentModel vent = world.physical.getClosest(x, y, constants.pipeBuildRange, ElementType.VENT);
				if(endpoint != null) {
					inputState.setActionStart(endpoint);
					overlays.pipe = new PipeOverlayModel(endpoint.getX(), endpoint.getY());
					overlays.addedOverlay();
				} else if(vent != null && !vent.hasExtractor()) {
					inputState.setActionStart(vent.getX(), vent.getY());
					overlays.pipe = new PipeOverlayModel(vent.getX(), vent.getY());
					overlays.addedOverlay();
				}
			}
			if(inputState.getAction() == InputModel.Action.BUILD_PIPE) {
				BuildingModel endpoint = world.physical.getClosest(x, y, constants.pipeBuildRange, ElementType.BUILDING);
				if(endpoint != null) {
					inputState.setActionStart(endpoint);
					overlays.pipe = new PipeOverlayModel(endpoint.getX(), endpoint.getY());
					overlays.addedOverlay();
				}
			}
		});
		
		eventQueue.addHandler(EventType.POINTER_DRAG_END, (x, y) -> {
			// With a coordinate start, a tower at the start is piped to a building at the release
			// point. With a building start, releasing on another building builds a plain pipe, and
			// releasing on open, wall-free ground builds a tower there piped back. The start is
			// cleared afterwards whatever the outcome.
			if(inputState.isMultiActionStarted() && inputState.getAction() == InputModel.Action.BUILD_TOWER) {
				if(inputState.getStartEndpoint() == null) {
					BuildingModel end = world.physical.getClosest(x, y, constants.pipeBuildRange, ElementType.BUILDING);
					if(end != null) {
						float sx = inputState.getStartPointX(), sy = inputState.getStartPointY();
						// TODO: pipe length
						if(world.physical.isVisible(sx, sy, end.getX(), end.getY(), ElementType.WALL)) {
							audio.addGameEvent(AudioManager.SoundEventType.BLUEPRINT_PLACED, end.getX(), end.getY());
							eventQueue.push(EventType.BUILD_TOWER_PIPE, sx, sy, end);
						} else {
							audio.addGameEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED, x, y);
						}
					}
				} else if(inputState.getStartEndpoint().getType().is(ElementType.BUILDING)) {
					BuildingModel startEndpoint = (BuildingModel) inputState.getStartEndpoint();
					BuildingModel end = world.physical.getClosest(x, y, constants.pipeBuildRange, ElementType.BUILDING);
					
					if(end != null && end.getType().is(ElementType.BUILDING)) {
						// TODO: pipe length
						if(world.physical.isVisible(startEndpoint.getX(), startEndpoint.getY(),
									end.getX(), end.getY(), ElementType.WALL) &&
								startEndpoint != end) {	// check for degenerate line
							audio.addGameEvent(AudioManager.SoundEventType.BLUEPRINT_PLACED, end.getX(), end.getY());
							eventQueue.push(EventType.BUILD_PIPE, startEndpoint, end);
						} else {
							audio.addGameEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED, x, y);
						}
					} else if(world.physical.isOpen(x, y, TOWER_CLEARANCE, ILLEGAL_TOWER_OVERLAP) &&
								world.physical.isVisible(x, y, startEndpoint.getX(), startEndpoint.getY(), ElementType.WALL)) {
						audio.addGameEvent(AudioManager.SoundEventType.BLUEPRINT_PLACED, snap(x), snap(y));
						eventQueue.push(EventType.BUILD_TOWER_PIPE, snap(x), snap(y), startEndpoint);
					} else {
						audio.addGameEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED, x, y);
					}
				}
				inputState.clearActionStart();
				overlays.pipe = null;
			}
			
			// With a coordinate start, the vent is looked up again at the start point and piped to
			// a building at the release point. With a building start, a free, wall-free vent at
			// the release point is needed. Either way the start is cleared.
			if(inputState.getAction() == InputModel.Action.BUILD_EXTRACTOR && inputState.isMultiActionStarted()) {
				if(inputState.getStartEndpoint() == null) {
					BuildingModel end = world.physical.getClosest(x, y, constants.pipeBuildRange, ElementType.BUILDING);
					if(end != null) {
						float sx = inputState.getStartPointX(), sy = inputState.getStartPointY();
						VentModel vent = world.physical.getClosest(sx, sy, constants.extractorBuildRange, ElementType.VENT);
						if(vent != null && !vent.hasExtractor() &&
								world.physical.isVisible(sx, sy, end.getX(), end.getY(), ElementType.WALL)) {
							audio.addGameEvent(AudioManager.SoundEventType.BLUEPRINT_PLACED, end.getX(), end.getY());
							eventQueue.push(EventType.BUILD_EXTRACTOR_PIPE, vent, end);
						} else {
							audio.addGameEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED, x, y);
						}
					}
					inputState.clearActionStart();
					overlays.pipe = null;
				} else {
					if(inputState.getStartEndpoint().getType().is(ElementType.BUILDING)) {
						BuildingModel startEndpoint = (BuildingModel) inputState.getStartEndpoint();
						// TODO: pipe length
						VentModel vent = world.physical.getClosest(x, y, constants.extractorBuildRange, ElementType.VENT);
						if(vent != null && !vent.hasExtractor() &&
								world.physical.isVisible(vent.getX(), vent.getY(),
										startEndpoint.getX(), startEndpoint.getY(), ElementType.WALL)) {
							audio.addGameEvent(AudioManager.SoundEventType.BLUEPRINT_PLACED, vent.getX(), vent.getY());
							eventQueue.push(EventType.BUILD_EXTRACTOR_PIPE, vent, startEndpoint);
						} else {
							audio.addGameEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED, x, y);
						}
					}
					inputState.clearActionStart();
					overlays.pipe = null;
				}
				
				if(inputState.getAction() == InputModel.Action.BUILD_PIPE) {
					if(inputState.getStartEndpoint() != null && inputState.getStartEndpoint().getType().is(ElementType.BUILDING)) {
						BuildingModel startEndpoint = (BuildingModel) inputState.getStartEndpoint();
						BuildingModel endEndpoint = world.physical.getClosest(x, y, constants.pipeBuildRange, ElementType.BUILDING);
						
						if(endEndpoint != null) {
							// TODO: pipe length
							audio.addGameEvent(AudioManager.SoundEventType.BLUEPRINT_PLACED, endEndpoint.getX(), endEndpoint.getY());
							eventQueue.push(EventType.BUILD_PIPE_PIPE, startEndpoint, endEndpoint);
						} else {
							audio.addGameEvent(AudioManager.SoundEventType.ILLEGAL_BLUEPRINT_PLACED, x, y);
						}
					}
					inputState.clearActionStart();
					overlays.pipe = null;
				}
			}
		});
	}
	
	/**
	 * Carries out the pushed events against the world. Towers and extractors go in as blueprints.
	 * connectPipes either swaps a blueprint in for a nearby connection point or splits a nearby
	 * pipe at it; otherwise the blueprint is added on its own.
	 */
	public void registerActionHandlers(World world) {
		eventQueue.addHandler(EventType.SWITCH_VALVE, valve -> valve.toggle());
		
		eventQueue.addHandler(EventType.BUILD_TOWER, (x, y) -> buildTower(world, x, y));
		
		eventQueue.addHandler(EventType.BUILD_EXTRACTOR, vent -> {
			ExtractorModel extractor = new ExtractorModel(vent);
			BuildingBlueprintModel blueprint = new BuildingBlueprintModel(extractor);
			if(!connectPipes(world, blueprint)) {
				world.addElement(blueprint);
			}
		});
		
		eventQueue.addHandler(EventType.BUILD_PIPE, (endA, endB) -> buildPipe(world, endA, endB));
		
		eventQueue.addHandler(EventType.BUILD_VALVE, (pipe, locOnPipe) -> {
			world.addElement(new ValveModel(pipe, locOnPipe));
		});
		
		eventQueue.addHandler(EventType.DELETE, structure -> {
			// A building that still has connections is swapped for a connection point at the same
			// spot, which keeps its pipes attached. Anything else is simply removed.
			if(structure.getType().is(ElementType.BUILDING) && !((BuildingModel) structure).getConnections().isEmpty()) {
				world.swapBuildings((BuildingModel) structure, new ConnectionPointModel(structure.getX(), structure.getY()));
			} else {
				world.removeElement(structure);
			}
		});
		
		eventQueue.addHandler(EventType.BUILD_TOWER_PIPE, (x, y, otherEnd) -> {
				// buildTower returns the blueprint so the pipe is attached to it directly.
				BuildingBlueprintModel blueprint = buildTower(world, x, y);
				buildPipe(world, blueprint, otherEnd);
			});
		
		eventQueue.addHandler(EventType.BUILD_EXTRACTOR_PIPE, (vent, otherEnd) -> {
				ExtractorModel extractor = new ExtractorModel(vent);
				BuildingBlueprintModel blueprint = new BuildingBlueprintModel(extractor);
				if(!connectPipes(world, blueprint)) {
					world.addElement(blueprint);
				}
				// The pipe is attached to the blueprint whether it was added plainly or joined
				// through connectPipes.
				buildPipe(world, blueprint, otherEnd);
			});
		
		eventQueue.addHandler(EventType.BUILD_PIPE_PIPE, (building1, building2) -> {
				// TODO: remove elements at endpoints if planned overlap with original pipe is too little
				buildPipe(world, building1, building2);
			});
	}
	
	/**
	 * Only a building start is checked; coordinate starts are left as they are. If the start
	 * building has left the world, a blueprint start moves to its building when that building
	 * exists; otherwise the start is cleared.
	 */
	public void update(World world, InputModel inputState) {
		// update inputState, getting rid of dead pointers
		if(inputState.isMultiActionStarted() && inputState.getStartEndpoint() != null &&
				inputState.getStartEndpoint().getType().is(ElementType.BUILDING)) {
			BuildingModel startEndpoint = (BuildingModel) inputState.getStartEndpoint();
			if(!world.exists(startEndpoint)) {
				if(startEndpoint.getType().is(ElementType.BUILDING_BLUEPRINT) &&
						world.exists(((BuildingBlueprintModel) startEndpoint).getBuilding())) {
					inputState.setActionStart(((BuildingBlueprintModel) startEndpoint).getBuilding());
				} else {
					inputState.clearActionStart();
				}
			}
		}
	}
	
	/**
	 * Rounds to the nearest multiple of snapDistance; Math.round rounds halves up. With a step of
	 * 0.5, 0.25 becomes 0.5 and −0.25 becomes 0.0.
	 */
	private float snap(float point) {
		return Math.round(point / constants.snapDistance) * constants.snapDistance;
	}
	
	/**
	 * Returns true when this method itself has put the building into the world, either by swapping
	 * it for a connection point or after splitting a pipe. Returns false when the caller must add
	 * it. The search reaches the building's radius plus half a grid step, and connection points
	 * are checked before pipes.
	 */
	private boolean connectPipes(World world, BuildingModel building) {
		float snapRadius = constants.snapDistance / 2;
		
		// search for connection points within snapRadius
		ConnectionPointModel connection = world.physical.getClosest(building.getX(), building.getY(),
				building.getRadius() + snapRadius, ElementType.CONNECTION_POINT);
		if(connection != null) {
			world.swapBuildings(connection, building);
			return true;
		}
		
		// search for psuedo-points on pipes within snapRadius
		PipeModel pipe = world.physical.getClosest(building.getX(), building.getY(),
				building.getRadius() + snapRadius, ElementType.PIPE);
		if(pipe != null) {	// TODO: deal with pipe that's *entirely* within the new connectionPoint's radius
			// break up pipeModel
			float healthPercent = pipe.getHealth() / pipe.getMaxHealth();
			
			PipeModel pipe1 = new PipeModel(pipe.endpointA, building);
			pipe1.addHealth((healthPercent - 1) * pipe1.getMaxHealth());
			// Steam is shared in proportion to length. For example, a pipe of length 10 with mass
			// 5, split into halves of 4 and 6, gives 2 and 3.
			pipe1.addSteamMass(pipe.getSteamMass() * (pipe1.getLength() / pipe.getLength()));
			world.addElement(pipe1);
			
			PipeModel pipe2 = new PipeModel(pipe.endpointB, building);
			pipe2.addHealth((healthPercent - 1) * pipe2.getMaxHealth());
			pipe2.addSteamMass(pipe.getSteamMass() * (pipe2.getLength() / pipe.getLength()));
			world.addElement(pipe2);
			
			// The old pipe is removed only after both halves are added, and the building is added
			// last.
			world.removeElement(pipe);
			world.addElement(building);
			
			return true;
		}
		return false;
	}
	
	/**
	 * Snaps the position, adds the tower blueprint through connectPipes when possible, and returns
	 * the blueprint in either case.
	 */
	private BuildingBlueprintModel buildTower(World world, float x, float y) {
		TowerModel tower = new TowerModel(snap(x), snap(y));
		BuildingBlueprintModel blueprint = new BuildingBlueprintModel(tower);
		if(!connectPipes(world, blueprint)) {
			world.addElement(blueprint);
		}
		return blueprint;
	}
	
	private void buildPipe(World world, BuildingModel endA, BuildingModel endB) {	// the assumption is that it's already possible to connect to the building models
		// One PipeModel is shared by two linked blueprints (indices 0 and 1), and only the
		// blueprints are added to the world here.
		PipeModel pipe = new PipeModel(endA, endB);
		PipeBlueprintModel blueprint1 = new PipeBlueprintModel(pipe, 0),
							blueprint2 = new PipeBlueprintModel(pipe, 1);
		blueprint1.link(blueprint2);
		world.addElement(blueprint1);
		world.addElement(blueprint2);
	}
}
