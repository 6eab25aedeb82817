/*
 * Checks three things about the application object Robolectric creates. It registers itself as the
 * instance getInstance returns, and it fills AppSettings with the app label as the app name. After
 * registerPushToken, the hashed IMEI setting holds the value AppHelper.sha1 gives for the Firebase
 * token.
 */
package com.garnotra.ec.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helper.AppHelper;
import app.settings.AppSettings;
import component.AppComponent;
import res.StringRes;

@RunWith(RobolectricTestRunner.class)
public class Cafe24SharedManagerTest {

    @Test
    public void startsAsTheInstanceWithSettingsAndKeepsThePushTokenHashed() {
        Cafe24SharedManager app = (Cafe24SharedManager) RuntimeEnvironment.getApplication();
        assertSame(app, Cafe24SharedManager.getInstance());
        AppSettings settings = AppComponent.getSettings(app);
        assertEquals(app.getString(StringRes.appLabel), settings.getAppName());

        app.registerPushToken();
        assertEquals(AppHelper.getInstance().sha1(FirebaseInstanceId.getInstance().getToken()), settings.getHashedImei());
    }
}
