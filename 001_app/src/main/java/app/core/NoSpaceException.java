package app.core;

import java.io.IOException;

/**
 * Writing failed because the storage is full.
 */
public class NoSpaceException extends IOException {
}
