/*
 * Reads an asset manifest from JSON into per-kind maps keyed by each entry's name, which
 * AssetLoader later queues and looks up. Textures, fonts, sounds, music and particle effects
 * become AssetDescriptors carrying loader parameters, while shaders are read from internal files
 * and compiled into ShaderProgram objects right away. All six sections must be present, because
 * JsonValue.get returns null for a missing key and the following .child access would then throw.
 */
package obrivo.gameplayprototype.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

public class AssetInfo implements Json.Serializable
{
    public final HashMap<String, AssetDescriptor<Texture>> textures = new HashMap<>();
    public final HashMap<String, AssetDescriptor<BitmapFont>> fonts = new HashMap<>();
    public final HashMap<String, AssetDescriptor<Sound>> sounds = new HashMap<>();
    public final HashMap<String, AssetDescriptor<Music>> musics = new HashMap<>();
    public final HashMap<String, AssetDescriptor<ParticleEffect>> particleEffects = new HashMap<>();
    /**
     * Shaders are held as built programs rather than descriptors, so the asset manager neither
     * loads nor disposes them.
     */
    public final HashMap<String, ShaderProgram> shaders = new HashMap<>();

    @Override
    public void write(Json json)
    {
        // Writing this object through Json always throws, so it can only be read.
        throw new UnsupportedOperationException();
    }

    @Override
    public void read(Json json, JsonValue jsonData)
    {
        // One parameter object is shared by every texture descriptor: mipmapped, repeating in both
        // directions, and sampled with nearest filtering for both magnification and minification.
        TextureLoader.TextureParameter texParam = new TextureLoader.TextureParameter();
        texParam.genMipMaps = true;
        texParam.wrapU = Texture.TextureWrap.Repeat;
        texParam.wrapV = Texture.TextureWrap.Repeat;
        texParam.minFilter = Texture.TextureFilter.MipMapNearestNearest;
        texParam.magFilter = Texture.TextureFilter.Nearest;
        for (JsonValue entry = jsonData.get("textures").child; entry != null; entry = entry.next)
        {
            // The entry value itself is the file path, unlike the other sections, which read a
            // file field.
            textures.put(entry.name, new AssetDescriptor(entry.asString(), Texture.class, texParam));
        }

        // Used only as a set of paths already taken by earlier font entries.
        HashMap<String,String> existingFonts = new HashMap<>();
        for (JsonValue entry = jsonData.get("fonts").child; entry != null; entry = entry.next)
        {
            // Each font entry needs a distinct path so the asset manager keeps separate sizes apart
            String path = entry.getString("file");
            // Prefixing ./ changes the string while keeping the .ttf suffix; for example, three
            // entries on fonts/a.ttf get fonts/a.ttf, ./fonts/a.ttf and ././fonts/a.ttf.
            while (existingFonts.containsKey(path))
            {
                path = "./" + path;
            }

            FreetypeFontLoader.FreeTypeFontLoaderParameter fontParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
            fontParam.fontFileName = path;
            fontParam.fontParameters = new FreeTypeFontGenerator.FreeTypeFontParameter();
            // Size is the only generation setting taken from JSON; everything else keeps the
            // FreeTypeFontParameter defaults.
            fontParam.fontParameters.size = entry.getInt("size");
            fonts.put(entry.name, new AssetDescriptor(path, BitmapFont.class, fontParam));
            existingFonts.put(path, path);
        }

        SoundLoader.SoundParameter soundParam = new SoundLoader.SoundParameter();
        for (JsonValue entry = jsonData.get("sounds").child; entry != null; entry = entry.next)
        {
            String path = entry.getString("file");
            sounds.put(entry.name, new AssetDescriptor(path, Sound.class, soundParam));
        }

        MusicLoader.MusicParameter musicParam = new MusicLoader.MusicParameter();
        for (JsonValue entry = jsonData.get("musics").child; entry != null; entry = entry.next)
        {
            String path = entry.getString("file");
            musics.put(entry.name, new AssetDescriptor(path, Music.class, musicParam));
        }

        ParticleEffectLoader.ParticleEffectParameter particlesParam = new ParticleEffectLoader.ParticleEffectParameter();
        for (JsonValue entry = jsonData.get("particleEffects").child; entry != null; entry = entry.next)
        {
            String path = entry.getString("file");
            particleEffects.put(entry.name, new AssetDescriptor(path, ParticleEffect.class, particlesParam));
        }

        // Each shader entry names internal vertex and fragment source files, which are read as
        // strings and compiled here. read must therefore run where a GL context exists, and
        // compile errors show up later through AssetLoader.getShader.
        for (JsonValue entry = jsonData.get("shaders").child; entry != null; entry = entry.next)
        {
            String vertex = entry.getString("vertex");
            String vertexString = Gdx.files.internal(vertex).readString();
            String fragment = entry.getString("fragment");
            String fragmentString = Gdx.files.internal(fragment).readString();
            shaders.put(entry.name, new ShaderProgram(vertexString, fragmentString));
        }
    }
}
