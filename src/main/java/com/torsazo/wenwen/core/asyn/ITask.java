/*
 * Work that Request runs on a pool thread; whatever execute returns or throws is reported under
 * getId's id.
 */
package com.torsazo.wenwen.core.asyn;

/**
 * A unit of work run off the main thread, known by its id.
 */
public interface ITask {
    String getId();

    Object execute() throws Exception;
}
