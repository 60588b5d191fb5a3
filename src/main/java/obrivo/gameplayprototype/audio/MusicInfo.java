/*
 * Names the background music asset and the volume AudioManager applies before looping it.
 */
package obrivo.gameplayprototype.audio;

import obrivo.gameplayprototype.asset.MusicIndex;

public class MusicInfo
{
    public MusicIndex music;
    public float volume;

    public MusicIndex getMusic() 
    {
        return music;
    }

    public float getVolume() 
    {
        return volume;
    }

}
