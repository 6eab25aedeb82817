package tasks;

/** Run when a Deferred ends: returns the next Deferred, or the value to end with. */
public interface TaskStep {
    Object apply(Deferred prev);
}
