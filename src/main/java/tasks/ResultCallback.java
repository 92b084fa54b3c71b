package tasks;

/**
 * Told once when a background job ends, with the job's result.
 */
public interface ResultCallback {
    void onResult(Result result);
}
