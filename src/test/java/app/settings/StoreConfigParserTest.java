/*
 * Feeds JSON bodies through BootstrapResponseHandler and checks the SimpleResult it produces: shop
 * language codes, the StyleConfig picked from the theme section, and what ButtonStyler and
 * CaptionStyler then write onto views. Each body is wrapped as {"data": ...} by result, which
 * keeps the object passed to onSuccess and fails the test on onError. parse narrows that result to
 * its style config. The styler tests put TextViews with the ids under test into a FrameLayout, so
 * the stylers' colours can be read back from those views.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ShopApi;
import app.bootstrap.BootstrapResponseHandler;
import app.response.ResponseModels;
import app.theme.PurpleDarkTheme;
import com.garnotra.ec.common.CommonErrorCode;
import res.ResId;
import ui.style.StyleConfig;
import ui.style.ThemeMode;
import ui.styler.ButtonStyler;
import ui.styler.CaptionStyler;

/** The bootstrap's theme section, as the app parses it, up to the views a styler writes. */
@RunWith(RobolectricTestRunner.class)
public class StoreConfigParserTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns only the style config; an onError call has already failed the test inside result
     * before this line runs.
     */
    private StyleConfig parse(String data) {
        return result(data).getStyleConfig();
    }

    private ResponseModels.SimpleResult result(String data) {
        // A holder the anonymous callback can write into. It stays null if neither callback fires,
        // and the cast below then simply returns null.
        AtomicReference<Object> result = new AtomicReference<>();
        new BootstrapResponseHandler().processResponse("{\"data\":" + data + "}", "{}", new ShopApi.ApiCallback() {
            @Override
            public void onSuccess(Object r, JSONObject json) {
                result.set(r);
            }

            @Override
            public void onError(CommonErrorCode error) {
                fail(error.getErrorDesc());
            }
        });
        return (ResponseModels.SimpleResult) result.get();
    }

    @Test
    public void shopLanguageCodeMayHaveNoCountry() {
        // %s is filled with each shop's language code, so the two entries differ only there.
        String shop = "{\"shop_no\":\"1\",\"default\":true,\"shop_name\":\"Main\",\"language_code\":\"%s\",\"language_name\":\"L\","
                + "\"currency_code\":\"KRW\",\"flag_code\":\"KR\",\"base_domain\":\"a.example\",\"primary_domain\":\"a.example\",\"timezone_name\":\"Asia/Seoul\"}";
        ResponseModels.SimpleResult shops = result("{\"multi_shop\":[" + String.format(shop, "ko_KR") + "," + String.format(shop, "en") + "]}");
        // ko_KR must be cut to ko, while en has no country part and must pass through unchanged.
        assertEquals("ko", shops.getMultishopList().get(0).getLanguageCode());
        assertEquals("en", shops.getMultishopList().get(1).getLanguageCode());
    }

    private TextView viewWithId(FrameLayout root, int id) {
        TextView view = new TextView(context);
        view.setId(id);
        root.addView(view);
        return view;
    }

    @Test
    public void presetThemeComesFromItsStyleCode() {
        // The sub-page flag arrives as the string "true", not a JSON boolean. With this input both
        // isEnabled and isPressed are expected to be true.
        StyleConfig config = parse("{\"use_app_settings_theme\":true,\"app_settings_theme\":{\"type\":\"preset\","
                + "\"style_code\":\"style04\",\"is_applied_in_sub_pages\":\"true\"}}");
        assertTrue(config instanceof PurpleDarkTheme);
        assertEquals(ThemeMode.DARK, config.getTheme());
        assertEquals("style04", config.getStyleName());
        assertTrue(config.isEnabled());
        assertTrue(config.isPressed());
    }

    @Test
    public void customThemeColoursReachTheViews() {
        // A custom theme carries its own colours for each element. #112233 and #445566 have no
        // alpha part, so the views must end up with the opaque 0xFF112233 and 0xFF445566.
        StyleConfig config = parse("{\"use_app_settings_theme\":true,\"app_settings_theme\":{\"type\":\"custom\","
                + "\"style_code\":\"style02\",\"properties\":{\"menu\":{\"background\":\"#112233\",\"text_color\":\"#445566\"}}}}");
        assertTrue(config.isHighlighted());
        FrameLayout root = new FrameLayout(context);
        // ResId.K2 is the id this test expects ButtonStyler to colour from the menu properties.
        TextView label = viewWithId(root, ResId.K2);

        new ButtonStyler(config, root).applyStyles();

        // The cast also checks that the styler set a plain colour background.
        assertEquals(0xFF112233, ((ColorDrawable) label.getBackground()).getColor());
        assertEquals(0xFF445566, label.getCurrentTextColor());
    }

    @Test
    public void withoutAppThemeNothingIsStyled() {
        // With the flag false and no theme object, parse still returns a config, just a disabled
        // one.
        StyleConfig config = parse("{\"use_app_settings_theme\":false}");
        assertFalse(config.isEnabled());
        FrameLayout root = new FrameLayout(context);
        TextView caption = viewWithId(root, ResId.P0);

        new CaptionStyler(config, root).applyStyles();

        // A disabled config leaves the view alone, so it keeps the null background of a new
        // TextView.
        assertNull(caption.getBackground());
    }
}
