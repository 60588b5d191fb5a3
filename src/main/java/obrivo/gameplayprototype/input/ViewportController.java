/*
 * Turns raw input events into camera motion and republishes pointer events in game coordinates.
 * registerHandlers attaches closures to the event queue that only change fields: velocities, brake
 * flags, zoom target, the centering request and the pointer position. update must then run once
 * per frame to apply those fields to the ViewportModel, so key and scroll effects appear on the
 * next update. Mouse handlers convert screen positions through the viewport as it stands when the
 * event is handled, then push the game-space event back onto the same queue.
 */
package obrivo.gameplayprototype.input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;

import obrivo.gameplayprototype.model.ViewportModel;

public class ViewportController {

	/**
	 * While braking, a speed below this fraction of the current scale snaps to zero; at scale 35
	 * the cutoff is 8.75 units per second.
	 */
	private static final float VEL_EPSILON = 0.25f;
	private static final float CAMERA_SPEED = 1.75f;
	private static final float CAMERA_DECELERATION = 4.0f;
	private static final float ZOOM_AMOUNT = 0.1f;
	private static final float MIN_ZOOM = 15f;
	private static final float MAX_ZOOM = 70f;
	private static final float INIT_ZOOM = 35f;
	private static final float CENTER_TOLERANCE = 0.1f;
	/**
	 * Centering velocities are recomputed from the current state on every update, so x and y close
	 * 1.8/15 = 12% of their remaining distance per update and the scale closes 1/15 of its gap.
	 */
	private static final float CENTERING_ARRIVAL_TIME = 15.0f;
	private static final float MOVE_VIEWPORT_CONSTANT = 1.8f;

	/**
	 * The last scroll amount not yet applied; a nonzero value means update still owes a zoom step.
	 */
	private float scroll;

	private final EventQueue eventQueue;

	private float pointerX, pointerY;

	/**
	 * centering is the request raised by C. isCentered is cleared while the animation runs and set
	 * again once x, y and scale are all within CENTER_TOLERANCE of the origin and INIT_ZOOM.
	 */
	private boolean isCentered;
	private boolean centering;
	private float currentX, velocityX;
	private float currentY, velocityY;
	private float currentScale, velocityScale;

	/**
	 * Keyboard pan velocity. While the matching brake flag is true, update decays it toward zero;
	 * while false, it holds the value set on key press.
	 */
	private float velX;
	private boolean xBreak;
	private float velY;
	private boolean yBreak;
	private float scaleTarget;

	public ViewportController(EventQueue eventQueue) {
		this.isCentered = true;
		this.scroll = 0;
		this.centering = false;
		this.velX = 0;
		this.xBreak = true;
		this.velY = 0;
		this.yBreak = true;
		this.scaleTarget = INIT_ZOOM;
		this.eventQueue = eventQueue;
	}

	public void registerHandlers(ViewportModel viewport) {

		eventQueue.addHandler(EventType.KEY_PRESSED, (Integer keycode) -> {

			switch (keycode) {
				case Keys.UP:
				case Keys.W:
					// Speed is fixed at press time from the current scale, so zooming while a key
					// is held leaves it unchanged until the key is pressed again.
					velY = calcSpeed(viewport);
					yBreak = false;
					break;
				case Keys.DOWN:
				case Keys.S:
					velY = -calcSpeed(viewport);
					yBreak = false;
					break;
				case Keys.LEFT:
				case Keys.A:
					velX = -calcSpeed(viewport);
					xBreak = false;
					break;
				case Keys.RIGHT:
				case Keys.D:
					velX = calcSpeed(viewport);
					xBreak = false;
					break;
				// This only raises the request; update performs the motion.
				case Keys.C:
					centering = true;
			}
		});

		eventQueue.addHandler(EventType.KEY_RELEASED, (Integer keycode) -> {

			switch (keycode) {
				case Keys.UP:
				case Keys.W:
				case Keys.DOWN:
				case Keys.S:
					yBreak = true;
					break;
				case Keys.LEFT:
				case Keys.A:
				case Keys.RIGHT:
				case Keys.D:
					xBreak = true;
					break;

			}
		});

		eventQueue.addHandler(EventType.MOUSE_SCROLLED, (Integer amount) -> {

			this.scroll = amount;
			centering = false;
			// The target is relative to the current scale and clamped: at scale 35 an amount of 1
			// gives 31.5, an amount of -1 gives 38.5, and no result falls outside 15 to 70.
			scaleTarget = MathUtils.clamp(viewport.getScale() * (1f - ZOOM_AMOUNT * amount), MIN_ZOOM, MAX_ZOOM);
		});

		eventQueue.addHandler(EventType.MOUSE_RELEASED, (Integer btn, Integer sx, Integer sy) -> {

			float gx = viewport.screenToGameCoordinatesX(sx);
			float gy = viewport.screenToGameCoordinatesY(sy);
			eventQueue.push(EventType.ACTION_OCCURED, btn, gx, gy);
		});

		eventQueue.addHandler(EventType.MOUSE_MOVED, (Integer sx, Integer sy) -> {

			float gx = viewport.screenToGameCoordinatesX(sx);
			float gy = viewport.screenToGameCoordinatesY(sy);
			// Stored so that update can pivot scroll zooming on the last known pointer position.
			pointerX = gx;
			pointerY = gy;
			
			eventQueue.push(EventType.POINTER_MOVED, gx, gy);
		});
		
		eventQueue.addHandler(EventType.MOUSE_DRAG_START, (Integer sx, Integer sy) -> {
			
			float gx = viewport.screenToGameCoordinatesX(sx);
			float gy = viewport.screenToGameCoordinatesY(sy);
			eventQueue.push(EventType.POINTER_DRAG_START, gx, gy);
		});
		
		eventQueue.addHandler(EventType.MOUSE_DRAG_END, (Integer sx, Integer sy) -> {
			
			float gx = viewport.screenToGameCoordinatesX(sx);
			float gy = viewport.screenToGameCoordinatesY(sy);
			eventQueue.push(EventType.POINTER_DRAG_END, gx, gy);
		});
	}

