/*
 * Draws one game frame in two passes. First, each element's light is rendered into an offscreen
 * buffer at one quarter of the back-buffer width and height. Then the background, the elements and
 * the lit particles are drawn through a lighting shader that reads that buffer from texture unit
 * 1. Unlit particles, placement previews, tower range circles, health and pressure HUDs and an
 * enemy direction marker are then drawn with the canvas's default shader. update advances the
 * animation clock held in AppearanceContext, and dispose frees the light buffer.
 */
package obrivo.gameplayprototype.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;

import obrivo.gameplayprototype.appearance.Appearance;
import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.asset.ShaderIndex;
import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.BuildingBlueprintModel;
import obrivo.gameplayprototype.model.BuildingModel;
import obrivo.gameplayprototype.model.EnemyModel;
import obrivo.gameplayprototype.model.ParticlesModel;
import obrivo.gameplayprototype.model.TowerModel;
import obrivo.gameplayprototype.model.ViewportModel;
import obrivo.gameplayprototype.model.container.ElementCollections;
import obrivo.gameplayprototype.model.container.ElementModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.overlay.OverlayContainerModel;
import obrivo.gameplayprototype.type.Category;

public class Renderer implements Disposable {

    private final GameCanvas canvas;
    private final AssetLoader assetLoader;
    private final AppearanceContext appearanceContext;

    private static final float OVERLAY_ALPHA = 0.4f;
    private static final Color TOWER_COLOR = new Color(0.0f, 1f, 0.0f, 1f);
    private static final Color TOWER_OFFLINE_COLOR = new Color(1f, 0f, 0f, 1f);
    private static final Color PIPE_COLOR = new Color(0.2f, 0.6f, 1.0f, 1f);
    private static final Color DELETE_OVERLAY_COLOR = new Color(1,0,0, 0.6f);
    private static final float LINE_WIDTH = 0.08f;
    /**
     * Each light-buffer pixel covers a 4x4 block of back-buffer pixels; for example 1920x1080
     * gives a 480x270 buffer, with integer division dropping any remainder.
     */
    private static final int LIGHT_SAMPLE_SPACING = 4;
    /**
     * Once the viewport scale reaches this value, the HUD and the enemy marker are not drawn.
     */
    private static final float MAX_HUD_SCALE = 50f;

    private final Matrix4 projection = new Matrix4();
    /**
     * Links a category of elements to the appearance used for both its light pass and its colour
     * pass.
     */
    private static class AppearancePair {
        public Category type;
        public Appearance<ElementModel> appearance;
    }

    /**
     * The array order sets the draw order in both passes, so later categories paint over earlier
     * ones.
     */
    private static final JsonProperty<AppearancePair[]> appearances = JsonProperty.getInstance("appearances", AppearancePair[].class);
    private static final JsonProperty<Appearance> background = JsonProperty.getInstance("background", Appearance.class);

    /**
     * Created on the first render; cachedWidth and cachedHeight hold the back-buffer size it was
     * built for, so a resize can be detected.
     */
    private FrameBuffer lightBuffer = null;
    private int cachedWidth = 0;
    private int cachedHeight = 0;

    public Renderer(GameCanvas canvas, AssetLoader assetLoader) {

        this.canvas = canvas;
        this.assetLoader = assetLoader;
        // The context wraps the asset loader and carries the game time that appearances animate
        // with.
        this.appearanceContext = new AppearanceContext(assetLoader);
    }

    /**
     * Update animations
     */
    public void update(float dt) {
        // Accumulates elapsed time so appearances drawn in later renders see the advanced clock.
        this.appearanceContext.addGameTime(dt);
    }

