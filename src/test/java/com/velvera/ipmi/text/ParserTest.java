package com.velvera.ipmi.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * How the command line is matched against the Argument tree: literal and alternate values, index
 * placeholders checked by type, and the tokens left over for the command.
 */
public class ParserTest {

	/**
	 * A new parser for each call, so nothing carries over; reusedParserTakesAnotherIndex covers a
	 * shared parser.
	 */
	static Command parse(String... args) {
		Parser parser = new Parser();
		return parser.parse(parser.argumentRoot, args);
	}

	@Test
	public void leafTakesTheRestAsParameters() {
		Command command = parse("IPMI", "raw", "06", "01");
		assertTrue(command instanceof IPMIRawCommand);
		// The pre-parameters keep the tokens as typed, case included.
		assertEquals(Arrays.asList("IPMI", "raw"), command.getPreParameters());
		assertArrayEquals(new String[] { "06", "01" }, command.getParameters());
		// alternate value "sr" of "sensor", matched ignoring case
		assertTrue(parse("ipmi", "SR") instanceof IPMISensorCommand);
	}

	@Test
	public void indexPlaceholderTakesNumbersOnly() {
		Command command = parse("blade", "1,3", "status");
		assertTrue(command instanceof BladeStatusMultiCommand);
		assertEquals("1,3", command.getPreParameters().get(1));
		// "*" is taken as an index as well.
		assertTrue(parse("power", "*", "status") instanceof PowerSupplyStatusMultiCommand);
		// "x" is no number, so no node matches and parse gives null instead of throwing.
		assertNull(parse("blade", "x", "status"));
	}

	@Test
	public void reusedParserTakesAnotherIndex() {
		// the shell keeps one parser: the index typed first must not stick to the tree
		Parser parser = new Parser();
		assertTrue(parser.parse(parser.argumentRoot, new String[] { "blade", "1", "status" }) instanceof BladeStatusMultiCommand);
		assertTrue(parser.parse(parser.argumentRoot, new String[] { "blade", "2", "status" }) instanceof BladeStatusMultiCommand);
	}

	@Test
	public void unknownOrUnfinishedCommandGivesNull() {
		assertNull(parse("ipmi", "nosuch"));
		// "lan" alone is no leaf: stopping before the sub-command gives null too.
		assertNull(parse("ipmi", "lan"));
	}
}
