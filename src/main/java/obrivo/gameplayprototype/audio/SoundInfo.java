/*
 * Ties an event type to a sound asset and base volume, which AudioManager scales by distance for
 * game events and uses unchanged for UI events.
 */
package obrivo.gameplayprototype.audio;

import obrivo.gameplayprototype.asset.SoundIndex;

public class SoundInfo
{
    private AudioManager.SoundEventType type;
    private SoundIndex sound;
    private float volume;
    public SoundIndex getSound() 
    {
        return sound;
    }
    public float getVolume() 
    {
        return volume;
    }
    public AudioManager.SoundEventType getType() 
    {
        return type;
    }
}
