/*
 * Checks two plain functions without a Phone. AlarmReceiver.parseParams reads {key=value} groups,
 * trims spaces, skips groups without =, returns an empty map for null or blank text and keeps the
 * last value of a repeated key. ListSeletorScreen.getElementTypeNum gives 5, 6, then 7 kinds as
 * the level index grows.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.jewelsstar.AlarmReceiver;
import com.game.screen.ListSeletorScreen;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plain rules, no phone. */
@RunWith(RobolectricTestRunner.class)
public class LogicTest {
	@Test
	public void parseParamsReadsKeyValuePairs() {
		Map<String, String> want = new HashMap<String, String>();
		want.put("a", "1");
		want.put("b", "2");
		assertEquals(want, AlarmReceiver.parseParams("{a=1}{b = 2}{c}"));
		assertTrue(AlarmReceiver.parseParams(null).isEmpty());
		assertTrue(AlarmReceiver.parseParams("  ").isEmpty());
		assertEquals("3", AlarmReceiver.parseParams("{a=1}{a=3}").get("a"));
	}

	@Test
	public void elementKindsGrowAlongTheList() {
		// Both sides of each boundary: 5 kinds up to index 48, 6 from 49 to 148, and 7 from 149 to
		// the last index, 417.
		int[][] cases = {{0, 5}, {48, 5}, {49, 6}, {148, 6}, {149, 7}, {417, 7}};
		for (int[] t : cases)
			assertEquals("level index " + t[0], t[1], ListSeletorScreen.getElementTypeNum(t[0]));
	}
}
