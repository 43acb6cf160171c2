/*
 * Splits a command line at its first "|" into a trimmed command part and a trimmed filter part.
 * The results are kept on one shared instance, so each call to check replaces the results of the
 * previous call.
 */
package com.velvera.ipmi.text;

class FilterProcessor {

    public String orginal;
    public String command;
    public String filter;
    public static FilterProcessor instance = new FilterProcessor();

    /**
     * Get the value of instance
     *
     * @return the value of instance
     */
    public static FilterProcessor getInstance() {
        return instance;
    }

    public boolean check(String command) {
        this.orginal = command;
        // Example: "list | grep x" gives "list" and "grep x", and "a|b|c" gives "a" and "b|c".
        // Without a pipe, command and filter keep their old values.
        if (command.indexOf("|") != -1) {
            int index = 0;
            index = command.indexOf("|");
            this.command = command.substring(0, index);
            this.filter = command.substring(index + 1, command.length());
            this.command = this.command.trim();
            this.filter = this.filter.trim();
            return true;
        }
        return false;
    }
}
