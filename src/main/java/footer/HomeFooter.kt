/*
 * Renders the homepage's module list as one vertically scrolling column, reading the modules from
 * HomeNavigationState.homepageSettings. A displayed module becomes a horizontal banner pager or a
 * titled product section, depending on which of its lists has entries; if both lists are empty, it
 * shows nothing. Colours, text sizes and banner sizing go through BannerLayout helpers, and taps
 * open links through LinkOpener.
 */
package footer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.homepage.model.ModuleLayout
import app.productlist.ProductCarousel
import app.productlist.ProductList
import app.productlist.ProductRowList
import home.ui.BannerLayout
import home.ui.BannerLayout.bannerModifier
import home.ui.HomeNavigationState
import image.ImagePainter
import res.ResDrawable
import res.StringRes
import util.ImageRequestBuilder
import util.LinkOpener

/**
 * The homepage's modules below the top bar, in sort order, scrolling: event banners and product
 * lists (designTemplate style_02 a grid, style_03 a list, else a carousel). Hidden modules and
 * those with neither (the gnb_navigation module) show nothing.
 */
@Composable
fun HomeFooter() {
    // verticalScroll on a plain Column composes every module at once, so nothing inside is
    // composed lazily.
    Column(Modifier.verticalScroll(rememberScrollState())) {
        // Modules are drawn in the order homepageSettings yields them; no sorting is done here.
        for (module in HomeNavigationState.homepageSettings) {
            if (module.isDisplay) {
                when {
                    // The banner check comes first. A module with both banners and products shows
                    // only the banners.
                    module.eventBannerImages.isNotEmpty() -> EventBanners(module)
                    module.productList.isNotEmpty() -> Products(module)
                }
            }
        }
    }
}

@Composable
private fun EventBanners(module: ModuleLayout) {
    val context = LocalContext.current
    // This builds a sorted copy: banners with sortOrder 3, 1, 2 become pages 0, 1, 2 holding
    // orders 1, 2, 3, and the module's own list is left unsorted.
    val banners = module.eventBannerImages.sortedBy { it.sortOrder }
    // The page count comes from the sorted list, so each page index maps directly into banners.
    HorizontalPager(
        rememberPagerState { banners.size },
        Modifier.bannerModifier(banners, LocalConfiguration.current.screenWidthDp)
            .background(BannerLayout.parseColorOrWhite(module.backgroundColor))
    ) { page ->
        val banner = banners[page]
        Image(
            painter = ImagePainter.create(
                ImageRequestBuilder.build(context, banner.imageUrl),
                painterResource(ResDrawable.placeholder),
                painterResource(ResDrawable.placeholder)
            ),
            contentDescription = banner.bannerDescription,
            modifier = Modifier.fillMaxSize().clickable {
                // If the redirection link is empty, tapping the banner does nothing.
                if (banner.redirectionLink.isNotEmpty()) LinkOpener.open(context, banner.redirectionLink)
            },
            contentScale = ContentScale.FillWidth
        )
    }
}

@Composable
private fun Products(module: ModuleLayout) {
    val context = LocalContext.current
    // Parsed once, then used both for the section background and for the list composables below.
    val background = BannerLayout.parseColorOrWhite(module.backgroundColor)
    Column(Modifier.background(background).padding(vertical = 12.dp)) {
        Text(
            module.categoryName,
            Modifier.fillMaxWidth().padding(horizontal = 17.dp, vertical = 8.dp),
            color = BannerLayout.parseColorOrDefault(module.categoryNameColor),
            fontSize = BannerLayout.toTextSize(module.fontSize),
            fontWeight = FontWeight.Bold,
            textAlign = when (module.nameAlignment) {
                "center" -> TextAlign.Center
                "right" -> TextAlign.End
                else -> TextAlign.Start
            }
        )
        // style_02 gives a two-column grid with a page size of initialDisplay, and style_03 gives
        // a row list of initialDisplay items. Any other value, including an empty one, gives a
        // carousel.
        when (module.designTemplate) {
            "style_02" -> ProductList(background, columns = 2, pageSize = module.initialDisplay, productList = module.productList)
            "style_03" -> ProductRowList(background, listSize = module.initialDisplay, productList = module.productList)
            else -> ProductCarousel(background, module.initialDisplay, module.productList)
        }
        // The view-all button is drawn in the category title's colour and opens
        // viewAllRedirectLink when tapped.
        if (module.viewAllDisplay) {
            TextButton(onClick = { LinkOpener.open(context, module.viewAllRedirectLink) }) {
                Text(stringResource(StringRes.viewAll), color = BannerLayout.parseColorOrDefault(module.categoryNameColor))
            }
        }
    }
}
