/*
 * Stand-in for AndroidEventBus (org.simple:androideventbus), which no registry serves.
 * Only the members that this program calls.
 */
package org.simple.eventbus;

/**
 * Where a subscriber method runs: MAIN on the main thread.
 */
public enum ThreadMode {
    MAIN
}
