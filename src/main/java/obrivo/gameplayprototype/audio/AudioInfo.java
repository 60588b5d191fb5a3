/*
 * Holds the sound list and music settings AudioManager reads once at construction.
 */
package obrivo.gameplayprototype.audio;

import java.util.List;

public class AudioInfo
{
    public List<SoundInfo> sounds;
    public MusicInfo music;
}
