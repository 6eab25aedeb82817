/*
 * Puts PurpleDarkTheme into the app settings as the StyleConfig, then opens LicenseActivity and
 * checks four things: the asset the web view loaded, the title text, a background colour taken
 * from the theme, and that the back button finishes the page. Test mode is switched on before each
 * test.
 */
package com.garnotra.ec.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.settings.AppSettings;
import app.theme.PurpleDarkTheme;
import res.ResId;
import res.StringRes;
import ui.style.StyleConfig;

@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

    @Before
    public void setUp() {
        AppSettings.setTestMode(true);
    }

    @Test
    public void showsTheLicencePageUnderAStyledTitleBar() throws Exception {
        StyleConfig theme = new PurpleDarkTheme();
        // The theme is stored before the activity is built, and the background colour is later
        // checked against this same object.
        AppSettings.getInstance().setConfig(theme);
        // as the settings screen opens it
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LicenseActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        LicenseActivity page = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();

        // Robolectric's WebView shadow records the last URL passed to loadUrl, and the page is
        // expected to load the bundled license.html asset.
        assertEquals("file:///android_asset/license.html", shadowOf((android.webkit.WebView) page.findViewById(ResId.licenseWebView)).getLastLoadedUrl());
        // Opening the asset throws an IOException if license.html is not packaged, so this
        // confirms the loaded URL points at a real file.
        page.getAssets().open("license.html").close();
        assertEquals(page.getString(StringRes.licenseTitle), ((TextView) page.findViewById(ResId.j3)).getText().toString());
        // The expected colour is the theme's disabled colour rather than a fixed value, so
        // switching to another StyleConfig changes the expected colour too.
        assertEquals(theme.getDisabledColor().getColor(), ((ColorDrawable) page.findViewById(ResId.K1).getBackground()).getColor());

        View back = page.findViewById(ResId.backButton);
        assertEquals(View.VISIBLE, back.getVisibility());
        // Clicking back is expected to finish the page itself.
        back.performClick();
        assertTrue(page.isFinishing());
    }
}
