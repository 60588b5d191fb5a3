/*
 * Installs this package's serializers on a libGDX Json instance, each keyed by the class it
 * handles, so later reads and writes of those types on that instance go through them.
 * setSerializers must run on a Json before it reads or writes any of these types; without it, that
 * instance uses its default reflection-based handling. WorldSerial and PathDataSerial depend on
 * this, because they read nested PathData and Vector2 values through the same Json, so the
 * serializer for each nested type must already be set on it.
 */
package obrivo.gameplayprototype.json.serial;

import com.badlogic.gdx.utils.Json;

import obrivo.gameplayprototype.asset.FontIndex;
import obrivo.gameplayprototype.asset.MusicIndex;
import obrivo.gameplayprototype.asset.ShaderIndex;
import obrivo.gameplayprototype.asset.SoundIndex;
import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.data.HordeSpawnData;
import obrivo.gameplayprototype.data.PathData;
import obrivo.gameplayprototype.model.UIMenu;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.screen.LevelSelectScreen;
import obrivo.gameplayprototype.type.Category;

public final class SerialRegistry {

    /**
     * Never instantiated; only the static method is used.
     */
    private SerialRegistry() {

    }

    /**
     * Serializers are looked up by exact class, so a subclass of a listed type does not use that
     * type's entry.
     */
    public static void setSerializers(Json json) {
        json.setSerializer(Category.class, new ElementCategorySerial());
        json.setSerializer(FontIndex.class, new FontIndexSerial());
        json.setSerializer(HordeSpawnData.class, new HordeSpawnDataSerial());
        json.setSerializer(MusicIndex.class, new MusicIndexSerial());
        json.setSerializer(LevelSelectScreen.LevelInfo.class, new LevelInfoSerial());
        json.setSerializer(PathData.class, new PathDataSerial());
        json.setSerializer(SoundIndex.class, new SoundIndexSerial());
        json.setSerializer(TextureIndex.class, new TextureIndexSerial());
        json.setSerializer(UIMenu.class, new UIMenuSerial());
        json.setSerializer(SoundIndex.class, new SoundIndexSerial());
        json.setSerializer(MusicIndex.class, new MusicIndexSerial());
        json.setSerializer(LevelSelectScreen.LevelInfo.class, new LevelInfoSerial());
        json.setSerializer(ShaderIndex.class, new ShaderIndexSerial());
        json.setSerializer(World.class, new WorldSerial());
    }
}
