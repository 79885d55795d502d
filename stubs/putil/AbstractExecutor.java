// Replacement for a type of the bundled location SDK (not served by any registry): a part that
// runs its work on the shared worker thread.
package putil;

public abstract class AbstractExecutor {

    private final ExecutorContext context;

    protected AbstractExecutor(ExecutorContext context) {
        this.context = context;
    }

    protected void execute(Runnable task) {
        context.getExecutor().execute(task);
    }
}
