/*
 * Generic source type whose nested callback receives one Result when work finishes.
 */
package callback;

public interface Source<T>  {

    interface Callback<T> {
        void onResult(Result<T> result);
    }
}
