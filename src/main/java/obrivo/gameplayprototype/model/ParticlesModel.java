/*
 * Loads particle effect templates listed in a JSON property into one pool per effect name, then
 * hands out numeric ids for the live instances of each effect. Each name maps to a container
 * holding that pool and a map from id to the pooled effect in use. Callers add an effect by name
 * to get an id. They may then stop it so its current particles run out, and remove it to return it
 * to the pool. The same name must be passed with an id on every call, because each lookup goes
 * through the name first.
 */
package obrivo.gameplayprototype.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obrivo.gameplayprototype.json.JsonProperty;

public class ParticlesModel {
    private Map<String, EffectTypeContainer> effectTypes = new HashMap<>();
    /**
     * Ids start at 1 and rise across all effect names, so 0 is never issued. stopEffect and
     * removeEffect treat 0 as "no effect" and return at once.
     */
    private long nextId = 1;

    public ParticlesModel(JsonProperty<ParticleEffectInfos> effectsInfoProp) {
        ParticleEffectInfos effectInfos = effectsInfoProp.get();
        effectInfos.effectsInfo.forEach(info -> {
            ParticleEffect pe = new ParticleEffect();
            // The image directory is fixed, so every effect file's textures are resolved under
            // particleEffects/images/.
            pe.load(Gdx.files.internal(info.file), Gdx.files.internal("particleEffects/images/"));
            pe.scaleEffect(info.scale);
            // If two entries share a name, the later one replaces the earlier container.
            effectTypes.put(info.name, new EffectTypeContainer(pe, info.useLight));
        });
    }

    public long addEffect(String name, float x, float y) {
        EffectTypeContainer et = effectTypes.get(name);
        // The name must be one loaded in the constructor, since et is dereferenced without a
        // check. The obtained effect counts as active until removeEffect frees it.
        ParticleEffectPool.PooledEffect pe = et.pool.obtain();
        long id = nextId++;
        pe.setPosition(x, y);
        et.activeEffects.put(id, pe);
        return id;
    }

    public boolean isActive(String name, long id) {
        EffectTypeContainer et = effectTypes.get(name);
        return et.activeEffects.containsKey(id);
    }

    public void stopEffect(String name, long id) {
        if (id == 0) return;
        EffectTypeContainer et = effectTypes.get(name);
        ParticleEffectPool.PooledEffect pe = et.activeEffects.get(id);
        if (pe != null) {
            // Allowing completion and turning off continuous emission lets particles already
            // emitted finish without new cycles. The effect stays in activeEffects, so isActive
            // still reports true until removeEffect.
            pe.allowCompletion();
            pe.getEmitters().forEach(em -> em.setContinuous(false));
        }
    }

    public void removeEffect(String name, long id) {
        if (id == 0) return;
        EffectTypeContainer et = effectTypes.get(name);
        ParticleEffectPool.PooledEffect pe = et.activeEffects.get(id);
        if (pe != null) {
            // The effect goes back to its pool first and is then dropped from the active map, so a
            // second call with the same id finds nothing and does nothing.
            pe.free();
            et.activeEffects.remove(id);
        }
    }

    /**
     * Returns the same live view of the per-name containers as getEffectTypes.
     */
    public Collection<EffectTypeContainer> getEffects() {
        return effectTypes.values();
    }

    public Collection<EffectTypeContainer> getEffectTypes() {
        return effectTypes.values();
    }

    public class EffectTypeContainer {
        public ParticleEffectPool pool;
        public Map<Long, ParticleEffectPool.PooledEffect> activeEffects = new HashMap<>();
        public boolean useLight;

        private EffectTypeContainer(ParticleEffect pe, boolean useLight) {
            // The pool is created with an initial capacity of 32 and keeps at most 128 freed
            // effects for reuse.
            this.pool = new ParticleEffectPool(pe, 32, 128);
            this.useLight = useLight;
        }
    }

    public static class ParticleEffectInfos {
        List<ParticleEffectInfo> effectsInfo;
    }

    public static class ParticleEffectInfo {
        public String name;
        public String file;
        public float scale;
        public boolean useLight;
    }
}
