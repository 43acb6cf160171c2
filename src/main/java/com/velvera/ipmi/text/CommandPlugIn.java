package com.velvera.ipmi.text;

/**
 * A command loaded as a plug-in (a jar with a same-named .properties file naming the class, see
 * PlugInJarClassLoader) or built in like "sol". It names its own tree node and says in which modes
 * it is offered.
 */
public abstract class CommandPlugIn extends Command {

    /**
     * Shown in help as the node's name, e.g. "sol".
     */
    public abstract String getName();

    /**
     * The token that selects the command.
     */
    public abstract String getValue();

    /**
     * Text shown next to the command's name in help; the other nodes' comments are not shown here.
     */
    public abstract String getComment();

    /**
     * A second token that selects the command, or null.
     */
    public abstract String getAlternateValue();

    /**
     * True if the command is offered in CLI mode; the shell mode is answered separately, so a
     * command may be offered in one or both.
     */
    public abstract boolean isSupportCLIMode();

    public abstract boolean isSupportShellMode();
}
