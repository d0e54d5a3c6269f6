/*
 * Carries only a message; there is no constructor that takes a cause, so no underlying exception
 * travels with it.
 */
package app.core;

/**
 * A cloning failure whose message is meant for the user. Unchecked, so it passes through code
 * without throws clauses.
 */
public class CloneException extends RuntimeException {

    public CloneException(String message) {
        super(message);
    }
}
