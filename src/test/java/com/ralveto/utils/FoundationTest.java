package com.ralveto.utils;

import android.app.Application;

import com.ralveto.analysis.ANSManager;
import com.ralveto.analysis.AnalysisImpl;
import com.ralveto.ddy.R;
import com.ralveto.utils.codec.TokenCodec;
import com.ralveto.utils.crypto.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void cipherRoundTripsUnderItsKeyOnly() {
        // Mixing ASCII and Chinese checks that multi-byte text survives the round trip.
        String sealed = CryptoUtils.encrypt("pass 密码 123", "player01");
        assertNotEquals("pass 密码 123", sealed);
        assertEquals("pass 密码 123", CryptoUtils.decrypt(sealed, "player01"));
        // A different key must not yield the plaintext.
        assertNotEquals("pass 密码 123", CryptoUtils.decrypt(sealed, "player02"));

        // Tokens encoded by TokenCodec must open with CryptoUtils under the same key.
        String token = TokenCodec.encode("tok-abc", "player01");
        assertEquals("tok-abc", CryptoUtils.decrypt(token, "player01"));
        assertNotEquals("tok-abc", CryptoUtils.decrypt(token, "someone"));
    }

    @Test
    public void resourcesAreFoundByName() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(R.layout.aty_activity_main, MResources.getLayoutId(app, "aty_activity_main"));
        assertEquals(R.id.button1, MResources.getId(app, "button1"));
        // Unknown names give 0 instead of throwing.
        assertEquals(0, MResources.getId(app, "no_such_view_name"));
        assertEquals(0, MResources.getLayoutId(app, "no_such_layout_name"));
    }

    private static String logged(String tag) {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }

    @Test
    public void analyticsStartWithoutMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        // Removing the manifest meta-data forces the fallback: init logs appid 0, and click events
        // carry adid=0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        AnalysisImpl.onApplicationCreate(app);
        assertTrue(logged("gism"), logged("gism").contains("init default appid=0"));
        ANSManager.pushClickEvent(app, 1, 0);
        assertTrue(logged("kk"), logged("kk").contains("adid=0&"));
    }
}
