/*
 * Robolectric tests of app start-up and of the analytics calls the game makes. Umeng's
 * MobclickAgent goes through ShadowMobclickAgent, whose calls list the tests read. Other SDK
 * activity is read from log tags through TestLogs. Each application start loads the config asset
 * into PropertiesUtils' static Properties, and restartWith runs onCreate again with one setting
 * overridden to see how start-up reacts.
 */
package com.galvarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustTestOptions;
import com.google.gson.JsonSyntaxException;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class)
public class AppStartTest {

    @Before
    public void clear() {
        // The calls list is static and outlives each test, so it is emptied first.
        ShadowMobclickAgent.calls.clear();
    }

    @After
    public void restoreConfig() {
        // The Properties is static too. A fresh object means the next application start loads into
        // a clean one, with no overrides or edits left from this test.
        PropertiesUtils.properties = new Properties();
    }

    /** Starts the application again with one setting of the config asset replaced. */
    private static void restartWith(final String key, final String value) {
        // The override is set inside load, so it lands after the asset's values and wins over
        // them; init calls load on whatever object is installed.
        PropertiesUtils.properties = new Properties() {
            @Override
            public synchronized void load(Reader reader) throws IOException {
                super.load(reader);
                setProperty(key, value);
            }
        };
        // Clearing the logs first leaves only what this restart logs.
        ShadowLog.clear();
        // Calling onCreate again runs the application's start-up once more, against the replaced
        // Properties.
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void appStartReadsConfigAndStartsTheSdks() {
        assertEquals("sample_gdt_set_id", PropertiesUtils.getBasicConfigValueFromAssets("mGameId_analytic_setId"));
        // A key the asset lacks gives an empty string, not null.
        assertEquals("", PropertiesUtils.getBasicConfigValueFromAssets("no_such_key"));
        assertEquals("0", GalvarelAnalytics.getConfigValue("update_version_code"));
        assertEquals("A new version is ready.", GalvarelAnalytics.getConfigValue("update_message"));

        // The conversion SDK logged its init exactly once, with the set ID, secret key and channel
        // from the config asset.
        assertEquals(Collections.singletonList(
                "init appId=sample_gdt_set_id secretKey=sample_gdt_secret_key channel=sample_channel"),
                TestLogs.of("GDTAction"));
        // The asset has no app token, so Adjust is not started and logs nothing.
        assertTrue(TestLogs.of("Adjust").isEmpty());

        ShadowLog.clear();
        // setup runs create, start and resume, and pause then follows, so both lifecycle calls
        // reach Umeng.
        Robolectric.buildActivity(GalvarelActivity.class).setup().pause();
        assertTrue(ShadowMobclickAgent.calls.containsAll(Arrays.asList("onResume", "onPause")));
        // The activity forwards resume and pause to Adjust even though it was never initialized,
        // and Adjust logs a refusal for each.
        assertEquals(Arrays.asList("Adjust not initialized, can't perform onResume",
                "Adjust not initialized, can't perform onPause"), TestLogs.of("Adjust"));
    }

    @Test
    public void gdtStartsOnlyWithAnIdAndAdjustOnlyWithAToken() {
        // An empty set ID stops the conversion SDK's init, and nothing is logged under its tag.
        restartWith("mGameId_analytic_setId", "");
        assertTrue(TestLogs.of("GDTAction").isEmpty());

        // There is still no token, so Adjust stays silent as well.
        assertTrue(TestLogs.of("Adjust").isEmpty());

        // Whatever Adjust sends goes to a closed port of this machine.
        AdjustTestOptions options = new AdjustTestOptions();
        options.context = RuntimeEnvironment.getApplication();
        options.baseUrl = options.gdprUrl = options.subscriptionUrl = "http://127.0.0.1:9";
        Adjust.setTestOptions(options);
        restartWith("mGameId_analytic_appToken", "abc123def456");
        // With a token, Adjust starts, and its first log line names the production environment.
        assertTrue(TestLogs.of("Adjust").get(0).startsWith("PRODUCTION: Adjust is running"));
        // Setting teardown and applying the options again undoes the test options for the tests
        // that follow.
        options.teardown = true;
        Adjust.setTestOptions(options);
    }

    @Test
    public void configLogSettingOverridesTheArgument() {
        // The config's true wins: Umeng debug logging turns on even though the argument is false.
        PropertiesUtils.properties.setProperty("mLogEnabled", "true");
        GalvarelAnalytics.SetLogEnabled(false);
        assertTrue(UMConfigure.isDebugLog());

        // With the config set to false, the argument decides, in both directions.
        PropertiesUtils.properties.setProperty("mLogEnabled", "false");
        GalvarelAnalytics.SetLogEnabled(false);
        assertFalse(UMConfigure.isDebugLog());
        GalvarelAnalytics.SetLogEnabled(true);
        assertTrue(UMConfigure.isDebugLog());
    }

    @Test
    public void gameCallsReachUmengAndTheConversionSdk() {
        // Start is given an activity that has been built but not created.
        GalvarelAnalytics.Start(Robolectric.buildActivity(GalvarelActivity.class).get());
        ShadowLog.clear();
        GalvarelAnalytics.SetUserLevel(1);
        GalvarelAnalytics.SetUserLevel(2);
        GalvarelAnalytics.StartLevel("1-1");
        GalvarelAnalytics.FinishLevel("1-1");
        GalvarelAnalytics.FailLevel("1-2");
        GalvarelAnalytics.Event("reward_shown");
        GalvarelAnalytics.Event("opened_shop");
        GalvarelAnalytics.Event("buy", "sword");
        // EventAttr takes a JSON object of attributes. The shadow prints them with sorted keys, so
        // their order in the string does not matter.
        GalvarelAnalytics.EventAttr("buy", "{\"item\":\"sword\",\"price\":\"100\"}");
        // A count argument arrives as the __ct__ attribute, beside the others.
        GalvarelAnalytics.EventAttr("buy", "{\"item\":\"shield\"}", 3);
        assertEquals(Arrays.asList("player_level 1", "player_level 2", "level_start 1-1",
                "level_finish 1-1", "level_fail 1-2", "reward_shown", "opened_shop", "buy sword",
                "buy {item=sword, price=100}", "buy {__ct__=3, item=shield}"),
                ShadowMobclickAgent.calls);
        // Level 1 and events other than reward_shown send nothing to the conversion SDK.
        assertEquals(Arrays.asList("logAction UPDATE_LEVEL", "logAction QUEST"), TestLogs.of("GDTAction"));

        // Clearing the set ID stops conversion logging, even for a level above 1 and for
        // reward_shown.
        PropertiesUtils.properties.setProperty("mGameId_analytic_setId", "");
        ShadowLog.clear();
        GalvarelAnalytics.SetUserLevel(5);
        GalvarelAnalytics.Event("reward_shown");
        assertTrue(TestLogs.of("GDTAction").isEmpty());
    }

    @Test
    public void eventAttrWithJsonThatIsNotAnObjectThrows() {
        // A JSON array is not an object, so parsing fails and the exception reaches the caller.
        assertThrows(JsonSyntaxException.class, () -> GalvarelAnalytics.EventAttr("buy", "[\"sword\"]"));
    }
}