	private float calcSpeed(ViewportModel viewport) {
		// Pan speed grows with scale to the power 0.75. At scale 35 that factor is about 14.4,
		// giving roughly 25 units per second.
		return (float) (CAMERA_SPEED * Math.pow(viewport.getScale(), 3.0 / 4.0));
	}

	private float calcDecel(ViewportModel viewport) {
		// This grows with scale the same way as calcSpeed, so speed divided by deceleration is
		// always 1.75/4. A released pan therefore stops within about 0.44 seconds at any scale,
		// sooner because of the snap.
		return (float) (CAMERA_DECELERATION * Math.pow(viewport.getScale(), 3.0 / 4.0));
	}

	private void centerView(ViewportModel view) {

		if (Math.abs(currentX - 0) > CENTER_TOLERANCE) {
			// If the next step would cross zero, land exactly on zero instead of overshooting.
			if ((currentX < 0 && currentX + velocityX > 0) || (currentX > 0 && currentX + velocityX < 0)) {
				currentX = 0;
			} else {
				// Example: x = 10 gives velocityX = -0.667 and a step of -1.2, so x becomes 8.8.
				currentX += velocityX * MOVE_VIEWPORT_CONSTANT;
			}
		} else {
			currentX = 0;
		}

		if (Math.abs(currentY - 0) > CENTER_TOLERANCE) {
			if ((currentY < 0 && currentY + velocityY > 0) || (currentY > 0 && currentY + velocityY < 0)) {
				currentY = 0;
			} else {
				currentY += velocityY * MOVE_VIEWPORT_CONSTANT;
			}
		} else {
			currentY = 0;
		}

		if (Math.abs(currentScale - INIT_ZOOM) > CENTER_TOLERANCE) {
			if ((currentScale < INIT_ZOOM && currentScale + velocityScale > INIT_ZOOM)
					|| (currentScale > INIT_ZOOM && currentScale + velocityScale < INIT_ZOOM)) {
				currentScale = INIT_ZOOM;
			} else {
				// Scale steps without the 1.8 factor: from 70 the step is -2.33, giving about
				// 67.67.
				currentScale += velocityScale;
			}
		} else {
			currentScale = INIT_ZOOM;
		}

		if (centering) {
			view.setCenter(currentX, currentY);
			view.setScale(currentScale);
		}

		// Centering stops only when all three values have arrived; until then update keeps calling
		// this method each frame.
		if (Math.abs(currentX - 0) <= CENTER_TOLERANCE && Math.abs(currentY - 0) <= CENTER_TOLERANCE
				&& Math.abs(currentScale - INIT_ZOOM) <= CENTER_TOLERANCE) {
			isCentered = true;
			centering = false;
		}
	}

	public void update(ViewportModel viewport, float dt) {

		if (xBreak) {
			// Subtracting deceleration times the sign pulls velocity toward zero in either
			// direction, and signum of 0 keeps a stopped axis at 0.
			velX -= calcDecel(viewport) * dt * Math.signum(velX);
			if (Math.abs(velX) < VEL_EPSILON * viewport.getScale()) {
				velX = 0;
			}
		}
		if (yBreak) {
			velY -= calcDecel(viewport) * dt * Math.signum(velY);
			if (Math.abs(velY) < VEL_EPSILON * viewport.getScale()) {
				velY = 0;
			}
		}

		float cDx = velX * dt;
		float cDy = velY * dt;

		// VIEWPORT_CHANGED is pushed only when the pan actually moved the center.
		if (cDx != 0 || cDy != 0) {
			viewport.setCenter(viewport.getCenterX() + cDx, viewport.getCenterY() + cDy);
			eventQueue.push(EventType.VIEWPORT_CHANGED, null);
		}

		if (scroll != 0) {
			centering = false;
			float s = scaleTarget / viewport.getScale(); // scale factor
			// The offset between the center and the last pointer position is scaled by s, so the
			// zoom pivots on the pointer: with s = 0.9, center 10 and pointer 20, the new center
			// is 11.
			viewport.setCenter(viewport.getCenterX() * s + pointerX * ( 1f - s), viewport.getCenterY() * s + pointerY * ( 1f - s));
			viewport.setScale(scaleTarget);
			scroll = 0;
		}

		// Targets are re-derived from the live viewport on every frame, so a pan during the
		// animation is folded into the remaining distance.
		if (centering) {
			isCentered = false;
			currentX = viewport.getCenterX();
			velocityX = (0 - currentX) / CENTERING_ARRIVAL_TIME;
			currentY = viewport.getCenterY();
			velocityY = (0 - currentY) / CENTERING_ARRIVAL_TIME;
			currentScale = viewport.getScale();
			velocityScale = (INIT_ZOOM - currentScale) / CENTERING_ARRIVAL_TIME;
		}

		if ((!isCentered) && (centering)) {
			centerView(viewport);
			eventQueue.push(EventType.VIEWPORT_CHANGED, null);
		}
		
	}

}
