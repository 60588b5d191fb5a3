/*
 * Registers short tag names for serializable classes on a libGDX Json instance. When writing, Json
 * records a type using its tag instead of the fully qualified class name, and when reading it
 * resolves tags back to classes. The tags therefore appear in saved and loaded JSON files, and
 * JsonPropertyRegistry applies them to the shared Json when it is built.
 */
package obrivo.gameplayprototype.json;

import com.badlogic.gdx.utils.Json;

import obrivo.gameplayprototype.appearance.BackgroundAppearance;
import obrivo.gameplayprototype.appearance.BuildingBlueprintAppearance;
import obrivo.gameplayprototype.appearance.CommsBaseAnimationAppearance;
import obrivo.gameplayprototype.appearance.EnemyAnimationAppearance;
import obrivo.gameplayprototype.appearance.FrameAnimSpriteAppearance;
import obrivo.gameplayprototype.appearance.LabelAppearance;
import obrivo.gameplayprototype.appearance.PipeAppearance;
import obrivo.gameplayprototype.appearance.PipeBlueprintAppearance;
import obrivo.gameplayprototype.appearance.PipeBlueprintAppearance2;
import obrivo.gameplayprototype.appearance.ProjectileAppearance;
import obrivo.gameplayprototype.appearance.RotatedSpriteAppearance;
import obrivo.gameplayprototype.appearance.SpriteAppearance;
import obrivo.gameplayprototype.appearance.SquareAppearance;
import obrivo.gameplayprototype.appearance.TerrainAppearance;
import obrivo.gameplayprototype.appearance.TurretAppearance;
import obrivo.gameplayprototype.appearance.ValveAppearance;
import obrivo.gameplayprototype.editor.InputModelExt;
import obrivo.gameplayprototype.input.InputModel;
import obrivo.gameplayprototype.model.UIMenuElement;

/**
 * A static holder only; it keeps no state of its own.
 */
public final class ClassTagRegistry {

    /**
     * The private constructor prevents instantiation.
     */
    private ClassTagRegistry() {}

    /**
     * Must run before any JSON that uses these tags is read or written with the given Json
     * instance.
     */
    public static void addClassTags(Json json) {

        // appearance
        json.addClassTag("BackgroundAppearance", BackgroundAppearance.class);
        // A tag string is what files contain, so renaming one makes existing files unreadable,
        // while moving or renaming the Java class only needs this mapping updated.
        json.addClassTag("BuildingBlueprintAppearance", BuildingBlueprintAppearance.class);
        json.addClassTag("CommsBaseAnimationAppearance", CommsBaseAnimationAppearance.class);
        json.addClassTag("EnemyAnimationAppearance", EnemyAnimationAppearance.class);
        json.addClassTag("FrameAnimSpriteAppearance", FrameAnimSpriteAppearance.class);
        json.addClassTag("PipeAppearance", PipeAppearance.class);
        json.addClassTag("PipeBlueprintAppearance", PipeBlueprintAppearance.class);
        // The tags are matched as exact strings, so this entry is separate from
        // PipeBlueprintAppearance despite the shared prefix.
        json.addClassTag("PipeBlueprintAppearance2", PipeBlueprintAppearance2.class);
        json.addClassTag("ProjectileAppearance", ProjectileAppearance.class);
        json.addClassTag("LabelAppearance", LabelAppearance.class);
        json.addClassTag("RotatedSpriteAppearance", RotatedSpriteAppearance.class);
        json.addClassTag("SpriteAppearance", SpriteAppearance.class);
        json.addClassTag("SquareAppearance", SquareAppearance.class);
        json.addClassTag("TerrainAppearance", TerrainAppearance.class);
        json.addClassTag("TurretAppearance", TurretAppearance.class);
        json.addClassTag("ValveAppearance", ValveAppearance.class);

        // false appearance
        json.addClassTag("Action", InputModel.Action.class);
        // A nested type registered like the appearances, so files can name it by this short tag.
        json.addClassTag("ActionExt", InputModelExt.ActionExt.class);

        //UI stuff
        json.addClassTag("UIMenuElement", UIMenuElement.class);
    }

}
