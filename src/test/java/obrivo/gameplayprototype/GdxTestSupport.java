package obrivo.gameplayprototype;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.audio.AudioInfo;
import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.json.JsonLoader;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.screen.LoadingScreen;

/**
 * Test helper, holding the tests' GL20 stand-in. Starts what the tests need, once: a headless
 * libGDX application drawing through that stand-in, Box2D, the two JSON files loaded in GdxRoot's
 * order and the loading screen. The tests run in assets/, as the game does.
 */
public final class GdxTestSupport {

    private static AssetLoader assetLoader;

    private GdxTestSupport() {}

    /**
     * Test-only GL20 stand-in: every call does nothing and answers zero, except that shaders,
     * programs and frame buffers are created and complete.
     */
    private static GL20 glStandIn() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                            && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
                    if (type == int.class) return name.startsWith("glCreate") ? 1 : 0;
                    if (type == String.class) return "";
                    return null;
                });
    }

    public static synchronized void start() {
        if (Gdx.app != null) {
            return;
        }
        new HeadlessApplication(new ApplicationAdapter() {});
        Gdx.gl = Gdx.gl20 = glStandIn();
        Box2D.init();
        loadJson();
        // The loading screen loads the assets and the editor's element types, as on the game's start.
        assetLoader = field(new LoadingScreen(), "assetLoader");
    }

    /**
     * The same calls GdxRoot makes on start and on the reload key.
     */
    public static void loadJson() {
        JsonLoader loader = JsonLoader.getInstance();
        loader.clearGlobalProperties();
        loader.loadGlobalProperties(Gdx.files.internal("properties.json"));
        loader.loadGlobalProperties(Gdx.files.internal("balance.json"));
    }

    public static AssetLoader assets() {
        start();
        return assetLoader;
    }

    public static AudioManager audio() {
        return new AudioManager(JsonProperty.getInstance("audio", AudioInfo.class), assets());
    }

    /**
     * Presses the text button of that label on the stage, as a click would.
     */
    public static void press(Stage stage, String label) {
        TextButton button = find(stage.getRoot(), label);
        if (button == null) {
            throw new AssertionError("No button " + label);
        }
        button.fire(new ChangeListener.ChangeEvent());
    }

    private static TextButton find(Group group, String label) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof TextButton && label.contentEquals(((TextButton) actor).getText())) {
                return (TextButton) actor;
            }
            if (actor instanceof Group) {
                TextButton found = find((Group) actor, label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads a private field the test has no other way to see.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
