/*
 * Calls XmlLoader against the shared LoopbackServer, started once in @BeforeClass, and checks
 * version info, events, account lookup, categories and personal bests. Each test that needs data
 * signs up its own user with a nanoTime suffix. The tests therefore share the server but not
 * accounts, and can run in any order.
 */
package com.braretia.android.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braretia.android.Credentials;
import com.braretia.android.ui.activity.history.fragment.PersonalBest;
import com.braretia.android.xml.data.AppUpdateInfo;
import com.braretia.android.xml.data.CategoryGroup;
import com.braretia.server.LoopbackServer;
import com.braretia.server.StandInServer;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlLoaderTest {
	/**
	 * Kept so that a test can publish a version file before the loader asks for it.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = LoopbackServer.shared();
	}

	@Test
	public void theVersionFileFillsTheUpdateInfo() throws Exception {
		// publishVersion has to come first. The loader must then return the package name, version,
		// message and button text unchanged.
		server.publishVersion("com.example.versioned", 42, "Version 42 is out", "Update now");
		AppUpdateInfo info = XmlLoader.getVersionInfo("com.example.versioned");
		assertEquals(42, info.getVersion());
		assertEquals("com.example.versioned", info.getPackageName());
		assertEquals("Version 42 is out", info.getMessage());
		assertEquals("Update now", info.getButtonText());
	}

	@Test
	public void aPackageWithoutAVersionFileFails() {
		try {
			// For a package with no version file the loader throws XmlException; reaching fail()
			// means it returned normally.
			XmlLoader.getVersionInfo("com.example.unpublished");
			fail();
		} catch (XmlException expected) {
		}
	}

	@Test
	public void eventsNeedAValidLogin() throws Exception {
		Credentials credentials = LoopbackServer.signUp("events" + System.nanoTime());
		// The run, which ended about an hour ago, gives the account a track on the server before
		// the events are read.
		LoopbackServer.upload(credentials, "Running", System.currentTimeMillis() - 3600000, 60, 3);
		assertTrue(XmlLoader.getEvents(credentials, false).isExpanded());
		// not expanded: the events screen then prompts for the account
		assertFalse(XmlLoader.getEvents(LoopbackServer.credentials(credentials.getEmail(), "wrong"), false).isExpanded());
		// Neither value of the flag lists an event for this 60 s run.
		assertEquals(0, XmlLoader.getEvents(credentials, true).getEvents().size());
		assertEquals(0, XmlLoader.getEvents(credentials, false).getEvents().size());
	}

	@Test
	public void usersSigningInByPasswordEachGetTheirOwnAccount() throws Exception {
		// The static accountCache lives across tests, so it is cleared first to keep entries from
		// other tests out of these lookups.
		XmlLoader.accountCache.clear();
		String first = "first" + System.nanoTime();
		String second = "second" + System.nanoTime();
		Credentials firstSignedUp = LoopbackServer.signUp(first);
		Credentials secondSignedUp = LoopbackServer.signUp(second);
		// no token: the account is looked up by email and password
		Credentials firstLogin = LoopbackServer.credentials(firstSignedUp.getEmail(), firstSignedUp.getPassword());
		Credentials secondLogin = LoopbackServer.credentials(secondSignedUp.getEmail(), secondSignedUp.getPassword());
		// getValue returns the name each account signed up with, so the two password logins must
		// not resolve to the same account.
		assertEquals(first, XmlLoader.getAccount(firstLogin).getValue());
		assertEquals(second, XmlLoader.getAccount(secondLogin).getValue());
	}

	@Test
	public void categoriesCountTheTracksOfTheUser() throws Exception {
		String name = "cats" + System.nanoTime();
		Credentials credentials = LoopbackServer.signUp(name);
		long start = System.currentTimeMillis() - 86400000;
		// Three uploads in two categories; Running appears twice but must be counted once, giving
		// two names.
		LoopbackServer.upload(credentials, "Cycling", start, 60, 8);
		LoopbackServer.upload(credentials, "Running", start + 3600000, 60, 3);
		LoopbackServer.upload(credentials, "Running", start + 7200000, 60, 3);
		// getReversedValues returns a raw ArrayList, and its order is not checked, only its
		// contents.
		ArrayList names = XmlLoader.getCategories(name).getReversedValues();
		assertEquals(2, names.size());
		assertTrue(names.contains("Cycling"));
		assertTrue(names.contains("Running"));
	}

	@Test
	public void personalBestsAreTheFastestEffortsOfTheYear() throws Exception {
		String name = "bests" + System.nanoTime();
		Credentials credentials = LoopbackServer.signUp(name);
		long start = System.currentTimeMillis() - 3 * 3600000;
		// 400 s at 3 m/s and at 4 m/s make 1200 m and 1600 m, so both runs cover a kilometre and
		// the faster one must set the best.
		LoopbackServer.upload(credentials, "Running", start, 400, 3);
		LoopbackServer.upload(credentials, "Running", start + 3600000, 400, 4);
		Calendar started = Calendar.getInstance();
		started.setTimeInMillis(start);
		// The year is passed as a string taken from the first run's start, and getId returns it as
		// an int.
		CategoryGroup bests = XmlLoader.getPersonalBests(name, null, "" + started.get(Calendar.YEAR));
		assertEquals("Running", bests.getCode());
		assertEquals(started.get(Calendar.YEAR), bests.getId());
		assertEquals(1, bests.getCategories().size());
		// 1 km at 4 m/s: 250 s, from the second track; 1 min covers 240 m of it
		PersonalBest kilometre = (PersonalBest) bests.getPersonalBests().get(1);
		assertEquals("1km", kilometre.getLabel());
		assertEquals("0:04:10", kilometre.getValue());
		assertEquals(100, kilometre.getScore(), 0.01);
		PersonalBest firstBest = (PersonalBest) bests.getPersonalBests().get(0);
		// The effort at index 0 must carry the same rank as the kilometre.
		assertEquals(kilometre.getRank(), firstBest.getRank());
	}
}
