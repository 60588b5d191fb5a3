/*
 * Plays background music and event sounds, panning and attenuating in-world sounds by their
 * position relative to the view. The constructor starts the looping music and maps each configured
 * event type to its sound and settings. addGameEvent only queues an event; the next update plays
 * it, and later updates re-pan it until MAX_SOUND_DURATION seconds have passed. addUIEvent plays
 * at once without position, while stop and start pause and resume.
 */
package obrivo.gameplayprototype.audio;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.ViewportModel;

public class AudioManager implements Disposable
{
    /**
     * Seconds an event stays tracked and re-panned; dropping it from the list does not stop its
     * playback.
     */
    private static final float MAX_SOUND_DURATION = 5f;
    private static final float PANNING_STRENGTH = 5.f;
    private static final float MIN_DIST = 20.f;
    private static final float ATTENUATION = 1.f;
    /**
     * Vertical offset per unit of viewport scale, so a larger scale lowers the volume of every
     * positional sound.
     */
    private static final float Z_DIST = 0.2f;

    private AudioInfo audioInfo;

    public static enum SoundEventType
    {
        TOWER_SHOOT, STRUCTURE_BUILT, STRUCTURE_DESTROYED, ENEMY_HIT, ENEMY_ATTACK,
        BUTTON_HOVERED, BUTTON_CLICKED, BLUEPRINT_PLACED, ILLEGAL_BLUEPRINT_PLACED, 
        OBJECTIVE_COMPLETE;
    }

    private Map<SoundEventType, Sound> sounds = new TreeMap<SoundEventType, Sound>();
    private Map<SoundEventType, SoundInfo> soundInfos = new TreeMap<SoundEventType, SoundInfo>();

    private Music music;

    float time = 0;

    private List<SoundEvent> soundEvents = new ArrayList<SoundEvent>();

    private boolean stopped = false;

    public AudioManager(JsonProperty<AudioInfo> jsonInfo, AssetLoader assets)
    {
        audioInfo = jsonInfo.get();

        // The configured music must resolve, since its result is used without a null check.
        music = assets.getMusic(audioInfo.music.music);
        music.setVolume(audioInfo.music.volume);
        music.setLooping(true);
        music.play();

        for (SoundInfo si : audioInfo.sounds)
        {
            // A later entry with the same type replaces an earlier one.
            soundInfos.put(si.getType(), si);
            sounds.put(si.getType(), assets.getSound(si.getSound()));
        }
    }

    public void update(float dt, ViewportModel viewport)
    {
        time += dt;

        Rectangle screen = new Rectangle();
        viewport.getVisible(screen);

        // Each pass recomputes pan and volume from the current view; with visible width 100 and a
        // sound 20 units right of center, atan(5 * 20 / 100) = π/4 gives pan 0.5.
        for (SoundEvent e : soundEvents)
        {
            // Pan follows the horizontal offset from the view center, mapped into (-1, 1)
            double pan = (2 / Math.PI) * Math.atan(PANNING_STRENGTH * (e.x - viewport.getCenterX()) / (screen.width));

            double dx = viewport.getCenterX() - e.x;
            double dy = viewport.getCenterY() - e.y;
            double dz = Z_DIST * viewport.getScale();
            
            double dist = Math.sqrt(dx*dx + dy*dy + dz*dz);

            // Volume is 1 within MIN_DIST and falls off hyperbolically beyond it; at distance 60
            // it is 20 / (20 + 40) ≈ 0.33.
            double volFactor = MIN_DIST / (MIN_DIST + ATTENUATION * (Math.max(dist, MIN_DIST) - MIN_DIST));

            // An id of -1 marks an event not yet played; the id returned by play lets later frames
            // adjust that same instance.
            if (e.id == -1)
            {
                e.id = e.sound.play((float)volFactor * e.info.getVolume(), 1.f, (float)pan);
            }
            else
            {
                e.sound.setPan(e.id, (float)pan, (float)volFactor * e.info.getVolume());
            }
        }

        soundEvents.removeIf(new Predicate<SoundEvent>()
        {
            @Override
            public boolean test(SoundEvent e)
            {
                // An event started at time 2.0 is removed on the first update where time exceeds
                // 7.0.
                return e.startTime + MAX_SOUND_DURATION < time;
            }
        });
    }

    public void addGameEvent(SoundEventType soundType, float x, float y)
    {

        if (stopped) return;

        SoundEvent e = new SoundEvent();

        // The type needs a configured sound, since update dereferences both looked-up values.
        e.info = soundInfos.get(soundType);
        e.sound = sounds.get(soundType);
        e.startTime = time;
        e.id = -1;
        e.x = x;
        e.y = y;

        soundEvents.add(e);
    }

    public void addUIEvent(SoundEventType soundType)
    {
        if (stopped) return;

        SoundInfo si = soundInfos.get(soundType);
        Sound s = sounds.get(soundType);
        
        // UI sounds play at their configured volume, with no panning or falloff, and are not
        // tracked for stop.
        s.play(si.getVolume());
    }

    
    public void stop()
    {
        stopped = true;
        music.pause();

        for (SoundEvent e : soundEvents)
        {
            e.sound.stop(e.id);
        }

        soundEvents.clear();
    }

    public void start()
    {
        stopped = false;
        music.play();
    }
    
    @Override
    public void dispose()
    {
        // Only stops the music; the Music object itself is released when AssetLoader.dispose
        // disposes its manager.
        music.stop();
    }

    private class SoundEvent
    {
        public SoundInfo info;
        public Sound sound;
        public float startTime;
        public long id;
        public float x;
        public float y;
    }
}
