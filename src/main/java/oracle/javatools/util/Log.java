package oracle.javatools.util;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The <code>Log</code> class, and the related <code>Formatter</code> class,
 * provide tools for performing logging. Logging can be used to capture trace
 * points for examining at runtime or when debugging.
 */

public final class Log {

    /**
     * The base time for trace points, in nanoseconds.
     */
    public static final long TIME_ZERO_NANO;

    /**
     * The base time for action event timing, in milliseconds.
     */
    public static final long TIME_ZERO_MILLI;

    /**
     * Fixed at construction from the static configuration. A disabled Log returns from every trace
     * call before boxing or building an argument array.
     */
    private final boolean enabled;

    static {
        // nanoTime has no fixed origin, so this value is only used for differences. Trace times
        // are printed relative to it.
        TIME_ZERO_NANO = System.nanoTime();
        // Captured right after the nanosecond base, so event times in milliseconds and trace times
        // share nearly the same zero.
        TIME_ZERO_MILLI = System.currentTimeMillis();
    }

    /**
     * Report an error. The error is reported with the log id "ERROR". This log
     * id will be reported if any logging is enabled. If logging is not
     * enabled, the error is written to standard error.
     * <p>
     * Errors are extremely infrequent, and are often signals of programming
     * errors. This routine always reports the error, never suppresses it.
     * <p>
     * If the log has been redirected to standard error explicitly, the error
     * message will not be written to standard error a second time.
     * 
     * @param string The string identifying the error
     */
    public static void error(String string) {
        // The literal null resolves to the Object[] overload rather than error(String, Object), so
        // parameters are null and the message is printed as written. A marker such as {0} stays
        // literally in the output.
        error(string, null);
    }

    /**
     * Report an error. See <code>error(String)</code> for details. The extra
     * argument is formatted if the format string (first argument) includes an
     * entry for this parameter.
     * <p>
     * For acceptable values for the message and the formatter argument, refer
     * to the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param string The string identifying the error
     * @param arg1 The first parameter for formatting; may be a Throwable
     */
    public static void error(String string, Object arg1) {
        // This wraps the argument in a one-element array, so error(msg, (Object) null) substitutes
        // "null" for {0}, unlike error(msg), which leaves the marker as is.
        error(string, new Object[] { arg1 });
    }

    /**
     * Report an error. See <code>error(String)</code> for details. The extra
     * arguments are formatted if the format string (first argument) includes
     * entries for these parameters.
     * <p>
     * For acceptable values for the message and the formatter argument, refer
     * to the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param string The string identifying the error
     * @param arg1 The first parameter for formatting; may be a Throwable
     * @param arg2 The second parameter for formatting; may be a Throwable
     */
    public static void error(String string, Object arg1, Object arg2) {
        error(string, new Object[] { arg1, arg2 });
    }

    /**
     * Report an error. See <code>error(String)</code> for details. The extra
     * arguments are formatted if the format string (first argument) includes
     * entries for these parameters.
     * <p>
     * For acceptable values for the message and the formatter argument, refer
     * to the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param string The string identifying the error
     * @param arg1 The first parameter for formatting; may be a Throwable
     * @param arg2 The second parameter for formatting; may be a Throwable
     * @param arg3 The third parameter for formatting; may be a Throwable
     */
    public static void error(String string, Object arg1, Object arg2,
            Object arg3) {
        error(string, new Object[] { arg1, arg2, arg3 });
    }

    /**
     * Report an error. See <code>error(String)</code> for details. The extra
     * arguments are formatted if the format string (first argument) includes
     * entries for these parameters.
     * <p>
     * For acceptable values for the message and the formatter argument, refer
     * to the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param string The string identifying the error
     * @param arg1 The first parameter for formatting; may be a Throwable
     * @param arg2 The second parameter for formatting; may be a Throwable
     * @param arg3 The third parameter for formatting; may be a Throwable
     * @param arg4 The fourth parameter for formatting; may be a Throwable
     */
    public static void error(String string, Object arg1, Object arg2,
            Object arg3, Object arg4) {
        error(string, new Object[] { arg1, arg2, arg3, arg4 });
    }

    /**
     * Report an error. See <code>error(String)</code> for details. The extra
     * arguments are formatted if the format string (first argument) includes
     * entries for these parameters.
     * <p>
     * For acceptable values for the message and the formatter argument, refer
     * to the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param string The string identifying the error
     * @param arg1 The first parameter for formatting; may be a Throwable
     * @param arg2 The second parameter for formatting; may be a Throwable
     * @param arg3 The third parameter for formatting; may be a Throwable
     * @param arg4 The fourth parameter for formatting; may be a Throwable
     * @param arg5 The fifth parameter for formatting; may be a Throwable
     */
    public static void error(String string, Object arg1, Object arg2,
            Object arg3, Object arg4, Object arg5) {
        error(string, new Object[] { arg1, arg2, arg3, arg4, arg5 });
    }

    /**
     * Report an error. See <code>error(String)</code> for details. The extra
     * arguments are formatted if the format string (first argument) includes
     * entries for these parameters.
     * <p>
     * For acceptable values for the message and the formatter argument, refer
     * to the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param string The string identifying the error
     * @param parameters The parameters for formatting; each parameter may be
     *            a Throwable
     */
    public static void error(String string, Object[] parameters) {
        printerror(string, parameters);
    }

    /**
     * Create a logging object for the indicated name of the log. The object
     * will be <code>enabled</code> if any logging is enabled, and the name is
     * one of the ones being logged.
     * 
     * @param name The name of the logging group
     */
    public Log(String name) {
        // Enabled only when audit.trace listed this exact name; the match is case-sensitive. names
        // is read only when any is true, since it stays null otherwise.
        if (any) {
            if (names.contains(name)) {
                enabled = true;
                this.name = name;
            } else {
                enabled = false;
                this.name = null;
            }
        } else {
            enabled = false;
            this.name = null;
        }
    }

    /**
     * Create a logging object for one of the indicated names of the log. The
     * object will be <code>enabled</code> if any logging is enabled, and one
     * of the names is one of the ones being logged.
     * 
     * @param name1 The name of a logging group
     * @param name2 The name of another logging group
     */
    public Log(String name1, String name2) {
        if (any) {
            // Names are tried in argument order. The first listed one becomes this Log's name,
            // which is the label printed on each of its lines.
            if (names.contains(name1)) {
                enabled = true;
                name = name1;
            } else if (names.contains(name2)) {
                enabled = true;
                name = name2;
            } else {
                enabled = false;
                name = null;
            }
        } else {
            enabled = false;
            name = null;
        }
    }

