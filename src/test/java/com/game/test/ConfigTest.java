/*
 * Checks that the online config reaches the ad weights, the Constdata ids and the policy, both at
 * launch and after UMGameAgent.updateOnlineConfig, and that broken or missing input falls back to
 * zero, empty text, null items or unchanged ids. It also samples ADJson.culaRandom to see that
 * picks follow the weights.
 */
package com.game.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.pp.ADJson;
import com.game.pp.IDJson;
import com.game.pp.ParseData;
import com.game.pp.PolicyItem;
import com.game.rabbit.Constdata;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The online config update, and the parsing and weighted pick that the ads rest on. */
public class ConfigTest extends GameTest {
	@Test
	public void onlineConfigUpdateReinitsWeightsIdsAndPolicy() throws Exception {
		// The developer id sits inside the "ad" object next to the weights.
		config("{'ad':{'vungle':5,'developerid':'First'},'id':{'vg_app_id':'v1'}}");
		launch();
		ADJson weights = ADJson.getInstance();
		assertEquals(5, weights.getVunglePercent());
		assertEquals("v1", Constdata.vg_app_id);
		assertNull(ParseData.getPolicyAppItem());

		config("{'ad':{'vungle':7,'developerid':'Second'},'id':{'vg_app_id':'v2'},"
				+ "'policy':{'app':{'package':'com.example.friend'}}}");
		UMGameAgent.updateOnlineConfig(app);
		idle();
		// The same ADJson object shows the new values, so the update re-inits it in place rather
		// than making a new one.
		assertEquals(7, weights.getVunglePercent());
		assertEquals("Second", weights.getdeveloperid());
		assertEquals("v2", Constdata.vg_app_id);
		assertEquals("com.example.friend", ParseData.getPolicyAppItem().getPackageName());
	}

	@Test
	public void policyItemsNeedAPackageAndABrokenPolicyHasNone() throws Exception {
		// The splash item has no package, so it is dropped; the app item has no img.
		config("{'policy':{'splash':{'img':'https://example.com/a.png'},'app':{'package':'com.example.friend'}}}");
		launch();
		assertNull(ParseData.getPolicySpItem());
		PolicyItem item = ParseData.getPolicyAppItem();
		// With no img the image name is empty, so both image checks are false without touching
		// files or assets.
		assertFalse(item.bSplashImgExsit());
		assertFalse(item.isAssetsSplashImgFileExsit(app));

		// The policy here is a string, not an object, so no items come out.
		config("{'policy':'{broken'}");
		UMGameAgent.updateOnlineConfig(app);
		idle();
		assertNull(ParseData.getPolicyAppItem());
	}

	@Test
	public void brokenOrMissingWeightsAreZero() {
		// Null, empty, non-JSON, an array and a non-numeric weight each give weight 0 and
		// developer id "".
		for (String text : new String[] {null, "", "not json", "[1]", "{'vungle':'many'}".replace('\'', '"')}) {
			ADJson weights = new ADJson(app, text);
			assertEquals(text, 0, weights.getVunglePercent());
			assertEquals(text, "", weights.getdeveloperid());
		}
	}

	@Test
	public void idsOverrideOnlyTheNamedConstdataIds() {
		String before = Constdata.admob_banner_id;
		new IDJson(app, "{broken");
		// The unknown key is skipped, and RELOADDATA_TIME is skipped because it is not a String
		// field, so it keeps 10000.
		new IDJson(app, "{\"qq_app_id\":\"q1\",\"no_such_id\":\"x\",\"RELOADDATA_TIME\":\"5\"}");
		assertEquals("q1", Constdata.qq_app_id);
		assertEquals(before, Constdata.admob_banner_id);
		assertEquals(10 * 1000, Constdata.RELOADDATA_TIME);
	}

	@Test
	public void weightedPickFollowsTheWeights() {
		Map<String, Integer> map = new HashMap<>();
		// An empty map and a map of zero weights both give null.
		assertNull(ADJson.culaRandom(map));
		map.put("none", 0);
		assertNull(ADJson.culaRandom(map));
		map.put("one", 1);
		map.put("three", 3);
		int ones = 0;
		for (int i = 0; i < 8000; i++) {
			String pick = ADJson.culaRandom(map);
			assertTrue(pick, pick.equals("one") || pick.equals("three"));
			ones += pick.equals("one") ? 1 : 0;
		}
		// "one" has weight 1 of 4, so about 2000 of 8000 picks are expected; 1700 to 2300 is about
		// 7.7 standard deviations (sqrt(1500) ≈ 38.7) each side.
		assertTrue("one picked " + ones + " of 8000", ones > 1700 && ones < 2300);
	}
}
