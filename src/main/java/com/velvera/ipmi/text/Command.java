package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.util.ArrayList;

/**
 * Base of every command of the command line tool. The Parser gives the leaf's command the tokens
 * that led to it (preParameters, e.g. [ipmi, raw]) and the tokens after it (parameters, e.g. [6,
 * 1]); the caller sets the target BMC (config) and runs execute. statusCode is the tool's exit
 * code, 0 on success.
 */
public abstract class Command {

    protected IPMIInterfaceConfig config;

    /**
     * Null after clearParameter, so commands must check for null before reading it.
     */
    protected String[] parameters;

    protected ArrayList<String> preParameters;

    /**
     * Starts at 0, so a command that never sets it reports success.
     */
    protected int statusCode = 0;

    /**
     * Lets a command reach the whole command tree, as "list" does for help.
     */
    protected Parser originalParser;

    public abstract void execute() throws Exception;

    /**
     * Words offered by tab completion after this command; null offers none.
     */
    public String[] getSubCommandsForTabCompletion() {
        // Subclasses override this to offer words. Returning null offers none.
        return null;
    }

    public void clearParameter() {
        parameters = null;
    }

    public void setConfig(IPMIInterfaceConfig config) {
        this.config = config;
    }

    public IPMIInterfaceConfig getConfig() {
        return config;
    }

    public void setParameters(String[] parameters) {
        this.parameters = parameters;
    }

    public String[] getParameters() {
        return parameters;
    }

    public void setPreParameters(ArrayList<String> preParameters) {
        this.preParameters = preParameters;
    }

    public ArrayList<String> getPreParameters() {
        return preParameters;
    }

    public void setOriginalParser(Parser originalParser) {
        this.originalParser = originalParser;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
