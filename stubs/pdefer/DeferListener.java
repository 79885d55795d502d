// Replacement for a type of the bundled location SDK (not served by any registry): told the
// outcome of a Deferred.
package pdefer;

public interface DeferListener<T> {

    void onFinish(T result);
}
