/*
 * Draws a pipe between its two endpoints as a plain line, a texture stretched along it and cross
 * spokes that shift with the pipe's pos value. It also draws a linear light along the same
 * segment.
 */
package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.model.PipeModel;
import obrivo.gameplayprototype.util.TransformUtils;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

public class PipeAppearance extends Appearance<PipeModel> {

	private Color color = new Color();
	private float line_width = 1.0f;
	private float scale = 1.0f;
	private TextureIndex texture = new TextureIndex();
	private final Affine2 affineCache = new Affine2();
	private final Rectangle srcRect = new Rectangle(0f,0f,0f,0f);
	private final Rectangle destRect = new Rectangle(0f,0f,0f,0f);

	private float lightDecayRate=0.0f;
	private float lightWidth = 0.0f;	
	@Override
	public void draw(PipeModel pipe, GameCanvas canvas, AppearanceContext context) {
		canvas.drawRectLine(pipe.endpointA.getX(), pipe.endpointA.getY(), 
				pipe.endpointB.getX(), pipe.endpointB.getY(), line_width, color, null);
		
		// The texture and spokes below are drawn through affineCache in pipe-local coordinates,
		// with x running from 0 to the pipe's length.
		TransformUtils.setAffineFromVectors(affineCache, pipe.endpointA.getX(), pipe.endpointA.getY(), pipe.endpointB.getX(), pipe.endpointB.getY());
		
		// render the pipe texture
		float along_pipe_x = pipe.endpointB.getX() - pipe.endpointA.getX();
		float along_pipe_y = pipe.endpointB.getY() - pipe.endpointA.getY();
		float len = Vector2.len(along_pipe_x, along_pipe_y);
		context.getGameTextureSize(destRect, texture, scale);
		// srcRect is measured in texture repeats. A 6-unit pipe over a 2-unit texture gives a
		// width of 3, and x = 0.5 - 1.5 = -1, which centres the span on the texture's middle.
		srcRect.width = (len)/destRect.width;
		srcRect.height = 1.0f;
		srcRect.x = 0.5f - 0.5f * ((len)/destRect.width);
		destRect.width = len;
		// Centres the texture across the pipe's axis, with its full height straddling the line.
		destRect.y = -destRect.height / 2.0f;
		canvas.drawTexture(texture, srcRect, destRect, affineCache, Color.WHITE);
		
		// draw spokes
		float pos = pipe.pos % 1.0f;
		if(pos < 0) {
			pos += 1;
		}
		// One spoke is drawn per world unit, from the offset up to the pipe's length, so a pipe
		// shorter than the offset gets none.
		while(pos < len) {
			canvas.drawRectLine(pos, -.4f, pos, .4f, line_width, color, affineCache);
			pos += 1;
		}
	}

	@Override
	public void drawLight(PipeModel pipe, GameCanvas canvas) {

			// The light is drawn in world coordinates straight from the endpoints, without
			// affineCache.
			canvas.drawLinearLight(pipe.endpointA.getX(), pipe.endpointA.getY(), 
					pipe.endpointB.getX(), pipe.endpointB.getY(), lightWidth,lightDecayRate);
		
	}
}
