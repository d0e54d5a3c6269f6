/*
 * Contract between the cloning engine and the screen that hosts it: progress and state setters,
 * message hooks, premium and purchase queries, and getCloneConfig, which supplies the
 * AssetProvider for the clone being built.
 */
package app.core;

import app.clone.asset.AssetProvider;

/**
 * What the cloning engine reports to and asks of the screen that runs it (progress, messages,
 * purchase state). Implemented by CloneStatusReporter.
 */
public interface CloneCallback {

    void setProgressError();

    void setProgress(int progress, int totalProgress);

    void showMessage(CharSequence text);

    String getSourceType();

    AssetProvider getCloneConfig();

    void setProgressWarning();

    void showAppNameConfirmation();

    void showErrorMessage();

    void showErrorDetails();

    boolean checkPremium();

    void setProgressIssue();

    boolean isPremiumActive();

    void onCompleted();

    void showTimestampMessage();

    void setProgressFailure();

    boolean hasPurchase();

    void showWarning();

    boolean shouldForceDeviceLock();

    boolean isPremium();
}
