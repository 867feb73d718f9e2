package r1;

/**
 * The application that registers an {@link ActivityTracker} and is kept in its listeners.
 */
public interface ActivityTrackerOwner {
}
