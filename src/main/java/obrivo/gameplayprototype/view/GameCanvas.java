/*
 * Wraps one sprite batch and one shape renderer behind draw calls for rectangles, circles, arcs,
 * textured quads and polygons, text, particles and shader-driven lights. A small state machine
 * starts and ends whichever renderer a call needs, so consecutive draws of the same kind share one
 * open batch and each switch flushes the previous one. Callers bracket a frame with begin, which
 * supplies the asset loader that turns texture, font and shader indices into resources, and end,
 * which closes any open renderer. Light drawing also needs a light texture set beforehand.
 */
package obrivo.gameplayprototype.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;

import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.asset.FontIndex;
import obrivo.gameplayprototype.asset.ShaderIndex;
import obrivo.gameplayprototype.asset.TextureIndex;

public class GameCanvas implements Disposable {
    private final ShapeRenderer shapeRenderer = new ShapeRenderer();
    private final PolygonSpriteBatch spriteBatch = new PolygonSpriteBatch();
    private final Matrix4 matrixCache = new Matrix4();
    /**
     * Identity transform substituted when callers pass a null Affine2; the code here only reads
     * it.
     */
    private final Affine2 ident = new Affine2().idt();
    /**
     * Must be set through setLightTexture before either light method runs, since both draw it and
     * drawCircleLight reads its height.
     */
    private Texture lightTexture = null;

    /**
     * Only set between begin and end; every index-based draw resolves its texture, font or shader
     * through it.
     */
    private AssetLoader assetLoader;

    /**
     * Which renderer is open and with what blending: SPRITE and LIGHT use the sprite batch, SHAPE
     * and OUTLINE the shape renderer in filled or line mode, NONE means nothing is open.
     */
    private enum State {
        NONE,
        SPRITE,
        SHAPE,
        OUTLINE,
        LIGHT
    }
    private State state = State.NONE;

    /**
     * Starts no renderer; the first draw call opens one lazily through setState.
     */
    public void begin(final AssetLoader assetLoader) {
        this.assetLoader = assetLoader;
    }

    /**
     * Closing through setState flushes pending geometry, so the last run of draws reaches the
     * screen here. Clearing the loader means index-based draws need a new begin first.
     */
    public void end() {
        setState(State.NONE);
        assetLoader = null;
    }

    /**
     * Both renderers get the same matrix so shapes and sprites share one coordinate system; set it
     * before drawing a frame.
     */
    public void setProjectionMatrix(final Matrix4 matrix) {
        shapeRenderer.setProjectionMatrix(matrix);
        spriteBatch.setProjectionMatrix(matrix);
    }

    /**
     * Returning early when the state is unchanged is what lets a run of same-kind draws batch
     * together. Otherwise the open renderer is ended first, because the sprite batch and shape
     * renderer cannot both be drawing, then blending is configured and the new one begins.
     */
    private void setState(final State newState) {
        if(newState == state) {
            return;
        }

        switch(state) {
            case NONE:
                break;
            case SPRITE:
                spriteBatch.end();
                break;
            case SHAPE:
                shapeRenderer.end();
                break;
            case OUTLINE:
                shapeRenderer.end();
                break;
            case LIGHT:
                spriteBatch.end();
                break;
        }

        switch(newState) {
            case NONE:
                break;
            case SPRITE:
                spriteBatch.enableBlending();
                spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                spriteBatch.setColor(Color.WHITE);
                spriteBatch.begin();
                break;
            case SHAPE:
                // The shape renderer does not manage blending itself, so GL blending is switched
                // on here for translucent colors.
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                break;
            case OUTLINE:
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                break;
            case LIGHT:
                //Apply multiplicative blend mode
                spriteBatch.enableBlending();
                // A -1 blend function stops the batch from applying its own blend function on
                // begin, so the glBlendFuncSeparate call below stays in effect.
                spriteBatch.setBlendFunction(-1, -1);
                // The result color is dst*src + src*dst = 2*src*dst, so a light texel of 0.5
                // leaves the scene unchanged, brighter values lighten it and darker ones darken
                // it; alpha combines the same way.
                Gdx.gl.glBlendFuncSeparate(GL20.GL_DST_COLOR, GL20.GL_SRC_COLOR, GL20.GL_DST_ALPHA, GL20.GL_SRC_ALPHA);
                spriteBatch.begin();
                break;
        }

        state = newState;
    }

