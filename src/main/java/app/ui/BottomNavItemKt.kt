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
import b1.ColorParser
import b1.UrlNavigator
import f.f_2
import f7.g_2
import home.ui.HomeNavigationState
import w0.ResDrawable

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
            // When g_2.s is true, a fixed path under mainUrl is picked by type; an unknown type
            // opens an empty URL.
            IconButton(
                onClick = {
                    val redirectionUrl = gnbItem.redirectionUrl
                    val finalUrl = if (g_2.s(redirectionUrl)) {
                        // redirectionUrl 이 비어있으면 type 에 따른 기본 URL 사용
                        when (gnbItem.type) {
                            "search" -> HomeNavigationState.instance.mainUrl + "/product/search.html"
                            "profile" -> HomeNavigationState.instance.mainUrl + "/myshop/index.html"
                            "cart" -> HomeNavigationState.instance.mainUrl + "/order/basket.html"
                            else -> ""
                        }
                    } else {
                        redirectionUrl
                    }
                    UrlNavigator.open(context, finalUrl)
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
                // to f_2.a; Color.Unspecified leaves the image untinted.
                Icon(
                    painter = f_2.a(
                        ColorParser.imageModel(LocalContext.current, gnbItem.image),
                        painterResource(id = iconId),
                        painter = painterResource(id = iconId)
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