    /**
     * viewport, elements and overlay are dereferenced without checks; lightTexture and
     * particlesModel may be null, and each then skips its part.
     */
    public void render(ViewportModel viewport, ElementCollections elements, OverlayContainerModel overlay, Texture lightTexture, ParticlesModel particlesModel) {

        // Lazy initialize light buffer
        if (lightBuffer == null) {
            cachedWidth = Gdx.graphics.getBackBufferWidth();
            cachedHeight = Gdx.graphics.getBackBufferHeight();
            lightBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, cachedWidth / LIGHT_SAMPLE_SPACING, cachedHeight / LIGHT_SAMPLE_SPACING, false);
        } else if (cachedWidth != Gdx.graphics.getBackBufferWidth() || cachedHeight != Gdx.graphics.getBackBufferHeight()) {
            // The old buffer is freed before a new one is built at the new size.
            lightBuffer.dispose();

            cachedWidth = Gdx.graphics.getBackBufferWidth();
            cachedHeight = Gdx.graphics.getBackBufferHeight();
            lightBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, cachedWidth / LIGHT_SAMPLE_SPACING, cachedHeight / LIGHT_SAMPLE_SPACING, false);
        }

        lightBuffer.begin();
        // The same world projection serves the light pass and the colour pass, so each light lines
        // up with the element that casts it.
        viewport.getProjectionMatrix(projection);
        canvas.setProjectionMatrix(projection);

        canvas.begin(assetLoader);

        if (lightTexture != null) {
            // Blank the light buffer
            canvas.setLightTexture(lightTexture);

            // With a light texture the buffer starts at mid grey and each element adds its light;
            // without one it is cleared to white and no light is drawn.
            Gdx.gl.glClearColor(0.5f, 0.5f, 0.5f, 0.5f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            for (AppearancePair pair : appearances.get()) {
                Iterable<ElementModel> iter = elements.get(pair.type);
                for (ElementModel element : iter) {
                    pair.appearance.drawLight(element, canvas);
                }
            }
        } else {
            Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }
        canvas.end();

        // Ending the buffer returns drawing to the screen, so the clear below hits the window
        // rather than the light buffer.
        lightBuffer.end();

        ShaderProgram worldWithLightingShader = assetLoader.getShader(ShaderIndex.get("worldWithLighting"));

        Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Draw game to screen
        canvas.begin(assetLoader);

        canvas.setShader(worldWithLightingShader);
        // The shader samples the light buffer from unit 1, so it is bound there; unit 0 is made
        // active again so later texture binds land on unit 0 and leave the light texture in place.
        worldWithLightingShader.setUniformi("u_light", 1);
        worldWithLightingShader.setUniformf("u_windowsize",
                new Vector2(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight()));

        lightBuffer.getColorBufferTexture().bind(1);
        Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);

        background.get().draw(viewport, canvas, appearanceContext);

        for (AppearancePair pair : appearances.get()) {
            Iterable<ElementModel> iter = elements.get(pair.type);
            for (ElementModel element : iter) {
                pair.appearance.draw(element, canvas, appearanceContext);
            }
        }

        // Draw particles with desired shader
        if (particlesModel != null) {
            // Particle types flagged useLight are drawn while the lighting shader is still set;
            // the rest are drawn after setShader(null) restores the default.
            particlesModel.getEffectTypes().forEach(effectType -> {
                if (effectType.useLight) {
                    effectType.activeEffects.values().forEach(effect -> canvas.draw(effect));
                }
            });
        }

        canvas.setShader(null);

        // Draw other particles without the lighting shader
        if (particlesModel != null) {
            particlesModel.getEffectTypes().forEach(effectType -> {
                if (!effectType.useLight) {
                    effectType.activeEffects.values().forEach(effect -> canvas.draw(effect));
                }
            });
        }

        // Draw overlays
        if (overlay.extractor != null) {
            drawOverlay(appearanceContext, TextureIndex.get("extractor"), overlay.extractor.x, overlay.extractor.y, 0.6f);
        }

        if (overlay.tower != null) {
            drawOverlay(appearanceContext, TextureIndex.get("tower"), overlay.tower.x, overlay.tower.y, 1f);
            drawOverlay(appearanceContext, TextureIndex.get("turretGun"), overlay.tower.x, overlay.tower.y, 1f);

            // Draw tower range indicator
            canvas.outlineCircle(overlay.tower.x, overlay.tower.y, TowerModel.getRange(), 20,
                                 TOWER_OFFLINE_COLOR.cpy().sub(0, 0, 0, 1 - OVERLAY_ALPHA), null);

            elements.get(ElementType.TOWER).forEach(tower -> {
                if (tower.canShoot()) {
                    canvas.drawCircle(tower.getX(), tower.getY(), TowerModel.getRange(), 20,
                                      TOWER_COLOR.cpy().sub(0, 0, 0, 0.85f), null);
                } else {
                    canvas.drawCircle(tower.getX(), tower.getY(), TowerModel.getRange(), 20,
                                      TOWER_OFFLINE_COLOR.cpy().sub(0, 0, 0, 0.85f), null);
                }
            });

            elements.get(ElementType.BUILDING_BLUEPRINT).forEach(blueprint -> {
                if (blueprint.getBuilding().getType().is(ElementType.TOWER)) {
                    TowerModel tower = (TowerModel) blueprint.getBuilding();
                    canvas.outlineCircle(tower.getX(), tower.getY(), TowerModel.getRange(), 20,
                                         TOWER_OFFLINE_COLOR.cpy().sub(0, 0, 0, 1 - OVERLAY_ALPHA), null);
                }
            });
        }

        if (overlay.valve != null) {
            drawOverlay(appearanceContext, TextureIndex.get("valveOn"), overlay.valve.x, overlay.valve.y, 0.66f);
        }

        if (overlay.pipeHover != null) {
            drawOverlay(appearanceContext, TextureIndex.get("pipe"), overlay.pipeHover.x, overlay.pipeHover.y, 1f);
        }

        if (overlay.pipe != null) {
            // Draws the pipe being dragged, from its start point to the current point, at alpha
            // 0.4.
            drawPipe(overlay.pipe.initX, overlay.pipe.initY, overlay.pipe.x, overlay.pipe.y,
                     PIPE_COLOR.cpy().sub(0, 0, 0, 1 - OVERLAY_ALPHA));
        }

        if (overlay.delete != null) {
            canvas.drawCircle(overlay.delete.x, overlay.delete.y, 0.25f, 10,  DELETE_OVERLAY_COLOR, null);
        }

        // Draw hp and pressure HUD
        if (viewport.getScale() < MAX_HUD_SCALE) {
            for (BuildingModel building : elements.get(ElementType.BUILDING.and(ElementType.CONNECTION_POINT.not()))) {
                // A blueprint takes the radius of the building it will become.
                float radius = building.getType().is(ElementType.BUILDING_BLUEPRINT) ? ((BuildingBlueprintModel) building).getBuilding().getRadius() : building.getRadius();

                boolean pressureDeficient = false;
                if (building.getType().is(ElementType.TOWER)) {
                    TowerModel tower = (TowerModel) building;
                    // A tower is marked short of pressure when its stored steam is below one
                    // shot's cost, for example 3 < 5; its pressure arc is then magenta.
                    pressureDeficient = tower.getSteamMass() < tower.getShotCost();
                }

                drawBuildingHUD(building.getX(), building.getY(), radius, building.getPressure(), building.getHealth(), building.getMaxHealth(), pressureDeficient);
            }

            elements.get(ElementType.PIPE).forEach(pipe -> drawPipeHUD(pipe.endpointA.getX(), pipe.endpointA.getY(),
                                                                       pipe.endpointB.getX(), pipe.endpointB.getY(),
                                                                       pipe.getHealth(), pipe.getMaxHealth()));

            drawEnemyIndicator(elements, viewport);
        }

        canvas.end();
    }

    private static final Color OVERLAY_TINT = new Color(1,1,1, 0.5f);
    /**
     * Reused by every drawOverlay call so that no Rectangle is allocated per preview.
     */
    private final Rectangle rect = new Rectangle();
    private void drawOverlay(AppearanceContext context, TextureIndex texture, float x, float y, float itemScale) {
        // The rectangle is sized from the texture times itemScale, then centred on x, y.
        context.getGameTextureSize(rect, texture, itemScale);
        rect.setCenter(x, y);

        canvas.drawTexture(texture, null, rect, null, OVERLAY_TINT);
    }

    private void drawPipe(float x1, float y1, float x2, float y2, Color color) {
        canvas.drawRectLine(x1, y1, x2, y2, LINE_WIDTH, color, null);
    }

    private static final Color healthBarDamage = new Color(1, 0.1f, 0.1f, 1);
    private static final Color healthBarHealth = new Color(0.1f, 1, 0.1f, 1);

    private static final Color PRESSURE_ARC_COLOR = new Color(0.1f, 0.5f, 1, 1);
    /**
     * Angles are in radians. The red base spans PI/2 to 3PI/2, and green covers PI/2 to (0.5 +
     * health/maxHealth)·PI, so half health ends at PI. Pressure runs from (0.5 -
     * sqrt(pressure))·PI to PI/2.
     */
    private void drawBuildingHUD(float x, float y, float size, float pressure, float health, float maxHealth, boolean pressureDeficient) {
        // Health arc
        float thickness = 0.2f;
        canvas.drawSolidArc(x, y, size, thickness, MathUtils.PI / 2, 3 * MathUtils.PI / 2, healthBarDamage);
        canvas.drawSolidArc(x, y, size, thickness, MathUtils.PI / 2, (0.5f + (health / maxHealth)) * MathUtils.PI, healthBarHealth);

        // The square root enlarges low pressures: 0.25 gives 0.5, so the arc spans 0 to PI/2,
        // while 1 spans -PI/2 to PI/2.
        float pressureAmt = (float) Math.sqrt(pressure);

        // Pressure arc
        canvas.drawSolidArc(x, y, size, thickness, (0.5f - pressureAmt) * MathUtils.PI, MathUtils.PI / 2,
                            pressureDeficient ? Color.MAGENTA : PRESSURE_ARC_COLOR);
    }

    private final Vector2 dir = new Vector2();
    private final Vector2 center = new Vector2();
    private final Vector2 p1 = new Vector2();
    private final Vector2 p2 = new Vector2();
    private static final float INDICATOR_MAJOR_AXIS = 0.9f;
    private static final float INDICATOR_MINOR_AXIS = 0.5f;
    private static final float INDICATOR_DEPTH = 1.0f;
    private static final float INDICATOR_WIDTH = 1.5f;
    private static final float INDICATOR_THICKNESS = 0.25f;
    /**
     * Float equality: any health below maxHealth shows the bar. The bar runs parallel to the pipe,
     * 0.6 from its midpoint.
     */
    private void drawPipeHUD(float x1, float y1, float x2, float y2, float health, float maxHealth) {
        if (health == maxHealth) {
            return;
        }

        float thickness = 0.2f;
        float length = 1.25f;
        float offset = 0.6f;

        dir.set(x2, y2).sub(x1, y1);

        center.set(dir);
        // Both branches give the same result: dir is made to point toward non-negative x and the
        // offset is dir turned a quarter counterclockwise. The bar therefore sits on the same side
        // and fills the same way whichever endpoint is A.
        if (center.x < 0) {
            center.set(center.y, -center.x);
            dir.scl(-1f);
        } else {
            center.set(-center.y, center.x);
        }

        center.setLength(offset).add((x1 + x2) / 2f, (y1 + y2) / 2f);
        dir.setLength(length / 2f);

        p1.set(center).sub(dir);
        p2.set(center).add(dir);
        canvas.drawRectLine(p1.x, p1.y, p2.x, p2.y, thickness, healthBarDamage, null);

        // setLength changes dir in place. At 75/100 health, p1 moves 1.25 × 0.25 = 0.3125, leaving
        // a green segment 0.9375 long that ends at p2.
        p1.add(dir.setLength(length * (1f - health / maxHealth)));
        canvas.drawRectLine(p1.x, p1.y, p2.x, p2.y, thickness, healthBarHealth, null);
    }

    private static final Color INDICATOR_COLOR = new Color(1, 0.1f, 0.1f, 0.5f);

    /**
     * Chooses the enemy nearest the viewport centre among those farther than the major axis and
     * nearer than five times it. A V-shaped marker is drawn on an ellipse around the centre,
     * pointing toward that enemy.
     */
    private void drawEnemyIndicator(ElementCollections elements, ViewportModel viewport) {
        float major = INDICATOR_MAJOR_AXIS * viewport.getScale();
        float minor = INDICATOR_MINOR_AXIS * viewport.getScale();

        float maxDist = major * 5f;
        float dist = maxDist;

        EnemyModel closest = null;

        // Enemies inside the major axis or beyond maxDist are ignored; if none qualify, closest
        // stays null and nothing is drawn.
        for (EnemyModel enemy : elements.get(ElementType.ENEMY)) {
            float d = (float) Math.hypot(viewport.getCenterX() - enemy.getX(),
                                         viewport.getCenterY() - enemy.getY());

            if (d > major && d < dist) {
                dist = d;
                closest = enemy;
            }
        }

        if (closest != null) {
            dir.set(closest.getX(), closest.getY()).sub(viewport.getCenterX(), viewport.getCenterY());

            float theta = dir.angleRad();
            // The direction's angle is used to place the tip on an ellipse with semi-axes major
            // and minor, both scaled with the viewport.
            dir.set((float) (major * Math.cos(theta)), (float) (minor * Math.sin(theta)));

            center.set(viewport.getCenterX(), viewport.getCenterY()).add(dir);
            dir.setLength(INDICATOR_DEPTH);

            // Both arm ends are pulled back INDICATOR_DEPTH toward the viewport centre and then
            // pushed ±INDICATOR_WIDTH sideways, so the V opens inward and its tip points outward.
            // These sizes do not scale with the viewport.
            p1.set(center).sub(dir);
            p2.set(p1);

            dir.set(dir.y, -dir.x);
            dir.setLength(INDICATOR_WIDTH);

            p1.add(dir);
            p2.sub(dir);

            // Alpha fades with the square of the distance ratio: at half of maxDist the multiplier
            // is 0.75, giving 0.5 × 0.75 = 0.375.
            Color color = INDICATOR_COLOR.cpy().mul(1,1,1, 1 - (dist / maxDist) * (dist / maxDist));
            canvas.drawRectLine(center.x, center.y, p1.x, p1.y, INDICATOR_THICKNESS, color, null);
            canvas.drawRectLine(center.x, center.y, p2.x, p2.y, INDICATOR_THICKNESS, color, null);

        }
    }

    @Override
    public void dispose() {
        // Only the light buffer is freed here; it is still null if render never ran.
        if (lightBuffer != null) {
            lightBuffer.dispose();
        }
    }
}