    /**
     * Enters SPRITE first so the batch is already drawing, which makes it bind the program at
     * once; the light methods rely on that to set uniforms right after this call. Coming from
     * LIGHT, this ends that batch.
     */
    public void setShader(final ShaderProgram shader) {
        setState(State.SPRITE);
        spriteBatch.setShader(shader);
    }

    public void setLightTexture(final Texture t) {
        lightTexture = t;
    }

    /**
     * Filled rectangle; the optional transform applies to its corners, with null meaning
     * untransformed.
     */
    public void drawRect(final float x, final float y, final float width, final float height, final Color color, final Affine2 transform) {
        rect(x, y, width, height, color, transform, State.SHAPE);
    }

    public void outlineRect(final float x, final float y, final float width, final float height, final Color color, final Affine2 transform) {
        rect(x, y, width, height, color, transform, State.OUTLINE);
    }

    private void rect(final float x, final float y, final float width, final float height, final Color color, final Affine2 transform, final State state) {
        setState(state);
        // A null transform resets to identity so a transform left by an earlier shape does not
        // carry into this one.
        if(transform != null) {
            matrixCache.set(transform);
            shapeRenderer.setTransformMatrix(matrixCache);
        } else {
            shapeRenderer.identity();
        }
        shapeRenderer.setColor(color);
        shapeRenderer.rect(x, y, width, height);
    }

    /**
     * Draws a filled strip of the given width centered on the segment from (x1, y1) to (x2, y2).
     */
    public void drawRectLine(final float x1, final float y1, final float x2, final float y2, final float width, final Color color, final Affine2 transform) {
        setState(State.SHAPE);
        if(transform != null) {
            matrixCache.set(transform);
            shapeRenderer.setTransformMatrix(matrixCache);
        } else {
            shapeRenderer.identity();
        }
        shapeRenderer.setColor(color);
        shapeRenderer.rectLine(x1, y1, x2, y2, width);
    }

    /**
     * segments sets how many straight edges approximate the circle.
     */
    public void drawCircle(final float x, final float y, final float radius, final int segments, final Color color, final Affine2 transform) {
        circle(x, y, radius, segments, color, transform, State.SHAPE);
    }

    public void outlineCircle(final float x, final float y, final float radius, final int segments, final Color color, final Affine2 transform) {
        circle(x, y, radius, segments, color, transform, State.OUTLINE);
    }

    private void circle(final float x, final float y, final float radius, final int segments, final Color color, final Affine2 transform, final State state) {
        setState(state);
        if(transform != null) {
            matrixCache.set(transform);
            shapeRenderer.setTransformMatrix(matrixCache);
        } else {
            shapeRenderer.identity();
        }
        shapeRenderer.setColor(color);
        shapeRenderer.circle(x, y, radius, segments);
    }

    public void drawTexture(final TextureIndex index, final float x, final float y, final float width, final float height) {
        drawTextureDirect(assetLoader.getTexture(index), x, y , width, height);
    }

    /**
     * Skips a null texture without drawing; width and height stretch the whole texture.
     */
    public void drawTextureDirect(final Texture t, final float x, final float y, final float width, final float height) {
        if(t == null) {
            return;
        }

        setState(State.SPRITE);
        spriteBatch.draw(t, x, y, width, height);
    }

    /**
     * Shared by drawTextureDirect and drawLinearLight: four vertices of five floats each (x, y,
     * packed color, u, v). The batch copies the floats on draw, so reuse across calls is fine.
     */
    private final float[] vertexArray = new float[5 * 4]; //Position - color - texuv

