package home.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.homepage.model.EventBannerImage
import util.ColorParser
import app.theme.DefaultColors
import java.util.NoSuchElementException

/**
 * 배너 렌더링에 필요한 Modifier 확장 함수 및 색상/문자 크기 유틸리티를 포함한 객체입니다.
 * 배너 이미지 세트에 따라 높이를 계산하거나 스타일 정보를 안전하게 파싱할 수 있도록 도와줍니다.
 */
object BannerLayout {

    /**
     * 주어진 배너 이미지 리스트 중 높이(Height)가 가장 큰 배너를 찾습니다.
     */
    private fun findTallestBanner(list: List<EventBannerImage>): EventBannerImage =
        list.maxByOrNull { it.imageHeight }
            ?: throw NoSuchElementException()

    /**
     * 가장 긴 높이의 배너를 기준으로 최대 너비와 비율에 맞는 높이의 Modifier를 만듭니다.
     *
     * @param banners 배너 목록
     * @param widthDp 기준 너비
     */
    fun Modifier.bannerModifier(banners: List<EventBannerImage>, widthDp: Int): Modifier {
        // Throws NoSuchElementException when banners is empty.
        val tallest = findTallestBanner(banners)
        // Float division keeps the aspect ratio: height 600, width 400 and widthDp 360 give 1.5 × 360 =
        // 540 dp.
        val heightDp = ((tallest.imageHeight.toFloat() / tallest.imageWidth) * widthDp)
        return fillMaxWidth().height(heightDp.dp)
    }

    /**
     * 문자열 색상을 Color 객체로 안전하게 파싱합니다.
     * 파싱 실패 시 기본 흰색(Color.White)을 반환합니다.
     */
    fun parseColorOrWhite(color: String): Color {
        // Any exception from ColorParser, not only format errors, yields white.
        return try {
            ColorParser.parseColor(color)
        } catch (e: Exception) {
            Color.White
        }
    }

    /**
     * 정수형 값을 TextUnit(Sp)으로 안전하게 변환합니다. 예외 발생 시 기본값 20sp 반환.
     */
    fun toTextSize(size: Int): TextUnit {
        return try {
            size.sp
        } catch (e: Exception) {
            20.sp
        }
    }

    /**
     * 색상 문자열을 안전하게 Color로 파싱합니다. 실패 시 DefaultColors.defaultColor() 반환.
     */
    fun parseColorOrDefault(color: String): Color {
        return try {
            ColorParser.parseColor(color)
        } catch (e: Exception) {
            DefaultColors.defaultColor()
        }
    }
}
