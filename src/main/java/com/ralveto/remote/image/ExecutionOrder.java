package com.ralveto.remote.image;

/**
 * Which waiting image download runs next: the newest (LIFO) or the oldest (FIFO).
 */
public enum ExecutionOrder {
    /**
     * Only affects downloads still waiting; a running download is never reordered.
     */
    LIFO, FIFO
}
