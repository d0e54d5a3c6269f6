// Stand-in for RootTools (com.stericson.RootTools, not served by Maven Central): hands out the
// stand-in RootShell shell, keeping one open root shell and one open normal shell for reuse.
package com.stericson.RootTools;

import com.stericson.RootShell.execution.Shell;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public final class RootTools {

    private static Shell rootShell;
    private static Shell shell;

    private RootTools() {
    }

    /**
     * An open shell, started with su when root is true. Throws the failure of starting it, e.g.
     * when su is missing or root access is denied.
     */
    public static synchronized Shell getShell(boolean root) throws IOException, TimeoutException {
        // A refused su reaches the caller as IOException here, where RootTools throws
        // RootDeniedException.
        if (root) {
            if (rootShell == null || rootShell.isClosed()) {
                rootShell = Shell.open(true);
            }
            return rootShell;
        }
        if (shell == null || shell.isClosed()) {
            shell = Shell.open(false);
        }
        return shell;
    }
}
