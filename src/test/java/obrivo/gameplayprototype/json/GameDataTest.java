/*
 * Checks the two data files against what the code reads. Every property key must be present and
 * read into its class with nothing printed to standard error. Every named asset, texture, particle
 * effect, sound and music must exist. A few balance values must keep their required signs.
 * PROPERTIES drives both the presence check and the registration of each property with its class
 * before the reload.
 */
package obrivo.gameplayprototype.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obrivo.gameplayprototype.GdxTestSupport;
import obrivo.gameplayprototype.audio.AudioManager;

/**
 * properties.json and balance.json against the properties the code reads.
 */
class GameDataTest {

    /** Every property the code asks for, with the class it reads it into. */
    private static final Map<String, String> PROPERTIES = new TreeMap<>(Map.ofEntries(
            Map.entry("assets", "asset.AssetInfo"),
            Map.entry("audio", "audio.AudioInfo"),
            Map.entry("appearances", "view.Renderer$AppearancePair[]"),
            Map.entry("background", "appearance.Appearance"),
            Map.entry("uiMenu", "model.UIMenu"),
            Map.entry("uiMenuEditorExt", "model.UIMenu"),
            Map.entry("levels", "screen.LevelSelectScreen$Levels"),
            Map.entry("particleEffects", "model.ParticlesModel$ParticleEffectInfos"),
            Map.entry("viewportConstants", "model.ViewportModel$ViewportConstants"),
            Map.entry("actionConstants", "input.ActionController$ActionConstants"),
            Map.entry("base", "model.BaseModel$BaseStats"),
            Map.entry("tower", "model.TowerModel$TowerStats"),
            Map.entry("extractor", "model.ExtractorModel$ExtractorStats"),
            Map.entry("buildingBlueprint", "model.BuildingBlueprintModel$BuildingBlueprintStats"),
            Map.entry("pipe", "model.PipeModel$PipeStats"),
            Map.entry("pipeBlueprint", "model.PipeBlueprintModel$PipeBlueprintStats"),
            Map.entry("enemy", "model.EnemyModel$EnemyStats"),
            Map.entry("nest", "model.NestModel$NestStats"),
            Map.entry("pressureConstants2", "controllers.PressureController$Constants"),
            Map.entry("behaviorConstants", "controllers.AIController$BehaviorConstants")));

    /**
     * Both files are parsed once for the class and only read afterwards.
     */
    private static JsonValue properties;
    private static JsonValue balance;

    @BeforeAll
    static void load() {
        GdxTestSupport.start();
        JsonReader reader = new JsonReader();
        properties = reader.parse(Gdx.files.internal("properties.json"));
        balance = reader.parse(Gdx.files.internal("balance.json"));
    }

    /**
     * Resolves a name relative to the game's root package. Nested classes use the $ form that
     * Class.forName expects, and a trailing [] gives the array class, so
     * view.Renderer$AppearancePair[] becomes an array of Renderer$AppearancePair.
     */
    private static Class<?> type(String name) throws ClassNotFoundException {
        boolean array = name.endsWith("[]");
        Class<?> type = Class.forName("obrivo.gameplayprototype." + name.replace("[]", ""));
        // Creating an empty array of the element type is how its array class is obtained.
        return array ? Array.newInstance(type, 0).getClass() : type;
    }

    @Test
    void everyPropertyIsPresentAndReadsWithoutWarning() throws Exception {
        for (Map.Entry<String, String> entry : PROPERTIES.entrySet()) {
            // A key may live in either file, and the key itself is the failure message.
            assertTrue(properties.has(entry.getKey()) || balance.has(entry.getKey()), entry.getKey());
            // Registers the property with its target class. The returned instance is not needed
            // here.
            JsonProperty.getInstance(entry.getKey(), type(entry.getValue()));
        }
        // With every property registered, a reload reads each one into its class.
        PrintStream err = System.err;
        // Everything written to standard error during the reload is captured, and the original
        // stream is restored in finally so later tests still print.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out));
        try {
            GdxTestSupport.loadJson();
        } finally {
            System.setErr(err);
        }
        // Any warning at all fails the test, and the captured text shows in the failure.
        assertEquals("", out.toString());
    }

    @Test
    void everyNamedAssetExists() {
        JsonValue assets = properties.get("assets");
        for (JsonValue section : assets) {
            for (JsonValue entry : section) {
                // An asset entry is either a path string or an object with file, vertex and
                // fragment paths. Missing keys read as null and are skipped at the check below.
                for (String path : entry.isString() ? new String[] {entry.asString()}
                        : new String[] {entry.getString("file", null), entry.getString("vertex", null), entry.getString("fragment", null)}) {
                    assertTrue(path == null || Gdx.files.internal(path).exists(), path);
                }
            }
        }

        // Textures named in the code, the appearances, the background and both menus.
        Set<String> textures = new HashSet<>(Set.of("check", "extractor", "tower", "turretGun", "valveOn", "pipe"));
        // Adds every string value whose key ends in "texture", in any letter case and at any
        // depth, to the names the code uses directly.
        collect(properties.get("appearances"), textures);
        collect(properties.get("background"), textures);
        collect(properties.get("uiMenu"), textures);
        collect(properties.get("uiMenuEditorExt"), textures);
        for (String texture : textures) {
            // Each collected name must be a key of the textures section.
            assertTrue(assets.get("textures").has(texture), texture);
        }
        for (String effect : new String[] {"ventParticles", "extractorParticles", "nestParticles", "extractorDestroyed",
                "towerDestroyed", "baseDestroyed", "pipeDestroyed", "buildingDamaged", "bloodDrawn"}) {
            boolean found = false;
            for (JsonValue info : properties.get("particleEffects").get("effectsInfo")) {
                // An effect counts only if one entry has its name and that same entry's file
                // exists.
                found |= info.getString("name").equals(effect) && Gdx.files.internal(info.getString("file")).exists();
            }
            assertTrue(found, effect);
        }

        Set<String> events = new HashSet<>();
        for (JsonValue sound : properties.get("audio").get("sounds")) {
            assertTrue(assets.get("sounds").has(sound.getString("sound")));
            events.add(sound.getString("type"));
        }
        // The set keeps each type name once, so the sounds must name as many distinct types as
        // SoundEventType has values.
        assertEquals(AudioManager.SoundEventType.values().length, events.size());
        // The music named by the audio section must be a key of the musics section.
        assertNotNull(assets.get("musics").get(properties.get("audio").get("music").getString("music")));
    }

    private static void collect(JsonValue value, Set<String> textures) {
        // Walks the children through libGDX's child and next links and recurses into each one, so
        // objects and arrays at every depth are searched. Array elements have no name and are only
        // descended into.
        for (JsonValue child = value.child; child != null; child = child.next) {
            if (child.name != null && child.isString() && child.name.toLowerCase().endsWith("texture")) {
                textures.add(child.asString());
            }
            collect(child, textures);
        }
    }

    @Test
    void balanceKeepsTheNetworkSolvableAndTheGridPositive() {
        for (JsonValue constant : balance.get("pressureConstants2")) {
            // Every pressure constant must be strictly positive, and the constant's name is the
            // failure message.
            assertTrue(constant.asFloat() > 0, constant.name);
        }
        assertTrue(properties.get("actionConstants").getFloat("snapDistance") > 0);
        // Pipes hold no steam of their own, so they must not decay without it.
        JsonValue pipe = balance.get("pipe");
        assertTrue(pipe.getFloat("minPressure") < 0 && pipe.getFloat("consumptionPerLength") <= 0);
    }
}
