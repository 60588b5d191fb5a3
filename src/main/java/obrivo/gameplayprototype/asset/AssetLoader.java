/*
 * Loads the assets named in an AssetInfo through a libGDX AssetManager and hands them out by typed
 * index handles. The constructor registers FreeType, sound and music loaders. setAssetInfo must
 * run before any getter: it stores the manifest the getters read, queues textures, fonts, sounds
 * and music, and blocks until they are loaded. Getters return null for names absent from the
 * manifest, and dispose releases the manager's assets and the default skin.
 */
package obrivo.gameplayprototype.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;

public class AssetLoader implements Disposable
{
    private final AssetManager manager = new AssetManager();
    private AssetInfo info;
    private Skin defaultSkin;

    public AssetLoader()
    {
        FileHandleResolver resolver = new InternalFileHandleResolver();
        manager.setLoader(FreeTypeFontGenerator.class,
                          new FreeTypeFontGeneratorLoader(resolver));
        // Registered for the .ttf suffix, so font descriptors whose path ends in .ttf are
        // generated by FreeType at the size given in their parameters.
        manager.setLoader(BitmapFont.class, ".ttf",
                          new FreetypeFontLoader(resolver));
        manager.setLoader(Sound.class, new SoundLoader(resolver));
        manager.setLoader(Music.class, new MusicLoader(resolver));
    }

    public void setAssetInfo(AssetInfo info)
    {
        this.info = info;

        info.textures.values().forEach(manager::load);
        info.fonts.values().forEach(manager::load);
        info.sounds.values().forEach(manager::load);
        info.musics.values().forEach(manager::load);
        // Blocks until all queued assets are loaded, so the getters below can call manager.get
        // without waiting.
        manager.finishLoading();
        
        // The skin is loaded directly rather than through the manager, which is why dispose
        // releases it separately.
        defaultSkin = new Skin(Gdx.files.internal("ui/uiskin.json"));
    }

    public Texture getTexture(TextureIndex index)
    {
        // Lookup is by the handle's name, matching the entry names used as keys in the manifest.
        AssetDescriptor<Texture> desc = info.textures.get(index.name);
        if (desc == null)
        {
            return null;
        }

        return manager.get(desc);
    }

    public BitmapFont getFont(FontIndex index)
    {
        AssetDescriptor<BitmapFont> desc = info.fonts.get(index.name);
        if (desc == null)
        {
            return null;
        }

        return manager.get(desc);
    }

    public Sound getSound(SoundIndex index)
    {
        AssetDescriptor<Sound> desc = info.sounds.get(index.name);
        if (desc == null)
        {
            return null;
        }

    return manager.get(desc);
    }

    public Music getMusic(MusicIndex index)
    {
        AssetDescriptor<Music> desc = info.musics.get(index.name);
        if (desc == null)
        {
            return null;
        }

        return manager.get(desc);
    }

    public ShaderProgram getShader(ShaderIndex index)
    {
        ShaderProgram shader = info.shaders.get(index.name);
        if (shader == null)
        {
            return null;
        }

        // A program that failed to compile prints its log to standard error and yields null on
        // each call.
        if (!shader.isCompiled())
        {
            System.err.println(shader.getLog());
            return null;
        }

        return shader;
    }

    public Skin getDefaultSkin()
    {
        return defaultSkin;
    }

    @Override
    public void dispose()
    {
        // Releases every asset the manager loaded, including the sounds and music handed to
        // AudioManager, and the skin with its atlas.
        manager.dispose();
        if (defaultSkin != null) defaultSkin.dispose();
    }
}
