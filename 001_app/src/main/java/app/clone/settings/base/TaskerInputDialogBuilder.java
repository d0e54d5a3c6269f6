/*
 * Text input dialog bound to one ActionOption. The constructor passes the context on to
 * InputDialogBuilder and keeps the option for whatever code handles the entered text.
 */
package app.clone.settings.base;

import android.content.Context;

import app.settings.InputDialogBuilder;

/**
 * Asks for the name of the Tasker task an ActionOption runs.
 */
public class TaskerInputDialogBuilder extends InputDialogBuilder {

    public final ActionOption option;

    public TaskerInputDialogBuilder(ActionOption option, Context context) {
        super(context);
        this.option = option;
    }
}
