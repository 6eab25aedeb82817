/*
 * Drives HomeActivity through Compose test rules after feeding in a bootstrap response: the local
 * server's bootstrap data, with a homepage JSON for one of three bar styles spliced in, passes
 * through BootstrapResponseHandler into AppSettings.applyAppInfo. Each test starts with
 * AppRun.freshProcess and then takes the AppSettings instance. Tests find nodes by text or content
 * description to check the top bar's order, which products appear, price decorations, links opened
 * as web-redirect intents, paging with More, and the product lists and banner sizing on content
 * set directly. The remaining tests cover the stored push token, the first-action flag and what
 * two back presses do.
 */
package com.garnotra.ec.home

import android.app.Application
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextDecoration
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.api.ShopApi
import app.bootstrap.BootstrapResponseHandler
import app.homepage.model.EventBannerImage
import app.homepage.model.ProductItem
import app.productlist.ProductCarousel
import app.productlist.ProductList
import app.productlist.ProductRowList
import app.settings.AppSettings
import com.garnotra.ec.common.CommonErrorCode
import com.google.firebase.iid.FirebaseInstanceId
import home.ui.BannerLayout.bannerModifier
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import res.StringRes
import start.AppRun
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var settings: AppSettings

    @Before
    fun setUp() {
        AppRun.freshProcess()
        settings = AppSettings.getInstance()
    }

    /**
     * The stand-in server's bootstrap with a native homepage in style, through the bootstrap's
     * parser into AppSettings; then HomeActivity as the main screen starts it.
     */
    private fun start(style: String): ActivityScenario<HomeActivity> {
        AppSettings.setTestMode(true) // as IntroActivity does first
        settings.setMainUrl(app.getString(StringRes.main_url))
        // The homepage object replaces the bootstrap's own, with each STYLE placeholder in the
        // template replaced by the given style.
        val data = JSONObject(File("stubs/server/data/bootstrap.json").readText())
        data.put("homepage", JSONObject(File("src/test/resources/home/homepage.json").readText().replace("STYLE", style)))
        // The handler's result goes straight into applyAppInfo; an error fails the test.
        BootstrapResponseHandler().processResponse(JSONObject().put("data", data).toString(), "{}", object : ShopApi.ApiCallback {
            override fun onSuccess(result: Any, json: JSONObject) = settings.applyAppInfo(result, json)
            override fun onError(error: CommonErrorCode) = throw AssertionError(error.toString())
        })
        // eachBarStyleWithItsProductList closes each scenario before starting the next.
        return ActivityScenario.launch<HomeActivity>(Intent(app, HomeActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
    }

    /**
     * Bounds are in root coordinates, so top-bar nodes can be compared by their left and right
     * edges.
     */
    private fun bounds(description: String): Rect = rule.onNodeWithContentDescription(description).fetchSemanticsNode().boundsInRoot

    private fun decoration(text: String): TextDecoration? {
        val layouts = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult fills the list with the node's text layout, whose input style shows
        // the decoration actually drawn. The unmerged tree is searched so the text node itself is
        // found, not a parent merged with it.
        rule.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts[0].layoutInput.style.textDecoration
    }

    private fun openedUrl(): String {
        // Links go out as an intent whose action is the package name, tagged
        // native_to_web_redirect_url, with the address in url. Each call takes one intent off the
        // started-activity queue.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(app.packageName, intent.action)
        assertEquals("native_to_web_redirect_url", intent.getStringExtra("CALL_TO_FROM"))
        return intent.getStringExtra("url")!!
    }

    @Test
    fun eachBarStyleWithItsProductList() {
        for (style in listOf("style_01", "style_02", "style_03")) {
            val home = start(style)
            val logo = bounds("App Logo")
            val search = bounds("Search")
            val cart = bounds("Cart")
            // Per style: style_01 puts the logo first, within 30 dp of the start. style_02 puts
            // Search before the logo and the logo before Cart. style_03 has the logo first but
            // more than 30 dp in. Density turns 30 dp into pixels.
            when (style) {
                "style_01" -> assertTrue(logo.right < search.left && logo.left < 30 * app.resources.displayMetrics.density)
                "style_02" -> assertTrue(search.right < logo.left && logo.right < cart.left)
                "style_03" -> assertTrue(logo.right < search.left && logo.left > 30 * app.resources.displayMetrics.density)
            }
            // Both sections show their first products; Scarf only comes with More, so it must not
            // exist yet.
            rule.onNodeWithText("New arrivals").assertExists()
            rule.onNodeWithText("Best").assertExists()
            rule.onNodeWithText("Shirt").assertExists()
            rule.onNodeWithText("Cap").assertExists()
            rule.onNodeWithText("Scarf").assertDoesNotExist()
            // The sale price is plain and the original price is struck through.
            assertEquals(TextDecoration.None, decoration("9,000원"))
            assertEquals(TextDecoration.LineThrough, decoration("12,000원"))
            // Closed so the next style starts its own activity.
            home.close()
        }
    }

    @Test
    fun navItemAndProductOpenTheirLinks() {
        start("style_01")
        // Cart opens the basket page under the main URL, and a product opens its own page.
        rule.onNodeWithContentDescription("Cart").performClick()
        assertEquals(app.getString(StringRes.main_url) + "/order/basket.html", openedUrl())
        rule.onNodeWithText("Cap").performClick()
        assertEquals("http://127.0.0.1:8080/product/cap.html", openedUrl())
    }

    @Test
    fun moreAddsTheNextChunk() {
        start("style_02")
        // The scroll brings More into view before the click. Afterwards Scarf exists and More is
        // gone, so no further chunk is offered.
        rule.onNodeWithText("More").performScrollTo().performClick()
        rule.onNodeWithText("Scarf").assertExists()
        rule.onNodeWithText("More").assertDoesNotExist()
    }

    @Test
    fun productListsShowTheListTheyAreGivenLater() {
        // The lists read from a state that starts empty, so the first composition has no products.
        val products = mutableStateOf(emptyList<ProductItem>())
        start("style_01").onActivity { home ->
            home.setContent {
                Column {
                    ProductCarousel(productList = products.value)
                    ProductList(columns = 2, productList = products.value)
                    ProductRowList(listSize = 30, productList = products.value)
                }
            }
        }
        rule.waitForIdle()
        // After the state changes, each of the three lists must show Shirt, three nodes in all. A
        // list that kept its first, empty input would leave fewer.
        products.value = listOf(ProductItem("Shirt", "12,000"), ProductItem("Cap", "5,000"))
        rule.onAllNodesWithText("Shirt").assertCountEquals(3)
    }

    @Test
    fun bannerModifierKeepsTheModifiersBeforeIt() {
        start("style_01").onActivity { home ->
            home.setContent {
                // The semantics modifier comes first, so the node can only be found by its
                // description if bannerModifier chains onto it. A 400x200 image at width 360 gives
                // a height of 360 * 200 / 400 = 180 dp.
                Box(Modifier.semantics { contentDescription = "Banner" }.bannerModifier(listOf(EventBannerImage(imageWidth = 400, imageHeight = 200)), 360))
            }
        }
        // 180 dp in pixels, with one pixel of tolerance.
        assertEquals(180 * app.resources.displayMetrics.density, bounds("Banner").height, 1f)
    }

    @Test
    fun pushTokenIsStoredAndFirstActionUsed() {
        start("style_01")
        // Starting the screen stores the Firebase token in settings and uses up the first-action
        // flag.
        assertEquals(FirebaseInstanceId.getInstance().token, settings.pushToken)
        assertFalse(settings.isFirstAction)
    }

    @Test
    fun secondBackWithinThreeSecondsLeavesAndEndsAManualSession() {
        // A logged-in session, which the second back press must end.
        settings.setLoginSucceeded(true)
        start("style_01").onActivity { home ->
            home.onBackPressedDispatcher.onBackPressed()
            assertFalse(home.isFinishing)
            home.onBackPressedDispatcher.onBackPressed()
            assertTrue(home.isFinishing)
        }
        // Leaving this way ends the session, so the login flag is false afterwards.
        assertFalse(settings.isLoginSucceeded)
    }
}
