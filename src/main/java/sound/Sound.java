/*
 * Plain holder of a name and a raw id. Without an equals override, SoundsFragment compares sounds
 * and keys its loop set by identity.
 */
package sound;

/**
 * A bundled sound: its name and raw resource id.
 */
public class Sound {
    private final String name;
    private final int rawId;

    public Sound(String name, int rawId) {
        this.name = name;
        this.rawId = rawId;
    }

    public final String getName() {
        return name;
    }

    public final int getRawId() {
        return rawId;
    }
}
