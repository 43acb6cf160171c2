/*
 * Tests how DeviceFile reads, changes and writes the window's configuration file. Each test writes
 * a properties file under a temporary folder, loads it through LoadFromFile, changes systems or
 * groups, then checks the device, group and member lists that the getters return. System lines
 * have the form name=ip:description:layout and group lines have the form
 * !name=member;member:description. A headless window is installed before each test because
 * DeviceFile flags configuration changes on the window's toolbar.
 */
package EvriVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The main window's configuration (its systems and groups, IPMIView.properties) through the
 * DeviceFile it keeps them in: what the window adds, joins, saves and reads back at its next start,
 * and how modifying and deleting systems and groups change the file's lines.
 */
public class DeviceFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Path of the configuration file without its extension; LoadFromFile and SaveToFile take it in
	 * this form and add ".properties" themselves.
	 */
	String base;

	@Before
	public void setUp() throws Exception {
		HeadlessWindow.install(2);
		base = new File(folder.getRoot(), "IPMIView").getPath();
	}

	@After
	public void tearDown() {
		// Clears the shared window instance so that no test sees the window of the test before it.
		HeadlessWindow.remove();
	}

	/** Writes lines as the configuration file and reads it the way the window does at start. */
	DeviceFile load(String... lines) throws Exception {
		FileWriter out = new FileWriter(base + ".properties");
		for (String line : lines) {
			out.write(line + "\n");
		}
		out.close();
		DeviceFile file = new DeviceFile();
		file.LoadFromFile(base);
		return file;
	}

	@Test
	public void savedSystemsAndGroupsComeBackAtTheNextStart() {
		DeviceFile file = new DeviceFile();
		file.LoadFromFile(base);
		// Loading a file that does not exist creates it, and the device list starts empty.
		assertTrue(new File(base + ".properties").exists());
		assertEquals(List.of(), file.getDeviceVector(null));

		file.addDevice("bmc41", "127.0.0.41", "first stand-in");
		file.addDevice("bmc42", "127.0.0.42", "second stand-in");
		file.addGroup("rack1", "first rack");
		file.joinGroup("rack1", "bmc42");
		// Adding or joining sets the window-wide changed flag, and a successful save clears it
		// again.
		assertTrue(EvriVex_2.configurationChanged);
		assertTrue(file.SaveToFile(base));
		assertFalse(EvriVex_2.configurationChanged);

		DeviceFile again = new DeviceFile();
		again.LoadFromFile(base);
		assertEquals(List.of("bmc41", "bmc42"), again.getDeviceVector(null));
		assertEquals(List.of("rack1", "first rack"), again.getGroupVector(null));
		assertEquals(List.of("bmc42"), again.getDeviceVector("rack1"));
		// getDevice gives name, IP, description and layout, and the layout is "" when it was never
		// set.
		assertEquals(List.of("bmc41", "127.0.0.41", "first stand-in", ""), again.getDevice("bmc41"));
		assertEquals("127.0.0.42", again.hostnameToIP("bmc42"));
	}

	@Test
	public void modifyingASystemKeepsItsLayoutAndFollowsItIntoItsGroups() throws Exception {
		DeviceFile file = load("a=10.0.0.1:old:LAYOUT", "b=10.0.0.2:", "!g=a;b:group g", "!h=a:group h");
		// The arguments are the new name, IP and description, followed by the old ones; the old
		// line's layout (LAYOUT) moves to c.
		file.modifyDevice("c", "10.0.0.3", "new", "a", "10.0.0.1", "old");
		assertEquals(List.of("c", "10.0.0.3", "new", "LAYOUT"), file.getDevice("c"));
		assertEquals(List.of(), file.getDevice("a"));
		// c replaces a in every group that held a, so g goes from a;b to b,c and h goes from a to
		// c.
		assertEquals(List.of("b", "c"), file.getDeviceVector("g"));
		assertEquals(List.of("c"), file.getDeviceVector("h"));
		assertEquals(List.of("g", "group g", "h", "group h"), file.getGroupVector(null));
	}

	@Test
	public void groupMembersAreMatchedAsWholeNames() throws Exception {
		// "web" is part of the system "web2" and of the group name "webfarm"
		DeviceFile file = load("web=10.0.0.1:", "web2=10.0.0.2:", "!webfarm=web2;web:farm", "!web=web2:web");
		// Only the whole member "web" may be removed; web2 and the group named "web" are left as
		// they are.
		file.disjoinGroup("webfarm", "web");
		assertEquals(List.of("web2"), file.getDeviceVector("webfarm"));

		file.joinGroup("webfarm", "web");
		file.modifyDevice("www", "10.0.0.1", "", "web", "10.0.0.1", "");
		assertEquals(List.of("web2", "www"), file.getDeviceVector("webfarm"));
		assertEquals(List.of("web2"), file.getDeviceVector("web"));

		file.deleteDevice("www", "10.0.0.1", "");
		assertEquals(List.of("web2"), file.getDeviceVector(null));
		// Deleting a system removes its own line and its group memberships, but a group whose name
		// equals the system's old name stays.
		assertEquals(List.of("webfarm", "farm", "web", "web"), file.getGroupVector(null));
		assertEquals(List.of("web2"), file.getDeviceVector("webfarm"));
	}

	@Test
	public void aSemicolonInTheGroupDescriptionStaysThereWhenTheLastMemberGoes() throws Exception {
		DeviceFile file = load("a=10.0.0.1:", "b=10.0.0.2:", "!g=a;b:rack 1; row 2");
		// The semicolon in the description must not be read as a member separator when the member
		// list is rewritten.
		file.modifyDevice("c", "10.0.0.2", "", "b", "10.0.0.2", "");
		assertEquals(List.of("a", "c"), file.getDeviceVector("g"));
		file.deleteDevice("c", "10.0.0.2", "");
		assertEquals(List.of("a"), file.getDeviceVector("g"));
		assertEquals(List.of("g", "rack 1; row 2"), file.getGroupVector(null));
	}

	@Test
	public void renamingOrDeletingAGroupKeepsItsSystems() throws Exception {
		DeviceFile file = load("a=10.0.0.1:", "b=10.0.0.2:", "!g=a;b:old");
		file.modifyGroup("r", "new", "g", "old");
		assertEquals(List.of("r", "new"), file.getGroupVector(null));
		assertEquals(List.of("a", "b"), file.getDeviceVector("r"));

		file.deleteGroup("r");
		// After the real group is gone, deleting IPMI_DOMAIN leaves no group, yet that name still
		// lists every system.
		file.deleteGroup(GlobalDefine.IPMI_DOMAIN);
		assertEquals(List.of(), file.getGroupVector(null));
		assertEquals(List.of("a", "b"), file.getDeviceVector(GlobalDefine.IPMI_DOMAIN));
	}

	@Test
	public void blankAndCommentLinesAreNoSystems() throws Exception {
		DeviceFile file = load("a=10.0.0.1:", "", "# rack 2", "b=10.0.0.2:");
		assertEquals(List.of("a", "b"), file.getDeviceVector(null));
	}

	@Test
	public void aSystemLineWithoutDescriptionOrLayoutGivesEmptyFields() throws Exception {
		// A line with no colon gives an empty description and an empty layout, not an error.
		DeviceFile file = load("a=10.0.0.1", "b=10.0.0.2:desc");
		assertEquals(Arrays.asList("a", "10.0.0.1", "", ""), file.getDevice("a"));
		assertEquals(Arrays.asList("b", "10.0.0.2", "desc", ""), file.getDevice("b"));
		assertEquals("10.0.0.1", file.hostnameToIP("a"));
	}
}
