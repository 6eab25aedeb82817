package home.ui

import app.theme.DefaultColors
import androidx.compose.ui.graphics.Color
import app.homepage.model.Gnb
import app.homepage.model.GnbItem
import app.homepage.model.Homepage
import app.homepage.model.MenuItem
import app.homepage.model.ModuleLayout
import app.homepage.model.NavigationMenu
import app.settings.AppSettings
import util.ColorParser

/**
 * 공통 네비게이션 및 섹션 상태 객체
 * - 홈페이지 정보 기반으로 네비 정보, 섹션 구성, 스타일 색상 등 처리
 * - 전역에서 참조 가능하도록 object로 선언
 */
object HomeNavigationState {

    // 로컬 데이터 저장소에 대한 접근을 제공하는 레포지토리 인스턴스
    private fun getRepository(): AppSettings = AppSettings.getInstance()

    // AppSettings 에서 홈페이지 설정 객체 반환
    private val homepage: Homepage
        get() = getRepository().adConfig

    // 메인 URL 반환
    val mainUrl: String
        get() = getRepository().mainUrl.orEmpty()

    // 저장된 홈페이지 설정의 모듈 목록을 정렬 순서대로 반환
    val homepageSettings: List<ModuleLayout>
        get() {
            val result = homepage.homepageSettings
            // Homepage is re-read from AppSettings and re-sorted on every access; nothing is
            // cached.
            return result.moduleLayout.sortedWith(NavigationItemOrderComparator())
        }

    // GNB 스타일 설정을 반환
    private val gnbStyle: Gnb
        get() {
            // Only the gnb_navigation module with sortOrder 0 counts; the first match in sorted
            // order wins.
            homepageSettings.forEach { item ->
                if (item.type == "gnb_navigation" && item.sortOrder == 0) {
                    return item.gnb
                }
            }
            // Reached when no module matches, including an empty module list.
            return Gnb()
        }


    // 햄버거 메뉴 스타일 설정을 반환
    private val gnbLabelStyle: NavigationMenu
        get() {
            // Same lookup as gnbStyle, falling back to an empty NavigationMenu().
            homepageSettings.forEach { item ->
                if (item.type == "gnb_navigation" && item.sortOrder == 0) {
                    return item.navigationMenu
                }
            }
            return NavigationMenu()
        }

    // GNB 로고 이미지 URL 반환
    val logoImageUrl: String
        get() = gnbStyle.appLogo

    // GNB 배경색 반환 (기본값: 흰색)
    val navBackgroundColor: Color
        get() = try {
            ColorParser.parseColor(gnbStyle.backgroundColor)
        } catch (e: Exception) {
            Color.White
        }

    // GNB 디자인 템플릿 반환
    val navDesignTemplate: String
        get() = gnbStyle.designTemplate

    // GNB 메뉴 아이템 리스트 반환
    val navMenus: List<GnbItem>
        get() = gnbStyle.gnbItems.sortedWith(NavigationMenuOrderComparator())

    // 햄버거 메뉴 배경색 반환 (기본값: 흰색)
    val navMenuBackgroundColor: Color
        get() = run {
            try {
                ColorParser.parseColor(gnbLabelStyle.backgroundColor)
            } catch (e: Exception) {
                Color.White
            }
        }

    // 햄버거 메뉴 섹션 리스트를 정렬 순서대로 반환
    val navSections: List<MenuItem>
        get() = gnbLabelStyle.menuItems
                .sortedWith(NavigationSectionOrderComparator())

    // 햄버거 메뉴 글자색 반환 (기본 색상 설정 적용)
    val navMenuTextColor: Color
        get() = try {
            // Unlike the background colors, a failed parse here falls back to
            // DefaultColors.defaultColor().
            ColorParser.parseColor(gnbLabelStyle.textColor)
        } catch (e: Exception) {
            DefaultColors.defaultColor()
        }


    // 햄버거 메뉴 섹션 중 하나라도 노출 상태인 항목이 있는지 확인
    val hasVisibleSection: Boolean
        get() = navSections.any { it.displayStatus && it.sortOrder != 99 }

}
