/*
 * A Sound that also stores a length; this class only holds the value and checks nothing about it.
 */
package sound;

/**
 * A sound the user records; a length of 0 means nothing is recorded yet.
 */
public class CustomSound extends Sound {
    private final long length;

    public CustomSound(String name, int rawId, long length) {
        super(name, rawId);
        this.length = length;
    }

    public final long getLength() {
        return length;
    }
}
