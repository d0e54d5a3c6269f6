// Stand-in for RootShell's Command (com.stericson.RootShell, not served by Maven Central): one
// shell command with its id, timeout, output and exit code, run by the stand-in Shell. Only the
// members this app calls, plus what Shell needs to report back.
package com.stericson.RootShell.execution;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Command {

    /**
     * Used when no timeout is given, in milliseconds.
     */
    public static final int DEFAULT_TIMEOUT = 20000;

    public final int id;
    public final int timeout;
    public final String command;
    public final List<String> output = new ArrayList<>();
    /**
     * -1 until the shell reports the command's exit status, and after a timeout or a lost shell.
     */
    private int exitCode = -1;
    private boolean finished;

    /**
     * Takes one command string, where RootShell's constructors take several as varargs.
     */
    public Command(int id, String command) {
        this(id, DEFAULT_TIMEOUT, command);
    }

    public Command(int id, int timeout, String command) {
        this.id = id;
        this.timeout = timeout;
        this.command = command;
    }

    public synchronized int getExitCode() {
        return exitCode;
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    /**
     * One line the command wrote (standard output and error together).
     */
    synchronized void commandOutput(String line) {
        Log.d("RootShell", "command " + id + ": " + line);
        output.add(line);
    }

    /**
     * Ends the command and wakes whoever waits on it.
     */
    synchronized void commandCompleted(int exitCode) {
        if (!finished) {
            this.exitCode = exitCode;
            finished = true;
            notifyAll();
        }
    }

    /**
     * Ends the command without an exit status (timeout or shell gone) and wakes whoever waits on
     * it.
     */
    synchronized void commandTerminated(String reason) {
        if (!finished) {
            Log.w("RootShell", "command " + id + " terminated: " + reason);
            finished = true;
            notifyAll();
        }
    }
}
