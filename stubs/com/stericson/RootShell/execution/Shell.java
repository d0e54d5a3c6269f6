// Stand-in for RootShell's Shell (com.stericson.RootShell, not served by Maven Central): a real
// "su" (or "sh") process fed commands one after another through its standard input. Each command
// is followed by an echo of a marker and "$?", which the reader thread turns into the command's
// exit code. When the process cannot be started, or ends (root denied), the caller gets that
// failure.
package com.stericson.RootShell.execution;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedList;
import java.util.concurrent.TimeoutException;

public class Shell {

    private static final String MARKER = "-RootShellStandIn-";

    /**
     * How long opening waits for the shell's first answer (a su prompt may take a while).
     */
    public static final int OPEN_TIMEOUT = 25000;

    /**
     * How long the end of a command is told again to a caller that has not started waiting yet.
     */
    private static final long LATE_NOTIFY_TIME = 2000;

    private final Process process;
    private final Writer input;
    private final LinkedList<Command> pending = new LinkedList<>();
    private boolean closed;

    private Shell(String program) throws IOException {
        process = new ProcessBuilder(program).redirectErrorStream(true).start();
        input = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
        Thread reader = new Thread(this::readOutput, "RootShell reader");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Starts the shell and checks it answers; throws IOException when it cannot be started or
     * ends before answering (for su: no root or root denied), TimeoutException when it stays
     * silent.
     */
    public static Shell open(boolean root) throws IOException, TimeoutException {
        // A refused or failed su reaches the caller as an IOException from this method, whereas
        // RootShell reports root refusal with its own RootDeniedException.
        Shell shell = new Shell(root ? "su" : "sh");
        Command started = new Command(0, OPEN_TIMEOUT, "echo Started");
        try {
            shell.add(started);
        } catch (IOException e) {
            // the shell ended before it could be fed (e.g. su refused at once)
            int exitCode = shell.exitCode();
            shell.close();
            throw new IOException((root ? "Root access denied" : "Shell ended") + "; exit code: " + exitCode, e);
        }
        try {
            synchronized (started) {
                long end = System.currentTimeMillis() + OPEN_TIMEOUT;
                long left;
                while (!started.isFinished() && (left = end - System.currentTimeMillis()) > 0) {
                    started.wait(left);
                }
            }
        } catch (InterruptedException e) {
            shell.close();
            throw new IOException(e);
        }
        if (started.getExitCode() == 0) {
            return shell;
        }
        int exitCode = started.isFinished() ? shell.exitCode() : -1;
        shell.close();
        if (!started.isFinished()) {
            throw new TimeoutException("No answer from " + (root ? "su" : "sh"));
        }
        throw new IOException((root ? "Root access denied" : "Shell ended") + "; exit code: " + exitCode + "; output: " + started.output);
    }

    /**
     * The shell process's exit code once it has ended (waiting up to a second for it), else -1.
     */
    private int exitCode() {
        for (int i = 0; i < 100; i++) {
            try {
                return process.exitValue();
            } catch (IllegalThreadStateException e) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                    break;
                }
            }
        }
        return -1;
    }

    /**
     * Queues the command and writes it to the shell; the command is finished (and notified) when
     * its exit code is read, when its timeout runs out or when the shell ends.
     */
    public Command add(final Command command) throws IOException {
        synchronized (this) {
            if (closed) {
                throw new IOException("Shell is closed");
            }
            pending.add(command);
            try {
                input.write(command.command);
                input.write("\necho " + MARKER + " $?\n");
                input.flush();
            } catch (IOException e) {
                pending.remove(command);
                throw e;
            }
        }
        final Thread owner = Thread.currentThread();
        Thread watchdog = new Thread(() -> {
            try {
                synchronized (command) {
                    long end = System.currentTimeMillis() + command.timeout;
                    long left;
                    while (!command.isFinished() && (left = end - System.currentTimeMillis()) > 0) {
                        command.wait(left);
                    }
                }
                if (!command.isFinished()) {
                    // The shell is busy with the command for good: it is closed, which ends every
                    // queued command.
                    command.commandTerminated("timeout after " + command.timeout + " ms");
                    close();
                }
                // Callers wait on the command right after add() returns; a fast command may end
                // before that, and its notify would be lost. So the end is told once more when
                // the adding thread is seen waiting (or after a short while).
                long end = System.currentTimeMillis() + LATE_NOTIFY_TIME;
                while (true) {
                    synchronized (command) {
                        Thread.State state = owner.getState();
                        if (state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING
                                || state == Thread.State.TERMINATED || System.currentTimeMillis() > end) {
                            command.notifyAll();
                            break;
                        }
                    }
                    Thread.sleep(5);
                }
            } catch (InterruptedException ignored) {
            }
        }, "RootShell command " + command.id);
        watchdog.setDaemon(true);
        watchdog.start();
        return command;
    }

    public boolean isClosed() {
        synchronized (this) {
            return closed;
        }
    }

    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        process.destroy();
    }

    private void readOutput() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                Command command;
                synchronized (this) {
                    command = pending.peek();
                }
                int marker = line.indexOf(MARKER);
                if (marker < 0) {
                    if (command != null) {
                        command.commandOutput(line);
                    }
                    continue;
                }
                // Output without a final line break ends up in front of the marker.
                if (marker > 0 && command != null) {
                    command.commandOutput(line.substring(0, marker));
                }
                synchronized (this) {
                    pending.poll();
                }
                if (command != null) {
                    int exitCode = -1;
                    try {
                        exitCode = Integer.parseInt(line.substring(marker + MARKER.length()).trim());
                    } catch (NumberFormatException ignored) {
                    }
                    command.commandCompleted(exitCode);
                }
            }
        } catch (IOException ignored) {
            // the process was destroyed
        }
        LinkedList<Command> left;
        synchronized (this) {
            closed = true;
            left = new LinkedList<>(pending);
            pending.clear();
        }
        for (Command command : left) {
            command.commandTerminated("shell ended");
        }
    }
}