    public void drawTexture(final TextureIndex index, final Rectangle srcRect, final Rectangle dstRect, final Affine2 transform, final Color color) {
        drawTextureDirect(assetLoader.getTexture(index), srcRect, dstRect, transform, color);
    }

    /**
     * srcRect is in texture coordinates from 0 to 1, not pixels, and null means the whole texture;
     * null color means white and null transform means identity.
     */
    public void drawTextureDirect(final Texture t, final Rectangle srcRect, final Rectangle dstRect, Affine2 transform, Color color) {
        if(t == null) {
            return;
        }

        if(color == null) {
            color = Color.WHITE;
        }

        float c = color.toFloatBits();

        if(transform == null) {
            transform = ident;
        }

        //Transformed bottom left corner and the transformed edge vectors of the rectangle
        float bottomLeftX = dstRect.x * transform.m00 + dstRect.y * transform.m01 + transform.m02;
        float bottomLeftY = dstRect.x * transform.m10 + dstRect.y * transform.m11 + transform.m12;
        float offLeftX = dstRect.width * transform.m00;
        float offLeftY = dstRect.width * transform.m10;
        float offUpX = dstRect.height * transform.m01;
        float offUpY = dstRect.height * transform.m11;

        float u1,v1,u2,v2;

        if(srcRect == null) {
            u1 = 0;
            v1 = 0;
            u2 = 1;
            v2 = 1;
        } else {
            u1 = srcRect.x;
            u2 = srcRect.x + srcRect.width;
            v1 = srcRect.y;
            v2 = srcRect.y + srcRect.height;
        }

        float[] v = vertexArray;

        // Corners go bottom-left, top-left, top-right, bottom-right, the order the batch expects
        // for a quad; the example above yields (1, 2), (1, 6), (4, 6), (4, 2).
        int i = 0;
        v[i++] = bottomLeftX;
        v[i++] = bottomLeftY;
        v[i++] = c;
        v[i++] = u1;
        v[i++] = v1;

        v[i++] = bottomLeftX + offUpX;
        v[i++] = bottomLeftY + offUpY;
        v[i++] = c;
        v[i++] = u1;
        v[i++] = v2;

        v[i++] = bottomLeftX + offUpX + offLeftX;
        v[i++] = bottomLeftY + offUpY + offLeftY;
        v[i++] = c;
        v[i++] = u2;
        v[i++] = v2;

        v[i++] = bottomLeftX + offLeftX;
        v[i++] = bottomLeftY + offLeftY;
        v[i++] = c;
        v[i++] = u2;
        v[i++] = v1;

        setState(State.SPRITE);
        spriteBatch.draw(t, v, 0, vertexArray.length);
    }

    /**
     * Grows on demand in drawPolygon and never shrinks, so the largest polygon drawn so far sets
     * its size.
     */
    private float[] scratch = new float[5*2];
    /**
     * Number of segments every solid arc is split into, whatever its sweep or radius.
     */
    private final static int arcDivisions = 20;

