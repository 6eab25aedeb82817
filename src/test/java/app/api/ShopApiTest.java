package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.garnotra.ec.common.CommonErrorCode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import app.request.FormData;
import app.response.ResponseModels;
import app.settings.AppSettings;
import component.AppComponent;
import model.NewsItem;
import server.ShopServer;

/** Each ShopApi call against the shop-server stand-in, through its parser to the callback. */
@RunWith(RobolectricTestRunner.class)
public class ShopApiTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Path data;
    private ShopServer server;
    private AppSettings settings;
    private ShopApi api;
    private String address;

    /** Records what a call reports. */
    static class Result implements ShopApi.ResultCallback {
        Object value;
        CommonErrorCode error;

        @Override
        public void onSuccess(Object result) {
            value = result;
        }

        @Override
        public void onError(CommonErrorCode e) {
            error = e;
        }

        boolean done() {
            return value != null || error != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("data").toPath();
        try (Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, data.resolve(f.getFileName()));
            }
        }
        server = ShopServer.start(0, data);
        address = "127.0.0.1:" + server.port();
        settings = AppComponent.getSettings(ApplicationProvider.getApplicationContext());
        settings.setApiAddress(address);
        settings.setAppStoreDomain(address);
        settings.setHashedImei("device-1");
        settings.resetSession();
        api = AppComponent.getShopApi(settings);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    private static Result await(Result r) throws InterruptedException {
        await(r::done);
        return r;
    }

    /** As BaseActivity2.login does it: the credentials for an authssl token, then AppSettings.login. */
    private Result login(String id, String pw) throws InterruptedException {
        settings.setLoginId(id);
        settings.setLoginPw(pw);
        FormData.FormFields form = new FormData.FormFields();
        form.put("email", id);
        form.put("password", pw);
        final Result result = new Result();
        api.requestAuthSsl("login.shop.example", form, new ShopApi.ResultCallback() {
            @Override
            public void onSuccess(Object token) {
                settings.login((String) token, "applogin", result);
            }

            @Override
            public void onError(CommonErrorCode e) {
                result.onError(e);
            }
        });
        return await(result);
    }

    @Test
    public void bootstrapReachesParserAndSettings() throws Exception {
        Result r = new Result();
        api.fetchBootstrap(settings.getAppStoreDomain(), r);
        ResponseModels.SimpleResult result = (ResponseModels.SimpleResult) await(r).value;
        assertEquals("1", result.get("service_status"));
        assertEquals("2", result.get("timeout"));
        assertEquals(3, result.getBottomMenuItems().size());
        assertTrue(result.getStyleConfig().isHighlighted());
        assertEquals("Plus Zuiano", settings.getShopName());
        assertEquals(2, settings.getMultishopList().size());
    }

    @Test
    public void appSettings() throws Exception {
        Result r = new Result();
        api.fetchAppSettings(settings.getAppStoreDomain(), r);
        ResponseModels.SettingsResult result = (ResponseModels.SettingsResult) await(r).value;
        assertEquals("T", result.get("coupon_is_used"));
        assertEquals("02-000-0000", result.get("cs_center"));
        assertEquals(2, result.getLinkList().size());
    }

    @Test
    public void loginIssuesInstallCouponOnce() throws Exception {
        settings.setInstallBenefitFlag(true);
        Result r = login("hong@example.com", "pass1234");
        assertEquals("1100", ((ResponseModels.LoginResult) r.value).get("rtn_code"));
        assertTrue(settings.isLoginSucceeded());
        assertEquals(1, ((ResponseModels.LoginResult) r.value).getActionEvents().size());
        // checkInstallCoupon runs after the login and gets the install coupon
        await(settings::isInstallBenefitReceived);

        Result box = new Result();
        api.fetchCouponBox(settings.getAppStoreDomain(), box);
        assertEquals(2, ((ResponseModels.CouponBoxResult) await(box).value).getCoupons().size());

        Result again = new Result();
        api.issueCoupon(settings.getAppStoreDomain(), "COUPON_FOR_INSTALLATION", again);
        assertEquals(409, await(again).error.getErrorCode());
    }

    @Test
    public void pushConfigIsStoredForTheDevice() throws Exception {
        FormData.PushSettings push = new FormData.PushSettings();
        push.put("push_flag", "T");
        push.put("push_auto_flag", "F");
        push.put("push_auto_promotion_flag", "T");
        push.put("auto_login_flag", "F");
        push.put("shop_no", "1");
        Result r = new Result();
        api.setPushConfig(settings.getApiAddress(), push, r);
        assertNotNull(await(r).value);
        JSONObject stored = new JSONObject(Files.readString(data.resolve("push-settings.json"))).getJSONObject("device-1");
        assertEquals("F", stored.getString("push_auto_flag"));
        assertEquals("T", stored.getString("push_auto_promotion_flag"));
    }

    @Test
    public void pushMileageIsPaidOnce() throws Exception {
        Result first = new Result();
        api.fetchPushMessage(settings.getAppStoreDomain(), "push", "201", first);
        assertEquals("500", ((JSONObject) await(first).value).getJSONObject("data").getString("mileage"));
        Result second = new Result();
        api.fetchPushMessage(settings.getAppStoreDomain(), "push", "201", second);
        assertEquals(4090, await(second).error.getErrorCode());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mallNewsAndPushHistory() throws Exception {
        Result news = new Result();
        api.fetchMallNews(settings.getAppStoreDomain(), "1", news);
        ArrayList<NewsItem> items = (ArrayList<NewsItem>) await(news).value;
        assertEquals(1, items.size());
        assertEquals("mall_news", items.get(0).getType());
        Result history = new Result();
        api.fetchPushHistory(settings.getAppStoreDomain(), "1", history);
        assertEquals(2, ((ArrayList<NewsItem>) await(history).value).size());
    }
}
