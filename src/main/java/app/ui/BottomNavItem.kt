package app.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.homepage.model.GnbItem
import util.ImageRequestBuilder
import util.LinkOpener
import image.ImagePainter
import home.ui.HomeNavigationState
import res.ResDrawable

@Composable
fun BottomNavItem(
    gnbItem: GnbItem
) {
    val context = LocalContext.current

    // An item with sortOrder 99 renders nothing; every other value draws a 20dp icon button.
    if (gnbItem.sortOrder != 99) { // ✅ 특수케이스 처리
        Surface(
            color = Color.Transparent,
            modifier = Modifier
                .height(20.dp)
                .width(20.dp)
        ) {
            // When redirectionUrl is empty, a fixed path under mainUrl is picked by type; an unknown type
            // opens an empty URL.
            IconButton(
                onClick = {
                    val redirectionUrl = gnbItem.redirectionUrl
                    val finalUrl = if (redirectionUrl.isEmpty()) {
                        // redirectionUrl 이 비어있으면 type 에 따른 기본 URL 사용
                        when (gnbItem.type) {
                            "search" -> HomeNavigationState.mainUrl + "/product/search.html"
                            "profile" -> HomeNavigationState.mainUrl + "/myshop/index.html"
                            "cart" -> HomeNavigationState.mainUrl + "/order/basket.html"
                            else -> ""
                        }
                    } else {
                        redirectionUrl
                    }
                    LinkOpener.open(context, finalUrl)
                }
            ) {
                // An unknown type falls back to the default drawable.
                val iconId = when (gnbItem.type) {
                    "search" -> ResDrawable.iconSearch // 검색 아이콘
                    "profile" -> ResDrawable.iconProfile // 내정보 아이콘
                    "cart" -> ResDrawable.iconCart // 장바구니 아이콘
                    else -> ResDrawable.defaultImage
                }
                // The remote image comes from gnbItem.image, with the type's drawable also given
                // to ImagePainter.create; Color.Unspecified leaves the image untinted.
                Icon(
                    painter = ImagePainter.create(
                        ImageRequestBuilder.build(LocalContext.current, gnbItem.image),
                        painterResource(id = iconId),
                        error = painterResource(id = iconId)
                    ),
                    contentDescription = gnbItem.name,
                    modifier = Modifier
                        .height(20.dp)
                        .width(20.dp),
                    tint = Color.Unspecified
                )
            }
        }
    }
}
