/*
 * Models one node in a tree of command-line arguments. Each node holds a name, a string value, a
 * help comment, a hidden flag, an optional Command, and an ordered list of follow-on Arguments in
 * nextArguments. One of the *_TYPE codes, STRING_TYPE by default, selects the validator that
 * validate() runs against the current value. Alternate values are extra strings kept in insertion
 * order. clearValue walks the tree downward.
 */
package com.velvera.ipmi.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public  class Argument {

    public static final int STRING_TYPE = 0;
    public static final int INTEGER_TYPE = 1;
    public static final int DATETIME_TYPE = 2;
    public static final int IP_TYPE = 3;
    public static final int MULTI_INTEGER_TYPE = 4;
    private String value;
    /**
     * Stored in insertion order; duplicates are kept as given.
     */
    ArrayList<String> alternateValue;
    private String name;
    private int argumentType = STRING_TYPE;
    /**
     * The list is raw; clearValue casts each element to Argument, so only Arguments should be
     * added.
     */
    ArrayList nextArguments;
    Command command;

    private String comment;
    private boolean isHidden = false;

    public Argument(String name, String value) {
        this(name, value, "");
    }

    public Argument(String name, String value, String comment) {
        this(name, value, comment, null);
    }

    /**
     * Both lists start empty, so the add methods work at once. The other constructors default the
     * comment to "" and the command to null.
     */
    public Argument(String name, String value, String comment, Command command) {
        this.name = name;
        this.value = value;
        this.comment = comment;
        this.command = command;

        nextArguments = new ArrayList();
        alternateValue = new ArrayList();
    }

    public void addAlternateValue(String alternate) {
        alternateValue.add(alternate);
    }

    public ArrayList<String> getAlternateValue() {
        return alternateValue;
    }

    /**
     * Joins the entries with commas and wraps them in parentheses, so ["on","off"] becomes
     * "(on,off)". An empty list gives "", and so does a single empty string, because the
     * parentheses are added only when the joined text is non-empty.
     */
    public String getAlternateValueString()
    {
        if(alternateValue.size() == 0)
            return "";
        String sts = "";
        for (int i = 0; i < alternateValue.size(); i++) {
            sts += alternateValue.get(i);
            if (i != (alternateValue.size() - 1)) {
                sts += ",";
            }
        }
        if(sts.length()!=0)
            sts = "(" + sts + ")";
        return sts;
    }
   
    /**
     * Resets the value to "" only for INTEGER_TYPE nodes; values of other types are kept. It then
     * recurses depth-first through every next argument, so calling it on a root clears integer
     * values across the whole subtree.
     */
    public void clearValue(){
    	
        if(argumentType==INTEGER_TYPE)
            value="";
        
        if(nextArguments!=null){
    		for(int i=0;i<nextArguments.size();i++)
    		{
    			Argument na=(Argument)nextArguments.get(i);
    			na.clearValue();
    		}
        }
    }
    
    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public void setArgumentType(int argumentType) {
        this.argumentType = argumentType;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public String getValue() {
        return value;
    }

    public void addNextArgument(Argument argument) {
        nextArguments.add(argument);
    }

    public ArrayList getNextArguments() {
        return this.nextArguments;
    }

    public String getName() {
        return name;
    }

    public Command getCommand() {
        return this.command;
    }

    public int getArgumentType() {
        return argumentType;
    }

    public String getComment() {
        return comment;
    }

    public boolean getIsHidden() {
        return isHidden;
    }

    /**
     * A type code with no case here gets false without any value check, so setArgumentType must
     * use one of the four handled codes for validation to pass.
     */
    public boolean validate() {
        boolean valid = false;
        switch (argumentType) {
            case STRING_TYPE:
                valid = validateString();
                break;
            case INTEGER_TYPE:
                valid = validateInteger();
                break;
            case DATETIME_TYPE:
                valid = validateDateTime();
                break;
            case IP_TYPE:
                valid = validateIP();
                break;
            default:
                valid = false;
        }

        return valid;
    }

    public boolean validateString() {
        // A non-empty string is valid, including one that is only whitespace.
        if (value.length() != 0) {
            return true;
        }

        return false;
    }

    public boolean validateIP() {
        // matches() requires the whole value to be four dot-separated groups of one to three
        // digits. Only that shape is tested, so leading or trailing spaces fail, while group
        // values are not range-checked.
        Pattern p = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
        Matcher m = p.matcher(value);
        return m.matches();
    }

    public boolean validateInteger() {
        int ret = MultiInteger.validateInteger(value);
        // 99 marks an invalid integer
        if(ret==99)
             return false;
        return true;
    }

    public boolean validateDateTime() {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
            // rolling them into the next unit. parse(String) reads from the start of the text, so
            // extra characters after a valid timestamp are still accepted.
            formatter.setLenient(false);
            formatter.parse(value);
        } catch (ParseException pe) {
            return false;
        }

        return true;
    }
}
