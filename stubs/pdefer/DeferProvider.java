// Replacement for a type of the bundled location SDK (not served by any registry): hands out the
// Deferred that callers share.
package pdefer;

public interface DeferProvider<D, F> {

    Deferred<D, F> refreshDefer();
}