    /**
     * Create a logging object for one of the indicated names of the log. The
     * object will be <code>enabled</code> if any logging is enabled, and one
     * of the names is one of the ones being logged.
     * 
     * @param name1 The name of a logging group
     * @param name2 The name of another logging group
     * @param name3 The name of another logging group
     */
    public Log(String name1, String name2, String name3) {
        if (any) {
            if (names.contains(name1)) {
                enabled = true;
                name = name1;
            } else if (names.contains(name2)) {
                enabled = true;
                name = name2;
            } else if (names.contains(name3)) {
                enabled = true;
                name = name3;
            } else {
                enabled = false;
                name = null;
            }
        } else {
            enabled = false;
            name = null;
        }
    }

    /**
     * Create a logging object for one of the indicated names of the log. The
     * object will be <code>enabled</code> if any logging is enabled, and one
     * of the names is one of the ones being logged.
     * 
     * @param names The array with the names of a logging groups
     */
    public Log(String[] names) {
        // An empty array, or one with no listed name, gives a disabled Log. The parameter shadows
        // the static set, hence Log.names in the loop.
        if (any) {
            String name = null;
            for (int i = 0; i < names.length; i++) {
                if (Log.names.contains(names[i])) {
                    name = names[i];
                    break;
                }
            }
            if (name != null) {
                enabled = true;
                this.name = name;
            } else {
                enabled = false;
                this.name = null;
            }
        } else {
            enabled = false;
            this.name = null;
        }
    }

