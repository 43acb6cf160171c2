package com.velvera.ipmi.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.velvera.ipmi.lang.L;

/**
 * The rules the group jobs rest on: HostManager runs a command on each host the group tab allows,
 * one result per host, and a host that cannot be reached or logged in to fails alone.
 */
public class HostManagerTest {
	static final String HOST = System.getProperty("bmc.host", "127.0.0.1");
	/** an address where nothing answers */
	static final String NO_HOST = System.getProperty("nobmc.host", "127.0.0.70");

	/** Runs cmd through a HostManager of these hosts; returns what its observers see, in order. */
	static List<Object> run(HostManager manager, Command cmd) {
		final List<Object> seen = new ArrayList<Object>();
		// Each host produces two notifications: the host, then its Result.
		manager.addObserver((o, arg) -> seen.add(arg));
		manager.run(cmd);
		return seen;
	}

	static Host unreachable() {
		Host host = new Host(NO_HOST, "ADMIN", "ADMIN");
		// A one-second timeout with no retries keeps the unreachable host within the time bound
		// below.
		host.config.setTimeout(1);
		host.config.setRetry(0);
		return host;
	}

	@Test
	public void runTellsEachAllowedHostThenItsResultInOrder() {
		Command cmd = new Command() {
			public Result execute(Host host) {
				Result r = new Result(this, host);
				// The host at .3 fails, to show that a failure is reported in its own result.
				r.booleanResult = !host.getIp().endsWith(".3");
				return r;
			}
		};
		HostManager manager = new HostManager();
		Host a = new Host("10.0.0.1", "ADMIN", "ADMIN");
		Host b = new Host("10.0.0.2", "ADMIN", "ADMIN");
		Host c = new Host("10.0.0.3", "ADMIN", "ADMIN");
		manager.addHost("a", a);
		manager.addHost("b", b);
		manager.addHost("c", c);
		// the tabs allow only the systems selected in the window
		manager.setAllowTestForAll(false);
		manager.setAllowTest("a", true);
		manager.setAllowTest("c", true);

		List<Object> seen = run(manager, cmd);
		assertEquals(4, seen.size());
		assertSame(a, seen.get(0));
		assertSame(a, ((Result) seen.get(1)).host);
		assertSame(cmd, ((Result) seen.get(1)).command);
		assertTrue(((Result) seen.get(1)).booleanResult);
		assertSame(c, seen.get(2));
		assertSame(c, ((Result) seen.get(3)).host);
		assertFalse(((Result) seen.get(3)).booleanResult);

		// a system whose address changed is replaced under its name: only the new host runs
		manager.removeHost("c");
		Host c2 = new Host("10.0.0.4", "ADMIN", "ADMIN");
		manager.addHost("c", c2);
		seen = run(manager, cmd);
		assertEquals(4, seen.size());
		assertSame(a, seen.get(0));
		assertSame(c2, seen.get(2));
	}

	@Test
	public void aHostThatCannotBeReachedOrLoggedInFailsAloneInItsResult() {
		HostManager manager = new HostManager();
		manager.addHost("gone", unreachable());
		manager.addHost("badpw", new Host(HOST, "ADMIN", "wrong"));
		Host good = new Host(HOST, "ADMIN", "ADMIN");
		manager.addHost("good", good);

		long start = System.currentTimeMillis();
		List<Object> seen = run(manager, new CommandForGettingDeviceInfo());
		// All three hosts, including the unreachable one, must finish within 20 s.
		assertTrue("took " + (System.currentTimeMillis() - start) + " ms", System.currentTimeMillis() - start < 20000);
		// 3 hosts * 2 notifications = 6.
		assertEquals(6, seen.size());
		Result gone = (Result) seen.get(1), badpw = (Result) seen.get(3), ok = (Result) seen.get(5);
		assertFalse(gone.booleanResult);
		assertEquals(L.t("group.Cannot_connect_to_the_host"), gone.description);
		assertFalse(badpw.booleanResult);
		// The localized text is followed directly by the host address.
		assertEquals(L.t("group.Cannot_login_to") + HOST, badpw.description);
		assertTrue(ok.description, ok.booleanResult);
		assertSame(good, ok.host);
		assertTrue(ok.getSingleData(CommandForGettingDeviceInfo.DEVICE_INFO_OBJECT) != null);
	}

	@Test
	public void badOptionsFailBeforeAnyConnection() {
		// the host answers nothing: a command that tried to connect would report that instead
		Host host = unreachable();
		Command cmd = new CommandForSetGatewayIP();
		// Three octets fail the IP format check before any connection.
		cmd.setOption("10.0.0");
		assertEquals("IP format error", cmd.execute(host).description);
		cmd = new CommandForSetSubnetMask();
		cmd.setOption("255.255.0");
		assertEquals(L.t("group.Subnet_Mask_format_error"), cmd.execute(host).description);
		SnmpDestination destination = new SnmpDestination();
		// 4 is outside 1..3.
		destination.index = 4;
		destination.ip = "10.0.0.9";
		destination.mac = "00:11:22:33:44:55";
		cmd = new CommandForSetSNMPDestination();
		cmd.setOption(destination);
		assertEquals("Index range error (should be 1 to 3)", cmd.execute(host).description);
		cmd = new CommandForCreateAccount();
		// A String where an account is expected gives a parameter error.
		cmd.setOption("user");
		Result r = cmd.execute(host);
		assertFalse(r.booleanResult);
		assertEquals("Parameter error", r.description);
	}
}