    /**
     * verts holds local x, y pairs from vertexOffset on. Positions go through worldTransform,
     * while texture coordinates come from the same local positions through uvTransform, so
     * uvTransform maps local units into texture space. color must be non-null here.
     */
    public void drawPolygon(final short[] indices, final int indexOffset, final int indexCount, final float[] verts, final int vertexOffset, final int vertexCount, final TextureIndex index, final Color color, Affine2 worldTransform, Affine2 uvTransform) {
        final Texture t = assetLoader.getTexture(index);

        if(t == null) {
            return;
        }

        if(worldTransform == null) {
            worldTransform = ident;
        }

        if(uvTransform == null) {
            uvTransform = ident;
        }

        final float c = color.toFloatBits();

        // vertexCount counts floats, two per vertex, and each vertex takes five floats here.
        final int minScratch = vertexCount / 2 * 5;
        if(scratch.length < minScratch) {
            scratch = new float[minScratch];
        }

        final float[] v = scratch;
        
        int i = 0;
        // The vert+1 bound skips a trailing unpaired float. With vertexCount 8 the loop reads four
        // vertices and fills 20 scratch floats.
        for(int vert = vertexOffset; vert+1 < (vertexOffset+vertexCount); vert += 2) {
            final float x = verts[vert+0];
            final float y = verts[vert+1];

            //Transform vertex coordinates
            v[i++] = x * worldTransform.m00 + y * worldTransform.m01 + worldTransform.m02;
            v[i++] = x * worldTransform.m10 + y * worldTransform.m11 + worldTransform.m12;
            v[i++] = c;

            v[i++] = x * uvTransform.m00 + y * uvTransform.m01 + uvTransform.m02;
            v[i++] = x * uvTransform.m10 + y * uvTransform.m11 + uvTransform.m12;
        }

        setState(State.SPRITE);
        // Passing minScratch rather than scratch.length keeps stale floats from a larger earlier
        // polygon out of the draw; indices address vertices within this run.
        spriteBatch.draw(t, v, 0, minScratch, indices, indexOffset, indexCount);
    }

    /**
     * Angles are in radians and run counterclockwise from startAngle to endAngle; the ring spans
     * from radius minus to radius plus half the thickness, always untransformed.
     */
    public void drawSolidArc(final float centerx, final float centery, final float radius, final float thickness,
                             final float startAngle, float endAngle, final Color color) {
        //Bring angles into valid cartesian form
        while(endAngle<startAngle) {
            endAngle += 2 * Math.PI;
        }

        final float sweep = endAngle - startAngle;

        //Calculate start positions
        float cos = (float)Math.cos(startAngle);
        float sin = (float)Math.sin(startAngle);

        float lastOuterX, lastOuterY, lastInnerX, lastInnerY;
        float thisOuterX, thisOuterY, thisInnerX, thisInnerY;

        final float centerOff = thickness/2f;
        lastOuterX = cos * (radius+centerOff) + centerx;
        lastOuterY = sin * (radius+centerOff) + centery;
        lastInnerX = cos * (radius-centerOff) + centerx;
        lastInnerY = sin * (radius-centerOff) + centery;

        setState(State.SHAPE);
        shapeRenderer.identity();
        // Each step carries the previous edge forward, so only one new inner and outer point pair
        // is computed per segment.
        for(int i=1;i<=arcDivisions;i++) {
            final float thisAngle = startAngle + i*sweep/arcDivisions;

            //Calculate this positions
            cos = (float)Math.cos(thisAngle);
            sin = (float)Math.sin(thisAngle);

            thisOuterX = cos * (radius+centerOff) + centerx;
            thisOuterY = sin * (radius+centerOff) + centery;
            thisInnerX = cos * (radius-centerOff) + centerx;
            thisInnerY = sin * (radius-centerOff) + centery;

            //Draw two triangles for the segment
            shapeRenderer.triangle(lastOuterX, lastOuterY, lastInnerX, lastInnerY, thisOuterX, thisOuterY, color, color, color);
            shapeRenderer.triangle(lastInnerX, lastInnerY, thisInnerX, thisInnerY, thisOuterX, thisOuterY, color, color, color);

            lastOuterX = thisOuterX;
            lastOuterY = thisOuterY;
            lastInnerX = thisInnerX;
            lastInnerY = thisInnerY;
        }
    }

    /**
     * Draws through the sprite batch, so text joins any surrounding sprite run without a state
     * switch.
     */
    public void drawText(final String text, final FontIndex font, final float x, final float y) {
        final BitmapFont bitmapFont = assetLoader.getFont(font);

        if(bitmapFont == null) {
            return;
        }

        setState(State.SPRITE);
        bitmapFont.draw(spriteBatch, text, x, y);
    }