    /**
     * Returns true if this <code>Log</code> object is enabled. That is, if
     * logging is enabled, and the name of the <code>Log</code> is being
     * traced.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Report a trace point with a string. Always returns <code>true</code>.
     * <p>
     * Tracing is enabled if the property <code>audit.trace</code> is set to a
     * comma separated list of the names being traced. An entry starting with
     * <code>!</code> selects the destination (a filename, <code>error</code>,
     * or <code>output</code>), or <code>synchronous</code> or
     * <code>asynchronous</code> logging. The property is typically set using a
     * command line argument like the following:
     * <code>-Daudit.trace=name,!trace.txt</code> or
     * <code>-Daudit.trace=name,!output</code>.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     */
    public boolean trace(String message) {
        // Every overload returns true whether or not it logs. A call can therefore be written as
        // an assert condition, and it is then not evaluated when assertions are disabled.
        if (!enabled) {
            return true;
        } else {
            // Null parameters make the message print verbatim, with no placeholder substitution.
            // Reaching here implies enabled, which implies the static setup created a logger.
            trace(name, message, null);
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     */
    public boolean trace(String message, Object arg1) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { arg1 });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     */
    public boolean trace(String message, int arg1) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { new Integer(arg1) });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     */
    public boolean trace(String message, long arg1) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { new Long(arg1) });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     */
    public boolean trace(String message, boolean arg1) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { Boolean.valueOf(arg1) });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     */
    public boolean trace(String message, Object arg1, Object arg2) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { arg1, arg2 });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     */
    public boolean trace(String message, int arg1, Object arg2) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { new Integer(arg1), arg2 });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     */
    public boolean trace(String message, int arg1, int arg2) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { new Integer(arg1),
                    new Integer(arg2) });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     */
    public boolean trace(String message, long arg1, Object arg2) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { new Long(arg1), arg2 });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     */
    public boolean trace(String message, boolean arg1, Object arg2) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { new Boolean(arg1), arg2 });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     */
    public boolean trace(String message, boolean arg1, boolean arg2) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { new Boolean(arg1),
                    new Boolean(arg2) });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     * @param arg3 The third parameter for formatting
     */
    public boolean trace(String message, Object arg1, Object arg2, Object arg3) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { arg1, arg2, arg3 });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     * @param arg3 The third parameter for formatting
     */
    public boolean trace(String message, int arg1, Object arg2, Object arg3) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message,
                    new Object[] { new Integer(arg1), arg2, arg3 });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     * @param arg3 The third parameter for formatting
     */
    public boolean trace(String message, int arg1, int arg2, Object arg3) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { new Integer(arg1),
                    new Integer(arg2), arg3 });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     * @param arg3 The third parameter for formatting
     */
    public boolean trace(String message, int arg1, int arg2, int arg3) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { new Integer(arg1),
                    new Integer(arg2), new Integer(arg3) });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     * @param arg3 The third parameter for formatting
     * @param arg4 The fourth parameter for formatting
     */
    public boolean trace(String message, Object arg1, Object arg2, Object arg3,
            Object arg4) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { arg1, arg2, arg3, arg4 });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     * @param arg3 The third parameter for formatting
     * @param arg4 The fourth parameter for formatting
     */
    public boolean trace(String message, int arg1, Object arg2, Object arg3,
            Object arg4) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { new Integer(arg1), arg2, arg3,
                    arg4 });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     * @param arg3 The third parameter for formatting
     * @param arg4 The fourth parameter for formatting
     */
    public boolean trace(String message, int arg1, int arg2, Object arg3,
            Object arg4) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { new Integer(arg1),
                    new Integer(arg2), arg3, arg4 });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     * @param arg3 The third parameter for formatting
     * @param arg4 The fourth parameter for formatting
     */
    public boolean trace(String message, int arg1, int arg2, int arg3, Object arg4) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { new Integer(arg1),
                    new Integer(arg2), new Integer(arg3), arg4 });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     * @param arg3 The third parameter for formatting
     * @param arg4 The fourth parameter for formatting
     */
    public boolean trace(String message, int arg1, int arg2, int arg3, int arg4) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { new Integer(arg1),
                    new Integer(arg2), new Integer(arg3), new Integer(arg4) });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     * @param arg3 The third parameter for formatting
     * @param arg4 The fourth parameter for formatting
     * @param arg5 The fifth parameter for formatting
     */
    public boolean trace(String message, Object arg1, Object arg2, Object arg3,
            Object arg4, Object arg5) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { arg1, arg2, arg3, arg4, arg5 });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     * @param arg3 The third parameter for formatting
     * @param arg4 The fourth parameter for formatting
     * @param arg5 The fifth parameter for formatting
     */
    public boolean trace(String message, int arg1, Object arg2, Object arg3,
            Object arg4, Object arg5) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { new Integer(arg1), arg2, arg3,
                    arg4, arg5 });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param arg1 The first parameter for formatting
     * @param arg2 The second parameter for formatting
     * @param arg3 The third parameter for formatting
     * @param arg4 The fourth parameter for formatting
     * @param arg5 The fifth parameter for formatting
     */
    public boolean trace(String message, int arg1, int arg2, Object arg3,
            Object arg4, Object arg5) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, new Object[] { new Integer(arg1),
                    new Integer(arg2), arg3, arg4, arg5 });
            return true;
        }
    }

    /**
     * Report a trace point, as for <code>trace(String)</code>.
     * <p>
     * Acceptable values for the message and the formatter argument, refer to
     * the
     * {@link Log#trace(java.lang.String,int,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object) trace(String, int, Object, Object, Object, Object)}
     * method.
     * 
     * @param message The bound message, possibly with "{" digit "}" (parameter
     *            substitution markers)
     * @param parameters Array with the objects to substitute into the
     *            parameter positions. Each element of the array will be
     *            formatted with the formatter for the object's class.
     */
    public boolean trace(String message, Object[] parameters) {
        if (!enabled) {
            return true;
        } else {
            trace(name, message, parameters);
            return true;
        }
    }

    /**
     * Add the specified <code>formatter</code> to the set of formatters for
     * the specified <code>objectType</code>.
     * 
     * @param objectType The class for objects to be formatted
     * @param formatter The formatter responsible for rendering the objects
     */
    public static void addFormatter(Class objectType, Formatter formatter) {
        // A null formatter falls back to the default. Classes already resolved through a supertype
        // keep their cached entry, so a formatter added later for a superclass or interface does
        // not reach them.
        formatters.put(objectType, formatter != null ? formatter
                : DEFAULT_FORMATTER);
    }

    /**
     * Format the specified <code>message</code> and the <code>arguments</code>,
     * formatted with formatters appropriate for the individual objects. The
     * message should contain numbered place holders, which are "{" (digit) "}".
     * 
     * @param message The message with the numbered place holders
     * @param arguments The objects to substitute for the place holders
     * @return The formatted message
     */
    public static String format(String message, Object[] arguments) {
        // Example: format("n={0}", new Object[] { new int[] { 1, 2 } }) returns "n={1, 2}".
        StringBuffer buffer = new StringBuffer();
        append(buffer, message, arguments);
        return buffer.toString();
    }

    /**
     * Format (append) the specified <code>message</code> and the
     * <code>arguments</code>, formatted with formatters appropriate for the
     * individual objects. The message should contain numbered place holders,
     * which are "{" (digit) "}".
     * 
     * @param buffer The StringBuffer to adjoin the formatted content
     * @param message The message with the numbered place holders
     * @param arguments The objects to substitute for the place holders
     */
    public static void append(StringBuffer buffer, String message,
            Object[] arguments) {
        // Put a sentinel at the end of the string
        int length = message.length();
        // One extra slot holds a 0 sentinel so the scans below stop without bounds checks. Reading
        // chars[i] after a trailing '{' lands on the sentinel rather than past the array. A NUL
        // character inside the message therefore ends the output early.
        char[] chars = new char[length + 1];
        message.getChars(0, length, chars, 0);
        chars[length] = 0;
        // Scan left to right, replacing the numbered place holders with the
        // objects
        int i = 0;
        int i0 = 0;
        // Worked example: "a {0} b {5" with arguments {"x"}. The first marker copies "a ", appends
        // x and skips past '}'. The second marker's index 5 is out of range, so "?" is appended.
        // No '}' follows it, so a second '?' is added and the method returns, giving "a x b ??".
        outer: for (;;) {
            char c;
            int index;
            for (;;) {
                c = chars[i++];
                if (c == 0) {
                    break outer;
                } else if (c == '{') {
                    // Only one decimal digit is read as the index, so only {0} to {9} are
                    // addressable. "{12}" uses index 1, and the skip below drops the rest up to
                    // '}'. A '{' not followed by a digit is copied literally.
                    index = Character.digit(chars[i], 10);
                    if (index >= 0) {
                        break;
                    }
                }
            }
            // Here with a marker to replace
            buffer.append(chars, i0, i - i0 - 1);
            // Get the object
            Object object;
            // arguments must be non-null once the message contains a marker. An index beyond the
            // array yields "?" rather than an exception.
            if (index < arguments.length) {
                object = arguments[index];
            } else {
                object = "?";
            }
            append(buffer, object);
            // Bump the scan pointer up to the end of the marker
            i++;
            for (;;) {
                c = chars[i++];
                if (c == 0) {
                    // Unterminated marker: a '?' is appended, and the text after the index is
                    // dropped.
                    buffer.append('?');
                    return;
                } else if (c == '}') {
                    break;
                }
            }
            // Reset the "start of unmatched content" position
            i0 = i;
        }
        // Append the remains
        buffer.append(chars, i0, i - i0 - 1);
    }

    /**
     * Appends one object using the formatter for its runtime class and returns the same buffer.
     * Any Throwable from the formatter, such as a failing toString or a bad cast, is caught and
     * written as <message>. A Throwable without a message gives <null>.
     */
    public static StringBuffer append(StringBuffer buffer, Object object) {
        Formatter formatter = getFormatter(object);
        try {
            formatter.append(buffer, object);
        } catch (Throwable t) {
            buffer.append('<').append(t.getMessage()).append('>');
        }
        return buffer;
    }

    /**
     * Returns an formatter for printing the specified <code>object</code>.
     * The object may be <code>null</code>. This is simply syntactic sugar
     * for <code>getFormatter(object.getClass())</code>.
     * 
     * @param object The object to be formatted
     */
    public static Formatter getFormatter(Object object) {
        // null has no class, so it goes straight to the default formatter, which writes null.
        if (object == null) {
            return DEFAULT_FORMATTER;
        } else {
            return getFormatter(object.getClass());
        }
    }

    /**
     * Returns an formatter for printing the specified <code>objectType</code>.
     * 
     * @param objectType The class for the objects to be formatted
     */
    public static Formatter getFormatter(Class objectType) {
        // Resolution order: first an exact entry for the class. Otherwise, at each level starting
        // with the class itself, the interfaces that level declares directly are checked, then its
        // superclass. Interfaces extended by those interfaces are not searched. Example:
        // MouseEvent has no entry of its own, but its superclass InputEvent does, so that
        // formatter is used and cached under MouseEvent.
        Formatter formatter = formatters.get(objectType);
        if (formatter == null) {
            // Look up the superclass chain
            Class type = objectType;
            for (;;) {
                // Look for interfaces first, then superclasses
                Class[] types = type.getInterfaces();
                for (int i = 0; i < types.length; i++) {
                    formatter = formatters.get(types[i]);
                    // A hit is stored under the original class so later lookups take one map
                    // access. This writes to the shared formatters map during logging.
                    if (formatter != null) {
                        // Found one
                        // Cache this assignment
                        formatters.put(objectType, formatter);
                        return formatter;
                    }
                }
                // Continue with the superclass
                type = type.getSuperclass();
                // Only interface types and primitive classes reach null here, since every class
                // chain ends at the registered Object entry.
                if (type == null) {
                    // Otherwise, use the default formatter
                    return DEFAULT_FORMATTER;
                }
                formatter = formatters.get(type);
                if (formatter != null) {
                    // Found one
                    // Cache this assignment
                    formatters.put(objectType, formatter);
                    return formatter;
                }
            }
        } else {
            return formatter;
        }
    }

    /**
     * Report an error. The error is reported with the log id "ERROR". This log
     * id will be reported if any logging is enabled. If logging is not
     * enabled, the error is written to standard error. The final argument
     * is printed with a stack trace if it is a Throwable.
     * <p>
     * Errors are extremely infrequent, and are often signals of programming
     * errors. This routine always reports the error, never suppresses it.
     * <p>
     * If the log has been redirected to standard error explicitly, the error
     * message will not be written to standard error a second time.
     * 
     * @param string The string for the error report
     * @param parameters Objects to be substituted for numbered place holders;
     *            each object in the array will be formatted with the Formatter
     *            for the object's class
     */
    private static void printerror(String string, Object[] parameters) {
        // Errors bypass the name set. They go to the logger whenever one exists and has not
        // reported itself disabled, whatever names were listed. With no logger, or a disabled one,
        // they go straight to stderr.
        if (logger != null && !logger.isDisabled()) {
            // There is an active logger
            if (teeErrors) {
                // With a destination other than stderr, errors are also copied to stderr. The copy
                // and the logged entry each take their own tag, so they carry different numbers.
                print(System.err, ERROR_NAME, lastTag.getAndIncrement(), System
                        .nanoTime(), Thread.currentThread().getName(), string,
                        parameters);
            }
            // Pass the event through to the logger
            logger.add(ERROR_NAME, string, parameters);
        } else {
            // Just report the error immediately to stderr
            print(System.err, ERROR_NAME, lastTag.getAndIncrement(), System
                    .nanoTime(), Thread.currentThread().getName(), string,
                    parameters);
        }
    }

    /**
     * Report a trace point. Only called by enabled <code>Log</code> objects;
     * the output is performed by the <code>Logger</code>.
     * 
     * @param name The name of the trace group
     * @param message The string for the trace point
     * @param parameters Objects to be substituted for numbered place holders;
     *            each object in the array will be formatted with the Formatter
     *            for the object's class
     */
    private static void trace(String name, String message, Object[] parameters) {
        // Pass the event through to the logger
        logger.add(name, message, parameters);
    }

    /**
     * A trace point waiting in the queue of the <code>AsynchronousLogger</code>
     * before it is printed.
     */
    private static class Trace {

        /**
         * Holds one call's data until the worker prints it. Tag, time and thread name are captured
         * on the calling thread, so the printed line shows when and where trace was called, not
         * when it was printed.
         */
        public Trace(String name, int tag, long time, String thread,
                String message, Object[] parameters) {
            this.name = name;
            this.tag = tag;
            this.time = time;
            this.thread = thread;
            this.message = message;
            this.parameters = parameters;
        }

        private String name;
        private int tag;
        private long time;
        private String thread;
        private String message;
        private Object[] parameters;
    }

    /**
     * Get the output stream for the specified string, which can be the name of
     * a file, <code>output</code>, or <code>error</code>.
     * 
     * @param string Filename, <code>output</code>, or <code>error</code>
     * @return An output stream, or <code>null</code> if the file could not be
     *         created
     */
    private static PrintStream getStream(String string) {
        // "error" and "output" are matched case-insensitively. Any other string is a file path,
        // and relative paths resolve against the working directory. File output is buffered, so
        // lines may stay in memory until a flush or close; the loggers' shutdown hooks do that
        // flush.
        PrintStream stream;
        if (string.equalsIgnoreCase("error")) {
            stream = System.err;
            System.err.println("Audit: tracing enabled to standard error");
        } else if (string.equalsIgnoreCase("output")) {
            stream = System.out;
            System.err.println("Audit: tracing enabled to standard output");
        } else {
            // FileOutputStream truncates an existing file, so each run starts a new log.
            try {
                stream = new PrintStream(new BufferedOutputStream(
                        new FileOutputStream(string)));
                System.err.println("Audit: tracing enabled to "
                        + new File(string).getAbsolutePath());
            } catch (FileNotFoundException e) {
                // Callers treat null as a failed destination and disable their logger. The cause
                // has already been written to stderr.
                stream = null;
                System.err.println("Audit: tracing aborted: file "
                        + new File(string).getAbsolutePath() + " not created:");
                e.printStackTrace(System.err);
            }
        }
        return stream;
    }

    /**
     * Writes tag in decimal, right-aligned, into a copy of the four-character tagBuffer. Digits go
     * from the lowest up, so a tag above 9999 shows only its last four digits (12345 shows as
     * 2345). A tag of 0 writes nothing and leaves the template's final '0'.
     */
    private static void appendTag(StringBuffer buffer, int tag) {
        char[] tagBuffer = Log.tagBuffer.clone();
        int i = tagBuffer.length;
        while (tag > 0 && i > 0) {
            tagBuffer[--i] = (char) ('0' + tag % 10);
            tag = tag / 10;
        }
        buffer.append(tagBuffer);
    }

    /**
     * Uses a fresh template on every call, as print does with a copy of timeBuffer.
     */
    public static String formatTime(long time) {
        StringBuffer buffer = new StringBuffer();
        appendTime(buffer, time, new char[] { ' ', ' ', '0', '.', '0', '0',
                '0', ',', '0', '0', '0' });
        return buffer.toString();
    }

    /**
     * Renders a nanoTime value as seconds.milliseconds,microseconds since TIME_ZERO_NANO into
     * timeBuffer. timeBuffer must have at least 11 characters laid out like "  0.000,000". Digits
     * are filled right to left only as far as the value needs. Slots left of the highest digit
     * keep what the array already holds.
     */
    public static void appendTime(StringBuffer buffer, long time,
            char[] timeBuffer) {
        // Converts nanoseconds to whole microseconds since class initialization. Example:
        // 1,234,567,000 ns later gives 1234567 microseconds, written as "  1.234,567".
        time = (time - TIME_ZERO_NANO) / 1000L;
        timeBuffer[10] = (char) ('0' + time % 10);
        time = time / 10;
        // Each nested step writes one more digit and puts the separators at 7 and 3 back in place.
        // Only three integer-second digits fit, so past 999.999,999 seconds the leading digits are
        // lost.
        if (time > 0) {
            timeBuffer[9] = (char) ('0' + time % 10);
            time = time / 10;
            if (time > 0) {
                timeBuffer[8] = (char) ('0' + time % 10);
                time = time / 10;
                if (time > 0) {
                    timeBuffer[7] = ',';
                    timeBuffer[6] = (char) ('0' + time % 10);
                    time = time / 10;
                    if (time > 0) {
                        timeBuffer[5] = (char) ('0' + time % 10);
                        time = time / 10;
                        if (time > 0) {
                            timeBuffer[4] = (char) ('0' + time % 10);
                            time = time / 10;
                            if (time > 0) {
                                timeBuffer[3] = '.';
                                timeBuffer[2] = (char) ('0' + time % 10);
                                time = time / 10;
                                if (time > 0) {
                                    timeBuffer[1] = (char) ('0' + time % 10);
                                    time = time / 10;
                                    if (time > 0) {
                                        timeBuffer[0] = (char) ('0' + time % 10);
                                        time = time / 10;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        buffer.append(timeBuffer);
    }

    /**
     * Templates used by print. Each line is written into copies of them, so lines printed at
     * once by several threads, or out of time order, don't share digits.
     */
    private static char[] tagBuffer = new char[] { ' ', ' ', ' ', '0' };

    private static char[] timeBuffer = new char[] { ' ', ' ', '0', '.', '0',
            '0', '0', ',', '0', '0', '0' };

    /**
     * Lays out one line in this order: "____AUDIT ", the log name padded to longestNameLength, the
     * tag, ": ", the time, the thread name in brackets, then the message.
     */
    private static void print(PrintStream stream, String name, int tag,
            long time, String thread, String message, Object[] parameters) {
        StringBuffer buffer = new StringBuffer();
        // Set up the first part
        buffer.append("____AUDIT ");
        buffer.append(name);
        // Names shorter than longestNameLength are padded to it. Math.min keeps the start index
        // from passing the end for longer names, which are printed in full without padding.
        buffer.append(NAME_WHITESPACE, Math.min(name.length(),
                longestNameLength), longestNameLength);
        buffer.append(' ');
        appendTag(buffer, tag);
        buffer.append(": ");
        appendTime(buffer, time, timeBuffer.clone());
        buffer.append(" [");
        // Adjust the thread's name
        final int LIMIT = 16;
        int threadLength = thread.length();
        // Thread names are fitted to 16 characters so messages line up. Short names are padded
        // after the closing bracket.
        if (threadLength <= LIMIT) {
            buffer.append(thread);
            buffer.append("] ");
            buffer.append(NAME_WHITESPACE, threadLength, LIMIT);
        } else {
            // Long names keep their first 7 and last 8 characters around a '*'. For example,
            // "AWT-EventQueue-0-worker" becomes "AWT-Eve*0-worker".
            buffer.append(thread, 0, (LIMIT - 1) / 2);
            buffer.append('*');
            buffer.append(thread, threadLength - LIMIT / 2, threadLength);
            buffer.append("] ");
        }
        // Finally, append the message, and the parameters
        if (parameters == null) {
            // With null parameters, the message is written without any placeholder processing.
            buffer.append(message);
            stream.println(buffer);
        } else {
            append(buffer, message, parameters);
            // Only the last parameter is checked for a Throwable. Its frames follow the message
            // line. Its own text appears only if the message has a marker for it.
            if (parameters.length > 0
                    && parameters[parameters.length - 1] instanceof Throwable) {
                // PrintStream locks itself for each println. Holding that same monitor here keeps
                // the line and its frames together, so no other thread's line lands between them.
                synchronized (stream) {
                    stream.println(buffer);
                    printStackTrace(
                            ((Throwable) parameters[parameters.length - 1]),
                            stream);
                }
            } else {
                stream.println(buffer);
            }
        }
    }

    /**
     * Prints the stack trace of the <code>Throwable</code>, followed by its
     * causes, to the specified stream.
     * 
     * @param e The throwable to be displayed
     * @param s The stream to receive this information
     */
    private static void printStackTrace(Throwable e, PrintStream s) {
        // Prints only the "\tat" frames of e, not its toString header, then the cause chain. Java
        // monitors are reentrant, so this lock succeeds while print already holds it.
        synchronized (s) {
            StackTraceElement[] trace = e.getStackTrace();
            for (int i = 0; i < trace.length; i++) {
                s.println("\tat " + trace[i]);
            }

            Throwable cause = e.getCause();
            if (cause != null) {
                printStackTraceAsCause(cause, s, trace);
            }
        }
    }

    /**
     * Print our stack trace as the cause for the specified stack trace
     */
    private static void printStackTraceAsCause(Throwable e, PrintStream s,
            StackTraceElement[] causedTrace) {
        // Compute number of frames in common between this and caused
        StackTraceElement[] trace = e.getStackTrace();
        // Counts frames shared with the enclosing trace, from the bottom up. Example: a cause with
        // 10 frames whose last 6 match ends with m = 3, so frames 0 to 3 are printed, followed by
        // "... 6 more".
        int m = trace.length - 1;
        int n = causedTrace.length - 1;
        while (m >= 0 && n >= 0 && trace[m].equals(causedTrace[n])) {
            m--;
            n--;
        }
        int framesInCommon = trace.length - 1 - m;

        // Unlike the top-level throwable, each cause prints its toString header.
        s.println("Caused by: " + e);
        for (int i = 0; i <= m; i++) {
            s.println("\tat " + trace[i]);
        }
        if (framesInCommon != 0) {
            s.println("\t... " + framesInCommon + " more");
        }

        // Recurse if we have a cause
        Throwable cause = e.getCause();
        // Each deeper cause is compared against the trace of the throwable it caused.
        if (cause != null) {
            printStackTraceAsCause(cause, s, trace);
        }
    }

    /**
     * Formatters are used to specialize rendering of specific objects when
     * logging trace points.
     */
    public static interface Formatter {

        /**
         * Renders the specified <code>object</code> into the buffer.
         * Implementors of this method must use <code>object</code> to format
         * the content.
         * 
         * @param buffer The buffer to receive text
         * @param object The object for which text should be appended
         */
        void append(StringBuffer buffer, Object object);

    }

    /**
     * The formatters available to all <code>Log</code> objects.
     */
    private static Map<Class, Formatter> formatters = new ConcurrentHashMap<Class, Formatter>();

    /**
     * Interface for a logger that handles output of trace points.
     */
    private static interface Logger {

        /**
         * Add a trace event to the logger. It is the logger's responsibility to
         * bump the trace number for this trace. The supplied parameters may be
         * <code>null</code>.
         * 
         * @param name The name of the trace
         * @param message The message to be printed
         * @param parameters The parameters to be substituted
         */
        void add(String name, String message, Object[] parameters);

        /**
         * Whether this logger is disabled during initialization. This typically
         * means that there was a missing file.
         * 
         * @return Whether this logger is disabled
         */
        boolean isDisabled();

    }

    /**
     * A synchronous implementation of a logger. This logger will cause the
     * calling thread to pause while the message is added. It may be <code>disabled</code>.
     */
    private static class SynchronousLogger implements Logger {

        private final boolean disabled;
        private final PrintStream stream;

        /**
         * Create an instance of this logger for the specified
         * <code>destination</code> string narrative.
         * 
         * @param destination The destination for the logging stream; either a
         *            literal like "error" or "output", or a file
         */
        public SynchronousLogger(String destination) {
            // The stream is opened here, during Log's class initialization. A file that cannot be
            // created disables this logger before any trace is added.
            stream = Log.getStream(destination);
            disabled = stream == null;
            if (stream != null) {
                try {
                    // Add a shutdown hook to ensure that the stream is
                    // flushed during a normal application exit
                    Runtime.getRuntime().addShutdownHook(
                            new Thread("AuditLoggerShutdown") {
                                public void run() {
                                    stream.flush();
                                }
                            });
                } catch (IllegalStateException e) {
                    // Ignored; JVM is shutting down. Attempt right now
                    // to flush the stream
                    stream.flush();
                }
            }
        }

        /**
         * @see Logger#add(String, String, Object[])
         */
        public void add(String name, String message, Object[] parameters) {
            if (disabled) {
                return;
            }
            // Formatting and writing run on the calling thread, which waits until the line is
            // written.
            Log.print(stream, name, lastTag.getAndIncrement(), System
                    .nanoTime(), Thread.currentThread().getName(), message,
                    parameters);
        }

        /**
         * @see Logger#isDisabled()
         */
        public boolean isDisabled() {
            return disabled;
        }

    }

    /**
     * An asynchronous handler for logging trace events. This implementation is
     * asynchronous to increase the probability that trace point reporting
     * doesn't cause the application to slow down, especially up during
     * initialization. Such slow downs can make delta-t analysis unreliable, and
     * can make initialization results unreliable. This implementation reduces
     * that possibility.
     * <p>
     * Note that there is still slow down possible accessing the clock, or if
     * there is contention on the queue. These should be infrequent however.
     */
    private static class AsynchronousLogger implements Logger, Runnable {

        private String destination;
        /**
         * true only for "!asynchronous". The original objects are queued and formatted later on
         * the worker thread, so they show their state at print time. With false, the default, they
         * are rendered to text before queuing.
         */
        private boolean deferredParameters;
        private BlockingQueue<Trace> queue;
        private Thread thread;
        /**
         * Written by the shutdown hook and read by the worker loop, hence volatile.
         */
        private volatile boolean stopped;
        /**
         * Set only by the worker after its stream failed to open. Until then, add keeps queuing
         * traces, and isDisabled reports false.
         */
        private volatile boolean disabled;

        /**
         * Create an instance of this logger for the specified
         * <code>destination</code> string narrative.
         * 
         * @param destination The destination for the logging stream; either a
         *            literal like "error" or "output", or a file
         * @param deferredParameters If <code>true</code>, the parameter
         *            substitution should be deferred, and the <code>Object[]</code>
         *            passed in is the exact array passed by the application.
         *            Otherwise, the parameters will be converted to
         *            <code>String</code>s at creation time.
         */
        public AsynchronousLogger(String destination,
                boolean deferredParameters) {
            this.destination = destination;
            this.deferredParameters = deferredParameters;
            // Holds at most 512 traces. When it is full, put blocks the calling thread until the
            // worker takes one.
            queue = new ArrayBlockingQueue<Trace>(512);
        }

        /**
         * @see Logger#add(String, String, Object[])
         */
        public void add(String name, String message, Object[] parameters) {
            if (disabled) {
                return;
            }
            // Create a trace entry, that the worker thread will print
            int tag = lastTag.getAndIncrement();
            // Tag and time are taken before queuing, so they reflect the call site. With several
            // threads, queue order can differ from tag order, because another thread may enqueue
            // between one thread's tag and its put.
            long time = System.nanoTime();
            if (!deferredParameters && parameters != null
                    && parameters.length > 0) {
                // Format the parameters now, on the calling thread
                Object[] evaluated = new Object[parameters.length];
                for (int i = 0; i < parameters.length; i++) {
                    // Throwables are queued as they are, so print can still recognize the last one
                    // and print its stack trace.
                    if (parameters[i] instanceof Throwable) {
                        // Keep the 'raw' data so that stack traces can be
                        // printed
                        evaluated[i] = parameters[i];
                    } else {
                        // The element becomes the StringBuffer holding its text, which later
                        // prints through toString with the same text. Any formatter, and so any
                        // toString, runs here on the calling thread.
                        evaluated[i] = append(new StringBuffer(), parameters[i]);
                    }
                }
                // The caller's array is left untouched, and the rendered copy is queued instead.
                parameters = evaluated;
            }
            Trace trace = new Trace(name, tag, time, Thread.currentThread()
                    .getName(), message, parameters);
            synchronized (queue) {
                // The worker is created on the first add. The check runs under the queue lock, so
                // concurrent first calls start only one thread.
                if (thread == null) {
                    // Create the thread. It runs until the shutdown hook
                    // stops it
                    thread = new Thread(this, "AuditLogger");
                    // Minimum priority lets application threads take precedence over printing, as
                    // far as the platform scheduler honours priorities.
                    thread.setPriority(Thread.MIN_PRIORITY);
                    // A daemon, so that the JVM exits when the application's threads end; the
                    // shutdown hook then waits while the worker prints what is queued.
                    thread.setDaemon(true);
                    thread.start();
                }
            }
            try {
                queue.put(trace);
            } catch (InterruptedException e) {
                // The trace is dropped, and the caller keeps its interrupt status
                Thread.currentThread().interrupt();
            }
        }

        /**
         * The run() method of the worker thread
         */
        public void run() {
            // Initialize the output stream
            PrintStream stream = Log.getStream(destination);
            // The stream is opened on the worker thread, so a bad destination only becomes known
            // after the first trace has been added.
            destination = null;
            if (stream == null) {
                disabled = true;
                // Traces queued before the failure are discarded, and later add calls return at
                // once.
                queue.clear();
                return;
            }
            // If shutdown has already begun, the catch sets stopped. The take loop is then
            // skipped, and only what is already queued gets printed.
            try {
                // Add a shutdown hook to ensure that the stream is
                // flushed during a normal application exit
                Runtime.getRuntime().addShutdownHook(
                        new Thread("AuditLoggerShutdown") {
                            public void run() {
                                stream.flush();
                                // Order matters here. stopped is set before the interrupt, so the
                                // worker, woken from take(), sees the flag and leaves the loop.
                                // This flush runs before the worker drains the remaining traces;
                                // those reach the output through close(), which the hook waits
                                // for, as the JVM does not wait for the daemon worker.
                                stopped = true;
                                thread.interrupt();
                                try {
                                    thread.join();
                                } catch (InterruptedException e) {
                                    // Exit goes on without the rest of the traces
                                }
                            }
                        });
            } catch (IllegalStateException e) {
                // Ignored; JVM is shutting down. The queue will have
                // to be drained
                stopped = true;
            }
            // Upon exit from this routine, the stream
            // is flushed and closed
            for (; !stopped;) {
                try {
                    Trace trace = queue.take();
                    print(stream, trace.name, trace.tag, trace.time,
                            trace.thread, trace.message, trace.parameters);
                } catch (InterruptedException e) {
                    // Will cause loop to be re-evaluated
                }
            }
            // Flush any pending messages
            for (Trace trace : queue) {
                // Iterating does not remove entries. A trace added while this pass runs may or may
                // not be printed.
                print(stream, trace.name, trace.tag, trace.time, trace.thread,
                        trace.message, trace.parameters);
            }
            // Closing also flushes. When the destination was error or output, this closes
            // System.err or System.out for the whole process.
            stream.close();
        }

        /**
         * @see Logger#isDisabled()
         */
        public boolean isDisabled() {
            return disabled;
        }

    }

    /**
     * The name of the "group" or log for this instance.
     */
    private final String name;

    /**
     * Whitespace used to pad names and thread names.
     */
    private static final String NAME_WHITESPACE = "                  ";

    /**
     * The longest name in the <code>names</code> set, or "ERROR" if it is
     * longer; limited to the length of <code>NAME_WHITESPACE</code>.
     */
    private static int longestNameLength;

    /**
     * The name of the error log, "ERROR".
     */
    private static final String ERROR_NAME = "ERROR";

    /**
     * Set to <code>true</code> if <code>any</code> logging is enabled at
     * all.
     */
    private static boolean any;

    /**
     * Whether errors should be written to standard error as well as to the
     * log.
     */
    private static boolean teeErrors;

    /**
     * The object responsible for logging the trace events.
     */
    private static Logger logger;

    /**
     * The set of names being logged.
     */
    private static Set<String> names;

    /**
     * The formatter that can render any object.
     *
     * @see Log#append(StringBuffer, Object)
     * @see Log#getFormatter(Object)
     * @see Log#getFormatter(Class)
     */
    private static Formatter DEFAULT_FORMATTER;

    /**
     * The last assigned tag.
     */
    private static AtomicInteger lastTag = new AtomicInteger();

    /**
     * Install the default types.
     */
    static {
        // This block must stay after the declarations of formatters and lastTag, because static
        // initializers run in textual order; above them, the puts below would use a null map.
        // Constructors run only after class initialization, so any and names are settled before
        // the first Log is built.
        longestNameLength = ERROR_NAME.length();
        DEFAULT_FORMATTER = new DefaultFormatter();
        // Registering Object makes every class walk in getFormatter end at an entry.
        formatters.put(Object.class, DEFAULT_FORMATTER);
        // Primitive arrays need their own entries because DefaultFormatter only handles Object[].
        // Otherwise their class walk would end at the Object entry.
        formatters.put(boolean[].class, new BooleanArrayFormatter());
        formatters.put(byte[].class, new ByteArrayFormatter());
        formatters.put(char[].class, new CharArrayFormatter());
        formatters.put(short[].class, new ShortArrayFormatter());
        formatters.put(int[].class, new IntArrayFormatter());
        formatters.put(long[].class, new LongArrayFormatter());
        formatters.put(float[].class, new FloatArrayFormatter());
        formatters.put(double[].class, new DoubleArrayFormatter());
        formatters.put(AWTEvent.class, new AWTEventFormatter());
        // The InputEvent and ActionEvent entries take precedence over AWTEvent for those classes
        // and their subclasses, since the walk stops at the nearest registered class.
        formatters.put(InputEvent.class, new InputEventFormatter());
        formatters.put(ActionEvent.class, new ActionEventFormatter());
        // Initialize the set of names from the "audit.trace" property
        // The property is a sequence of 1+ strings, separated by commas.
        // Strings starting with "!" select the destination or the logger
        // The rest are the names to include in the log
        String trace = System.getProperty("audit.trace");
        // Example: -Daudit.trace=ui,io,!trace.txt enables the names ui and io. It uses the
        // asynchronous logger with parameters rendered at call time, writes to trace.txt, and
        // copies errors to stderr.
        if (trace != null) {
            // Tracing requested
            List<String> list = new ArrayList<String>();
            // Split the property into elements of the list
            for (int index = 0; ;) {
                // Plain comma split. Empty entries are kept here and skipped below. An empty
                // property value yields one empty entry, which still turns logging on and creates
                // a logger, but with no names.
                int i = trace.indexOf(',', index);
                if (i < 0) {
                    list.add(trace.substring(index));
                    break;
                } else {
                    list.add(trace.substring(index, i));
                    index = i + 1;
                }
            }
            if (!list.isEmpty()) {
                boolean asynchronous = false;
                boolean synchronous = false;
                String destination = "error";
                // At least 1 name; turn on "any" logging
                any = true;
                // Instantiate the name set
                names = new HashSet<String>();
                for (int i = 0; i < list.size(); i++) {
                    String s = list.get(i);
                    if (s.length() == 0) {
                        continue;
                    }
                    // Only the text after '!' is trimmed. Names are used exactly as written, so "
                    // ui" and "ui" are different names.
                    if (s.charAt(0) == '!') {
                        // The entry is a logger mode or a destination,
                        // e.g. "!trace.txt"
                        s = s.substring(1).trim();
                        // Mode words are case-sensitive, while error and output are matched
                        // case-insensitively in getStream.
                        if (s.equals("asynchronous")) {
                            asynchronous = true;
                        } else if (s.equals("synchronous")) {
                            synchronous = true;
                        } else {
                            // The last destination listed wins, and teeErrors follows it.
                            destination = s;
                            teeErrors = !"error".equalsIgnoreCase(s);
                        }
                    } else {
                        // The name is actually the name
                        // Determine if it is the longest
                        int extra = Math.min(NAME_WHITESPACE.length(), s
                                .length());
                        // The padding width is the longest name, at least 5 for ERROR and at most
                        // the 18 spaces of NAME_WHITESPACE.
                        if (extra > longestNameLength) {
                            longestNameLength = extra;
                        }
                        names.add(s);
                    }
                }
                // Now determine the logger to this name
                if (synchronous) {
                    // synchronous wins if both modes are listed.
                    logger = new SynchronousLogger(destination);
                } else if (asynchronous) {
                    logger = new AsynchronousLogger(destination, true);
                } else {
                    // With no mode given, tracing is asynchronous and parameters are rendered on
                    // the calling thread.
                    logger = new AsynchronousLogger(destination, false);
                }
            } else {
                // Error: empty list not allowed anyway
                any = false;
            }
        } else {
            // Property is not even specified
            any = false;
        }
    }

    /**
     * A formatter for boolean arrays.
     */
    private static class BooleanArrayFormatter implements Formatter {

        public void append(StringBuffer buffer, Object object) {
            buffer.append('{');
            boolean[] array = (boolean[]) object;
            // Elements are separated by ", " inside braces, and an empty array gives {}. The other
            // primitive array formatters use the same layout.
            if (array.length > 0) {
                buffer.append(array[0]);
            }
            for (int i = 1; i < array.length; i++) {
                buffer.append(", ");
                buffer.append(array[i]);
            }
            buffer.append('}');
        }

    }

    /**
     * A formatter for byte arrays.
     */
    private static class ByteArrayFormatter implements Formatter {

        public void append(StringBuffer buffer, Object object) {
            buffer.append('{');
            byte[] array = (byte[]) object;
            if (array.length > 0) {
                buffer.append(array[0]);
            }
            for (int i = 1; i < array.length; i++) {
                buffer.append(", ");
                buffer.append(array[i]);
            }
            buffer.append('}');
        }

    }

    /**
     * A formatter for char arrays.
     */
    private static class CharArrayFormatter implements Formatter {

        /**
         * Render the specified <code>object</code> into the specified
         * <code>buffer</code>. Rather than simply appending them, the
         * character data is escaped on the assumption that the character data
         * might contain a newline character, or a quote character, or escape
         * characters, or control characters, or other bad things.
         * 
         * @param buffer The buffer to receive text
         * @param object The object for which text should be appended
         * @see Formatter
         */
        public void append(StringBuffer buffer, Object object) {
            buffer.append('"');
            char[] array = (char[]) object;
            for (int i = 0; i < array.length; i++) {
                char c = array[i];
                switch (c) {
                case '\b':
                    buffer.append("\\b");
                    break;
                case '\t':
                    buffer.append("\\t");
                    break;
                case '\n':
                    buffer.append("\\n");
                    break;
                case '\f':
                    buffer.append("\\f");
                    break;
                case '\r':
                    buffer.append("\\r");
                    break;
                case '\"':
                    buffer.append("\\\"");
                    break;
                case '\\':
                    buffer.append("\\\\");
                    break;
                default:
                    if (c < ' ' || c >= 0x7F) {
                        buffer.append("\\u");
                        String string = Integer.toHexString(c);
                        for (int j = string.length(); j < 4; j++) {
                            buffer.append('0');
                        }
                        buffer.append(string);
                    } else {
                        buffer.append(c);
                    }
                    break;
                }
            }
            buffer.append('"');
        }

    }

    /**
     * A formatter for short arrays.
     */
    private static class ShortArrayFormatter implements Formatter {

        public void append(StringBuffer buffer, Object object) {
            buffer.append('{');
            short[] array = (short[]) object;
            if (array.length > 0) {
                buffer.append(array[0]);
            }
            for (int i = 1; i < array.length; i++) {
                buffer.append(", ");
                buffer.append(array[i]);
            }
            buffer.append('}');
        }

    }

    /**
     * A formatter for int arrays.
     */
    private static class IntArrayFormatter implements Formatter {

        public void append(StringBuffer buffer, Object object) {
            buffer.append('{');
            int[] array = (int[]) object;
            if (array.length > 0) {
                buffer.append(array[0]);
            }
            for (int i = 1; i < array.length; i++) {
                buffer.append(", ");
                buffer.append(array[i]);
            }
            buffer.append('}');
        }

    }

    /**
     * A formatter for long arrays.
     */
    private static class LongArrayFormatter implements Formatter {

        public void append(StringBuffer buffer, Object object) {
            buffer.append('{');
            long[] array = (long[]) object;
            if (array.length > 0) {
                buffer.append(array[0]);
            }
            for (int i = 1; i < array.length; i++) {
                buffer.append(", ");
                buffer.append(array[i]);
            }
            buffer.append('}');
        }

    }

    /**
     * A formatter for float arrays.
     */
    private static class FloatArrayFormatter implements Formatter {

        public void append(StringBuffer buffer, Object object) {
            buffer.append('{');
            float[] array = (float[]) object;
            if (array.length > 0) {
                buffer.append(array[0]);
            }
            for (int i = 1; i < array.length; i++) {
                buffer.append(", ");
                buffer.append(array[i]);
            }
            buffer.append('}');
        }

    }

    /**
     * A formatter for double arrays.
     */
    private static class DoubleArrayFormatter implements Formatter {

        public void append(StringBuffer buffer, Object object) {
            buffer.append('{');
            double[] array = (double[]) object;
            if (array.length > 0) {
                buffer.append(array[0]);
            }
            for (int i = 1; i < array.length; i++) {
                buffer.append(", ");
                buffer.append(array[i]);
            }
            buffer.append('}');
        }

    }

    /**
     * The default formatter, the one that handles all sorts of data, including
     * arrays and object data.
     */
    private static class DefaultFormatter implements Formatter {

        /**
         * Render the specified <code>object</code> into the specified
         * <code>buffer</code>. Renders null, arrays, and other objects with
         * <code>toString()</code>.
         * 
         * @param buffer The buffer to receive text
         * @param object The object for which text should be appended
         * @see Formatter
         */
        public void append(StringBuffer buffer, Object object) {
            if (object == null) {
                buffer.append("null");
            } else {
                Class type = object.getClass();
                // Non-arrays go through StringBuffer.append(Object), which uses toString.
                if (!type.isArray()) {
                    // The default rendering should be best
                    buffer.append(object);
                } else {
                    Class componentType = type.getComponentType();
                    buffer.append(componentType.getName());
                    buffer.append("[]{");
                    // Primitive arrays have their own registered formatters, so only reference
                    // arrays are expected here. Any other array fails this cast, and Log.append
                    // reports the exception as <message>.
                    Object[] array = (Object[]) object;
                    if (array.length > 0) {
                        // Each element goes through Log.append and so uses the formatter for its
                        // own class. For example, String[] { "a", null } prints as
                        // java.lang.String[]{a, null}.
                        Log.append(buffer, array[0]);
                        for (int i = 1; i < array.length; i++) {
                            buffer.append(", ");
                            Log.append(buffer, array[i]);
                        }
                    }
                    buffer.append("}");
                }
            }
        }

    }

    /**
     * Formatter for AWT events.
     */
    private static class AWTEventFormatter implements Formatter {

        public void append(StringBuffer buffer, Object object) {
            buffer.append('{');
            AWTEvent event = (AWTEvent) object;
            buffer.append(event.paramString());
            buffer.append('}');
        }

    }

    /**
     * Formatter for AWT input events.
     */
    private static class InputEventFormatter implements Formatter {

        public void append(StringBuffer buffer, Object object) {
            buffer.append('{');
            buffer.append("[when ");
            InputEvent event = (InputEvent) object;
            // getWhen is in milliseconds since the epoch. Subtracting TIME_ZERO_MILLI gives
            // milliseconds since Log was initialized, comparable with the time column of trace
            // lines.
            buffer.append(event.getWhen() - TIME_ZERO_MILLI);
            buffer.append("] ");
            buffer.append(event.paramString());
            buffer.append('}');
        }

    }

    /**
     * Formatter for AWT action events.
     */
    private static class ActionEventFormatter implements Formatter {

        public void append(StringBuffer buffer, Object object) {
            buffer.append('{');
            buffer.append("[when ");
            ActionEvent event = (ActionEvent) object;
            // ActionEvent is not an InputEvent, so it needs its own formatter to get the same
            // relative timestamp.
            buffer.append(event.getWhen() - TIME_ZERO_MILLI);
            buffer.append("] ");
            buffer.append(event.paramString());
            buffer.append('}');
        }

    }

}
