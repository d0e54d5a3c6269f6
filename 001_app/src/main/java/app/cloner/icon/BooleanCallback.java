/*
 * Generic callback with a single method; T is the type of the result, which need not be a boolean.
 */
package app.cloner.icon;

/**
 * Receives the result of an operation that finishes later, such as adding an APK.
 */
public interface BooleanCallback<T> {
    void onResult(T result);
}