    /**
     * Draws the light texture as a square of side size*16 centered on (x, y); the circleLight
     * shader shapes the falloff from the uniforms below.
     */
    public void drawCircleLight(final int id, final float x, final float y, final float size, final float decayRate, final float lightIntensity) {
        final ShaderProgram shader = assetLoader.getShader(ShaderIndex.get("circleLight"));
        setShader(shader);

        shader.setUniformf("u_decayrate", decayRate);
        // Points the shader at the middle of row id in the light texture: id 2 in an 8-pixel-high
        // texture gives 2.5 / 8 = 0.3125.
        shader.setUniformf("u_lightid", (id + .5f)/lightTexture.getHeight());
        shader.setUniformf("u_size", size);
        shader.setUniformf("u_maxintensity", lightIntensity);

        // Switching from SPRITE to LIGHT restarts the batch with multiplicative blending; the
        // shader set above stays on the batch.
        setState(State.LIGHT);
        spriteBatch.draw(lightTexture, x - size * 8, y - size * 8, size * 16, size * 16);
    }

    /**
     * Builds a quad along the segment from (x1, y1) to (x2, y2), width wide and extended half the
     * width past each end. u runs from 0 at the start point to 1 at the end point, v from 0 to 1
     * across the width.
     */
    public void drawLinearLight(final float x1, final float y1, final float x2, final float y2, final float width, final float decayRate) {
        final Vector2 dv = new Vector2(x2 - x1, y2 - y1);
        final float length = dv.len();
        dv.nor();

        //point along normal from line
        final Vector2 pv = dv.cpy().rotate90(1);

        final float c = Color.WHITE.toFloatBits();

        final float halfwidth = width / 2;

        final float[] v = vertexArray;

        int i = 0;
        v[i++] = x1 + (-dv.x - pv.x) * halfwidth;
        v[i++] = y1 + (-dv.y - pv.y) * halfwidth;
        v[i++] = c;
        // The extension past each end maps u below 0 and above 1: length 10 and width 2 give u
        // from -0.1 to 1.1.
        v[i++] = 0 - (halfwidth/length);
        v[i++] = 0;

        v[i++] = x1 + (-dv.x + pv.x) * halfwidth;
        v[i++] = y1 + (-dv.y + pv.y) * halfwidth;
        v[i++] = c;
        v[i++] = 0 - (halfwidth/length);
        v[i++] = 1;

        v[i++] = x2 + (dv.x + pv.x) * halfwidth;
        v[i++] = y2 + (dv.y + pv.y) * halfwidth;
        v[i++] = c;
        v[i++] = 1 + (halfwidth/length);
        v[i++] = 1;

        v[i++] = x2 + (dv.x - pv.x) * halfwidth;
        v[i++] = y2 + (dv.y - pv.y) * halfwidth;
        v[i++] = c;
        v[i++] = 1 + (halfwidth/length);
        v[i++] = 0;

        //TODO find a better place for this
        final ShaderProgram shader = assetLoader.getShader(ShaderIndex.get("linearLight"));
        setShader(shader);

        shader.setUniformf("u_decayrate", decayRate);
        // Ratio of length to width, 5 for a light 10 long and 2 wide.
        shader.setUniformf("u_scaling", length/width);

        setState(State.LIGHT);

        spriteBatch.draw(lightTexture, v, 0, vertexArray.length);
    }

    /**
     * The effect draws itself through the shared sprite batch, opened with normal alpha blending.
     */
    public void draw(final ParticleEffect effect) {
        setState(State.SPRITE);
        effect.draw(spriteBatch);
    }

    /**
     * The stage draws through this canvas's sprite batch and begins and ends it itself, so stage
     * drawing belongs outside a begin/end span that left the batch open.
     */
    public Stage makeStage(final Viewport viewport) {
        return new Stage(viewport, spriteBatch);
    }

    /**
     * Disposes only the two renderers; textures, fonts and shaders come from the asset loader and
     * are not touched here.
     */
    @Override
    public void dispose() {
        shapeRenderer.dispose();
        spriteBatch.dispose();
    }
}
