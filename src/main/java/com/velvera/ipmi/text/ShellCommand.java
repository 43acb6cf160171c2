/*
 * Runs the interactive IPMI shell. execute prints a banner, may start the trap receiver, registers
 * the current host, builds a Parser that also serves as tab completor, and binds the '<', '>' and
 * '!' keys on a jline ConsoleReader. It then reads lines until end of input or "exit". Each line
 * goes through history listing or recall, help, delay and output-filter handling before
 * processCommand tokenizes, parses and runs it. The shared config is the target host for prompts,
 * hotkeys and commands, and only commands that ran without an exception enter commandHistory.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ConfigAccessor;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIOEMLocCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.loc.TagLocSDR;
import com.velvera.ipmi.trap.Receiver;
import com.velvera.ipmi.trap.Trap;
import com.velvera.ipmi.trap.TrapReceiverListener;
import com.velvera.ipmi.util.HTMLUtils;
import com.velvera.ipmi.util.ImageFrame;
import com.velvera.ipmi.util.OpenURI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jline.ConsoleReader;
import jline.History;

public class ShellCommand extends SuperBladeCommand implements TrapReceiverListener {

    /**
     * Shared prompt builder; getPrompt points it at config before each status refresh.
     */
    StatusPrompt statusPrompt;
    /**
     * Shell start moment, used for the "Time Elapsed" line in help output.
     */
    Calendar startTime;
    /**
     * Replaced by newParser and used both for parsing and as the ConsoleReader completor.
     */
    Parser parser;

    /**
     * 存放用户输入的历史命令
     */
    ArrayList commandHistory;
    /**
     * Last offset requested through a "\n" recall, as set by lastCommand.
     */
    int commandHistoryIndex = 0;
    ConsoleReader reader = null;

    /**
     * The prompt properties are loaded once here, before the first prompt is built.
     */
    public ShellCommand() {
        commandHistory = new ArrayList();
        startTime = Calendar.getInstance();
        statusPrompt = StatusPrompt.getInstance();
        statusPrompt.loadProperties();

    }

    @Override
    public void runCommand() {
    }

    /**
     * The "trap" key comes from SMCIPMITool.properties in the working directory. This shell is
     * added as listener whatever that setting is, but the receiver is started only when the value
     * is "on".
     */
    public void startTrapReceiver() {
        String trapString = new ConfigAccessor(".", "SMCIPMITool.properties").getProperty("trap");
        Receiver.getInstance().addTrapReceiverListener(this);
        if ("on".equalsIgnoreCase(trapString)) {
            if (Receiver.getInstance().startReceiver()) {
                MOut.println("Trap Receiver Started");
            }
            else {
                MOut.println("Start Trap Receiver failed");
            }
        }
    }

    @Override
    public void action(Trap trap) {
        MOut.println("");
        printPrompt();
        if (Receiver.getInstance().getTrapCollector().getTraps().size() == 1) {
            MOut.print("Info: Use \"trap\" command for detail.");
        }
    }

    /**
     * Builds the prompt suffix from the trap count, e.g. three traps give " [!Trap(3)]" and none
     * give "".
     */
    public String trapStatusForPrompt() {
        ArrayList trapList = Receiver.getInstance().getTrapCollector().getTraps();
        String string = "";
        if (trapList.size() == 0) {
            return string;
        }
        string = " [!Trap(" + trapList.size() + ")]";
        return string;
    }

    public void execute() throws Exception {
        FilterProcessor filterProcessor = FilterProcessor.getInstance();

        SuperBladeTool.ver();
        MOut.println("Press Ctrl+D or \"exit\" to exit");
        MOut.println("Press \"?\" or \"help\" for help");
        MOut.println("Press TAB for command completion");
        MOut.println("Press UP and DOWN key for command history");
        startTrapReceiver();
        // Registering the starting host lets the '<' and '>' hotkeys cycle back to it.
        HostCenter.getInstance().addHost(config);

        // The parser must exist before the reader is built, because it is installed as the
        // completor.
        newParser();

        try {
            reader = new ConsoleReader();
            reader.addCompletor(parser);
            reader.setBellEnabled(false);
            // '<' switches to the previous known host. It checks connectability first and only on
            // success copies IP, user name and password into the shared config, so the next prompt
            // and commands target that host.
            reader.addTriggeredAction('<', new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    IPMIInterfaceConfig host = HostCenter.getInstance().PreviousHost();
                    if (host == null) {
                        return;
                    }
                    if (!ChangeHostCommand.checkIfConnectable(host.getIp())) {
                        MOut.println("");
                        MOut.println("Cannot connect to " + host.getIp());
                        MOut.print(getPrompt());
                        return;
                    }
                    MOut.println("");
                    config.setIp(host.getIp());
                    config.setUserName(host.getUserName());
                    config.setPassword(host.getPassword());
                    MOut.print(getPrompt());
                }
            });
            // '>' does the same as '<' but moves to the next known host.
            reader.addTriggeredAction('>', new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    IPMIInterfaceConfig host = HostCenter.getInstance().nextHost();
                    if (host == null) {
                        return;
                    }
                    if (!ChangeHostCommand.checkIfConnectable(host.getIp())) {
                        MOut.println("");
                        MOut.println("Cannot connect to " + host.getIp());
                        MOut.print(getPrompt());
                        return;
                    }
                    MOut.println("");
                    config.setIp(host.getIp());
                    config.setUserName(host.getUserName());
                    config.setPassword(host.getPassword());
                    MOut.print(getPrompt());
                }
            });

            // '!' prints the tag location of the current host without touching the input line.
            reader.addTriggeredAction('!', new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    MOut.println("");
                    MOut.println(getTagLoc() + "\n");
                    MOut.print(getPrompt());
                }
            });

            // Only affects the jline up/down history, not the commandHistory list used by "/" and
            // "\".
            setCommandHistory(reader);

        }
        catch (Exception re) {
            MOut.println("Create ConsoleReader fail " + re.toString());
            throw re;
        }

        while (true) {
            String input = null;
            try {
                // The prompt is rebuilt for every line, which queries the host each time.
                input = reader.readLine(getPrompt());
                // Sends the typed line through MOut with screen output turned off, so it reaches
                // MOut's other output without being echoed twice.
                MOut.isPrintToScreen = false;
                MOut.println(input);
                MOut.isPrintToScreen= true;
            }
            catch (IOException ioe) {
            }

            // A null line, from Ctrl+D or a swallowed IOException, ends the loop.
            if (input == null) {
                break;
            }

            if (input.trim().equalsIgnoreCase("exit")) {

                break;
            }

            // Command History
            if (input.trim().equals("/")) {
                printCommandHistory();
                continue;
            }
            // "\n" replaces the input with an earlier command. An invalid index yields "", which
            // processCommand ignores.
            if (input.trim().startsWith("\\")) {
                input = lastCommand(input);
            }

            // Help is handled here as well as in processCommand, so it skips the filter check.
            if (input.trim().equalsIgnoreCase("help") || input.trim().equalsIgnoreCase("?")) {
                parser.helpPrintAvailableCommand(parser.argumentRoot);
                printRuntimeAndHelp();
                continue;
            }

            if (input.trim().startsWith("delay")) {
                delay(input);
                continue;
            }

            try {
                // When the line carries a filter, output is filtered while only the command part
                // runs. Filtering is switched off again after the command returns normally.
                if (filterProcessor.check(input)) {
                    MOut.setFilterString(filterProcessor.filter);
                    MOut.setFilterEnabled(true);
                    processCommand(filterProcessor.command);
                }
                else {
                    processCommand(input);
                }
                MOut.setFilterEnabled(false);
            }
            catch (Exception e) {
                MOut.println(e.getMessage());
                
                continue;
            }
        }

        // On exit the receiver is stopped, and debug_level is reset to 0 in the properties file
        // before the JVM exits.
        if (Receiver.getInstance().isStart) {
            Receiver.getInstance().stopReceiver();
        }
        MOut.println("bye");
        new ConfigAccessor(".", "SMCIPMITool.properties").setProperty("debug_level", "0");
        System.exit(0);
        statusCode = 0;
    }

    /**
     * For "delay 500", the first token is skipped and the thread sleeps 500 ms. A missing argument
     * returns silently, a non-integer prints a message, and an interrupt just ends the sleep
     * early.
     */
    private void delay(String input) {
        StringTokenizer st = new StringTokenizer(input, " ");
        String inputs = null;
        st.nextToken();
        try {
            inputs = st.nextToken();
        }
        catch (Exception e) {
            return;
        }
        if (inputs == null) {
            return;
        }

        int ms;
        try {
            ms = Integer.parseInt(inputs);
        }
        catch (NumberFormatException e) {
            MOut.println("The parameter must be integer");
            return;
        }
        try {
            Thread.sleep(ms);
        }
        catch (InterruptedException ie) {

        }

    }

    /**
     * History is persisted to SMCIPMITool.history in the working directory only when the "history"
     * property is "on".
     */
    private void setCommandHistory(ConsoleReader re) throws IOException {
        String commandHistory = new ConfigAccessor(".", "SMCIPMITool.properties").getProperty("history");
        if (!"on".equalsIgnoreCase(commandHistory)) {
            return;
        }
        re.setHistory(new History(new File("SMCIPMITool.history")));
    }

    /**
     * Builds a fresh parser and adds plug-in commands to its argument tree.
     */
    public void newParser() {
        parser = new Parser(true);
        parser.loadPlugInCommands();
    }

    public void printPrompt() {
        MOut.print(getPrompt());
    }

    /**
     * When a system GUID is found for the IP, the status prompt is refreshed with debug output
     * paused and supplies the text. Otherwise a message is printed and the prompt holds only the
     * trap suffix. For example, an unreachable host with two traps gives " [!Trap(2)]>".
     */
    public String getPrompt() {
        String prompt = "";
        if (IPMIMessagingCommand.getSystemGUIDByIP(config.getIp()) != null) {
            statusPrompt.setIPMIInterfaceConfig(config);

            try {
                GlobalDefine.PAUSE_DEBUG = true;

                boolean updated = statusPrompt.updateStatus();
                GlobalDefine.PAUSE_DEBUG = false;
                if (!updated) {
                    MOut.println("Cannot login to " + config.getIp());

                }
            }
            catch (Exception e) {
                MOut.println("Cannot login to " + config.getIp());

            }

            prompt = statusPrompt.getPromptString();
        }
        else {
            MOut.println("Cannot connect to " + config.getIp());

        }

        prompt = prompt + trapStatusForPrompt() + ">";
        return prompt;
    }

    /**
     * Opens a session through the controller chosen by IPMIVersion for config and reads the
     * tag-location SDR. It returns its short formatted string, or "" when no interface starts or
     * no data is found. The session is closed after the read attempt.
     */
    public String getTagLoc() {
        String taglocString = "";

        ISessionController criController = IPMIVersion.getSessionController(config);
        IPMIOEMLocCommand cmd = new IPMIOEMLocCommand(null);

        IPMINetworkInterface intface = criController.startup(config);

        if (intface == null) {
            return "";

        }

        cmd.setIPMIInterface(intface);

        try {

            TagLocSDR data = cmd.getTagLocSDR();
            if (data != null) {
                taglocString = data.tagLoc.toShortFormatedString();
            }
            else {
                MOut.println("No Tag info");
            }

        }
        catch (IPMIException ipmie) {
            MOut.println("No Tag info");
        }

        criController.closeSession();

        return taglocString;
    }

    /**
     * Opens the board model web link in a browser, using the same session pattern as getTagLoc.
     * The returned picLink stays "", and any exception from the lookup or opening is ignored.
     */
    public String showSpec() {
        String picLink = "";

        ISessionController criController = IPMIVersion.getSessionController(config);
        IPMIOEMCommand cmd = new IPMIOEMCommand(null);

        IPMINetworkInterface intface = criController.startup(config);

        if (intface == null) {
            return "";
        }

        cmd.setIPMIInterface(intface);

        try {
            String rnt = cmd.getBoardModelWebLink();
            if (rnt != null) {
                OpenURI.openURL(rnt);
            }
        }
        catch (Exception e) {

        }

        criController.closeSession();
        return picLink;
    }

    /**
     * Like showSpec, but extracts a picture link from the web link and shows it in an ImageFrame.
     */
    public String showPic() {
        String picLink = "";

        ISessionController criController = IPMIVersion.getSessionController(config);
        IPMIOEMCommand cmd = new IPMIOEMCommand(null);

        IPMINetworkInterface intface = criController.startup(config);

        if (intface == null) {
            return "";
        }

        cmd.setIPMIInterface(intface);

        try {
            String rnt = cmd.getBoardModelWebLink();
            if (rnt != null) {
                rnt = HTMLUtils.extractPicLink(rnt);

                if (rnt != null) {
                    new ImageFrame(rnt);
                }
            }
        }
        catch (Exception e) {

        }

        criController.closeSession();
        return picLink;
    }

    /**
     * "\1" recalls the newest command, "\2" the one before, and so on. With history [a, b, c],
     * "\2" gives index 3-2=1, which is "b". "\0", negatives and "\4" return "", and the number is
     * parsed from the text after the first character.
     */
    private String lastCommand(String input) {
        String rnt = "";
        if (commandHistory.size() == 0) {
            return rnt;
        }

        String inputs = input.substring(1);
        int i = 0;
        try {
            i = Integer.parseInt(inputs);
        }
        catch (NumberFormatException e) {
            MOut.println("number parse error!");
            return rnt;
        }
        commandHistoryIndex = i;

        if (commandHistoryIndex <= 0) {
            return rnt;
        }
        if (commandHistory.size() - commandHistoryIndex < 0) {
            return rnt;
        }
        rnt = (String) commandHistory.get(commandHistory.size() - commandHistoryIndex);

        // Echoes the recalled command, then pauses half a second before it runs.
        MOut.println(rnt);
        try {
            Thread.sleep(500);
        }
        catch (InterruptedException e) {

        }
        return rnt;
    }

    private void printRuntimeAndHelp() {
        // Memory figures are in KB, and available memory is max heap minus currently used heap.
        String usedmemString = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 + "K";
        String freememString = Runtime.getRuntime().freeMemory() / 1024 + "K";
        String totalmemString = (Runtime.getRuntime().totalMemory()) / 1024 + "K";
        String maxmemString = Runtime.getRuntime().maxMemory() / 1024 + "K";
        String availableMem = (Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())) / 1024 + "K";

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        MOut.println("Runtime Info:");
        MOut.printf("%-20s \t %-20s \n", "Host IP", config.getIp());
        MOut.printf("%-20s \t %-20s \n", "Username", config.getUserName());
        MOut.printf("%-20s \t %-20s \n", "Java Version", System.getProperty("java.vm.version"));
        MOut.printf("%-20s \t %-20s \n", "Used Memory", usedmemString);
        MOut.printf("%-20s \t %-20s \n", "Max Available Memory", availableMem);
        MOut.printf("%-20s \t %-20s \n", "Current Time", dateFormat.format(Calendar.getInstance().getTime()));
        MOut.printf("%-20s \t %-20s \n", "Time Elapsed", ShellCommand.timeDiff(startTime, Calendar.getInstance()));
        if (MOut.isRecord) {
            MOut.printf("%-20s \t %-20s \n", "Record File", MOut.recordFilename);
        }
        MOut.printf("%-20s \t %-20s \n", "Trap Receiver", Receiver.getInstance().isStart ? "Running" : "Stopped");

        MOut.println("");
        MOut.println("Press Ctrl+D or \"exit\" to exit");
        MOut.println("Press \"?\" or \"help\" for help");
        MOut.println("Press TAB for command completion");
        MOut.println("Press UP and DOWN key for command history");
    }

    /**
     * Example: 90061000 ms is 90061 s, which is 1501 min or 25 h, giving "1d 1h 1m". Seconds are
     * computed but not part of the result.
     */
    public static String timeDiff(Calendar start, Calendar finish) {
        long diff = finish.getTimeInMillis() - start.getTimeInMillis();

        long allSeconds = diff / 1000;
        long d = diff / 1000 / 60 / 60 / 24;
        long h = diff / 1000 / 60 / 60 % 24;
        long m = diff / 1000 / 60 % 60;
        long s = diff / 1000 % 60;
        return d + "d " + h + "h " + m + "m";
    }

    /**
     * Help and delay are rechecked here because a filtered line reaches this method directly with
     * only its command part.
     */
    public void processCommand(String command) {
        if (command.length() == 0) {
            return;
        }

        if (command.trim().equalsIgnoreCase("help") || command.trim().equalsIgnoreCase("?")) {
            parser.helpPrintAvailableCommand(parser.argumentRoot);
            printRuntimeAndHelp();
            return;
        }

        if (command.trim().startsWith("delay")) {
            delay(command);
            return;
        }

        ArrayList matchList = new ArrayList();

        // Split on whitespace, keeping double-quoted parts together
        Pattern regex = Pattern.compile("\".*?\"|\\S+");
        // "set name \"a b\" x" gives [set, name, a b, x]. A quote only groups when it starts a
        // token, so x"a b" splits into x"a and b".
        Matcher regexMatcher = regex.matcher(command);

        while (regexMatcher.find()) {
            String tmp = regexMatcher.group();
            // Strips the surrounding quotes so the argument value holds just the inner text.
            if (tmp.startsWith("\"") && tmp.endsWith("\"")) {
                tmp = tmp.substring(1, tmp.length() - 1);
            }

            matchList.add(tmp);

        }

        String[] strings = new String[matchList.size()];
        matchList.toArray(strings);

        Command cmd;

        // Clears values left in the argument tree by the previous command before parsing the new
        // tokens.
        parser.argumentRoot.clearValue();
        cmd = parser.parse(parser.argumentRoot, strings);

        // A null result means no runnable command matched, and nothing is executed or recorded.
        if (cmd == null) {
            return;
        }

        try {
            // The command receives the shared host config and this parser before it runs.
            cmd.setConfig(config);
            cmd.setOriginalParser(parser);
            cmd.execute();
            MOut.println("");
            // Only commands whose execute returns without throwing are added to history.
            commandHistory.add(command);
        }
        catch (Exception e) {
            MOut.println(e.getMessage());
        }

    }

    /**
     * Lists the newest entry first, numbered to match "\n" recall, and shows at most 20 entries
     * because the loop stops after i reaches 19.
     */
    public void printCommandHistory() {
        if (commandHistory.size() == 0) {
            MOut.println("Command history empty");
            return;
        }
        MOut.println("Command History:");
        for (int i = 0; i < commandHistory.size(); i++) {

            MOut.printf("(%2d) %-20s \t : %s \n", i + 1, "\\" + (i + 1), commandHistory.get(commandHistory.size() - i - 1));
            if (i == 19) {
                break;
            }
        }
    }

    /**
     * Runs the tokenizing regex on a sample line and prints each token, with the quoted part
     * printed as one unquoted token.
     */
    public static void main(String argv[]) {
        String subjectString = "1 2 3 4 \"asdf asd fasdfa sdf\" ";
        Pattern regex = Pattern.compile("\".*?\"|\\S+");
        Matcher regexMatcher = regex.matcher(subjectString);
        while (regexMatcher.find()) {
            String tmp = regexMatcher.group();

            if (tmp.startsWith("\"") && tmp.endsWith("\"")) {
                tmp = tmp.substring(1, tmp.length() - 1);
            }
            MOut.println(tmp);
        }
    }
}
