/*
 * Two yes/no queries, one for each broadcast group, that the blocking dialog checks.
 */
package app.core;

/**
 * Which system broadcasts an app listens for, so the dialog only offers to block those.
 */
public interface EventSupport {
    boolean supportsConnectivityEvents();

    boolean supportsNewPictureEvents();
}
