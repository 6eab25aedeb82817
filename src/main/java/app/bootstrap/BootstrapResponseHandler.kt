package app.bootstrap

import app.api.ShopApi
import app.helper.AppHelper
import app.homepage.model.Homepage
import res.StringRes
import app.response.ResponseModels
import app.settings.StoreConfigParser
import com.garnotra.ec.application.Cafe24SharedManager
import com.garnotra.ec.exception.BootstrapParserException
import app.error.ExceptionReporter
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONObject

/**
 * Parser for store configuration (bootstrap) API responses specifically
 * Uses kotlinx.serialization for the homepage data
 */
class BootstrapResponseHandler : StoreConfigParser() {
    // Class constants
    companion object {
        /**
         * Tagged with the parent parser's simple name, not this class's.
         */
        private val TAG = StoreConfigParser::class.java.simpleName
    }

    // Shared resources
    private val sharedManager: Cafe24SharedManager = Cafe24SharedManager.getInstance()
    
    /**
     * Holds the parsed bootstrap results.
     */
    private val bootstrapStore: ResponseModels.SimpleResult = ResponseModels.SimpleResult()
    
    /**
     * Checks and logs raw responses.
     */
    private val responseCache: AppHelper = AppHelper.getInstance()

    /**
     * Unknown keys are skipped. Through coerceInputValues, null or unknown enum values fall back
     * to property defaults, where a property has one, instead of failing the decode.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    /**
     * Parse and store homepage data from the API response
     *
     * @param data JSON data from the API
     * @param cachedData JSON data from cache (if available)
     * @param useCachedData Whether to read from the cached data; on failure without it, retries with the cache
     */
    private fun storeBootstrap(data: JSONObject, cachedData: JSONObject?, useCachedData: Boolean) {
        try {
            val selectedPayload = selectHomepage(data, cachedData, useCachedData)
            val homepage: Homepage = try {
                json.decodeFromString<Homepage>(selectedPayload.toString())
            } catch (e: Exception) {
                throw BootstrapParserException(e.message, e.cause)
            }
            bootstrapStore.store(homepage)
        } catch (e: Exception) {
            // Only the first failure is logged and retried. The retry runs with useCachedData true, so
            // its own failure is dropped silently and the previously stored homepage stays.
            if (!useCachedData) {
                logError(e, TAG)
                // On failure, retry with the cached data
                storeBootstrap(data, cachedData, true)
            }
        }
    }

    /**
     * Select bootstrap data from the response or cache
     * 
     * @param data JSON data from the API
     * @param cachedData JSON data from cache (if available)
     * @param useCachedData Whether to use cached data
     * @return Selected bootstrap data
     */
    private fun selectHomepage(
        data: JSONObject,
        cachedData: JSONObject?,
        useCachedData: Boolean,
    ): JSONObject {
        // When useCachedData is set and there is no cached data, the !! throws and surfaces as a
        // BootstrapParserException, the same as a missing "homepage" key.
        try {
            // Choose between API response and cached data
            return if (useCachedData) cachedData!!.getJSONObject("homepage") else data.getJSONObject("homepage")
        } catch (e: Exception) {
            throw BootstrapParserException(e.message, e.cause)
        }
    }

    /**
     * Handle failed bootstrap loading by using cached data if available
     */
    fun handleFallback(apiResponse: String?, useCachedData: Boolean, apiCallback: ShopApi.ApiCallback?, data: JSONObject?): Boolean {
        // The given response goes in the cached slot of processResponse. When already on cached
        // data, or without a usable response or callback, only an error is sent, which ends the
        // retry chain.
        if (!useCachedData && apiResponse != null && responseCache.hasDataField(apiResponse) && apiCallback != null) {
            processResponse("", apiResponse, apiCallback)
        } else {
            sendError(10000, sharedManager.getString(StringRes.loadErrorMessage), apiCallback)
        }
        // Always false, even when the retried processResponse succeeds.
        return false
    }

    /**
     * Process API response for bootstrap data with standardized error handling
     */
    fun processResponse(apiResponse: String, cachedResponse: String, listener: ShopApi.ApiCallback): Boolean {
        var useCachedData = false
        var currentApiResponse = apiResponse

        // Check if API response contains valid data
        if (!responseCache.hasDataField(currentApiResponse)) {
            // Log error to crashlytics
            responseCache.logToCrashlytics(currentApiResponse)

            // Check cached response
            if (responseCache.hasDataField(cachedResponse)) {
                useCachedData = true
                // From here responseData comes from the cache as well, so both data arguments hold
                // cached content.
                currentApiResponse = cachedResponse
            } else {
                // Send error if no cached response
                sendError(200, sharedManager.getString(StringRes.loadErrorMessage), listener)
                return false
            }
        }

        // Each section below has its own try, so one bad section is only logged while the rest
        // still parse. onSuccess fires even if some sections failed.
        try {
            // Parse API response and cached response
            val responseJson = JSONObject(currentApiResponse)
            val responseData = responseJson.getJSONObject("data")
            // The cached response is parsed even when the API response is used; empty text means no
            // cache yet. Other cached text that is not valid JSON fails the whole parse and goes
            // to the fallback.
            val cachedJson = if (cachedResponse.isEmpty()) JSONObject() else JSONObject(cachedResponse)
            // optJSONObject yields null when the cache lacks "data", and the section parsers
            // receive that null.
            val cachedDataOnly = cachedJson.optJSONObject("data")

            // Parse individual items - each wrapped with try-catch for isolation
            
            // App info parsing
            try {
                parseAppInfo(responseData, cachedDataOnly, bootstrapStore, useCachedData)
            } catch (e: Exception) {
                logError(e, TAG)
            }
            
            // Mall information parsing
            try {
                parseMall(responseData, cachedDataOnly, bootstrapStore, useCachedData)
            } catch (e: Exception) {
                logError(e, TAG)
            }
            
            // Tab menu parsing
            try {
                parseTabMenu(responseData, cachedDataOnly, bootstrapStore, useCachedData)
            } catch (e: Exception) {
                logError(e, TAG)
            }
            
            // App splash screen parsing
            try {
                parseSplash(responseData, cachedDataOnly, bootstrapStore, useCachedData)
            } catch (e: Exception) {
                logError(e, TAG)
            }
            
            // Popup parsing
            try {
                // Popups are read only from the current response, never from the cache.
                parsePopup(responseData, bootstrapStore)
            } catch (e: Exception) {
                logError(e, TAG)
            }
            
            try {
                parseProvideBenefit(responseData, cachedDataOnly, bootstrapStore, useCachedData)
            } catch (e: Exception) {
                logError(e, TAG)
            }
            
            // Multi-store parsing
            try {
                parseMultiShop(responseData, cachedDataOnly, bootstrapStore, useCachedData)
            } catch (e: Exception) {
                logError(e, TAG)
            }
            
            // Shop navigation parsing
            try {
                parseShopMoveMenu(responseData, cachedDataOnly, bootstrapStore, useCachedData)
            } catch (e: Exception) {
                logError(e, TAG)
            }
            
            try {
                parseStartPagePush(responseData, cachedDataOnly, bootstrapStore, useCachedData)
            } catch (e: Exception) {
                logError(e, TAG)
            }
            
            // Benefit settings parsing
            try {
                parseBenefit(responseData, cachedDataOnly, bootstrapStore, useCachedData)
            } catch (e: Exception) {
                logError(e, TAG)
            }
            
            // Status bar settings parsing
            try {
                parseStatusBar(responseData, cachedDataOnly, bootstrapStore, useCachedData)
            } catch (e: Exception) {
                logError(e, TAG)
            }
            
            // Login settings parsing
            try {
                parseLoginSettings(responseData, cachedDataOnly, bootstrapStore, useCachedData)
            } catch (e: Exception) {
                logError(e, TAG)
            }
            
            // App theme settings parsing
            try {
                parseAppSettingsTheme(responseData, cachedDataOnly, bootstrapStore, useCachedData)
            } catch (e: Exception) {
                logError(e, TAG)
            }
            
            // Homepage parsing
            try {
                storeBootstrap(responseData, cachedDataOnly, useCachedData)
            } catch (e: Exception) {
                logError(e, TAG)
            }

            // Send success response
            val resultData = wrapData(responseData)
            // An exception thrown by onSuccess also lands in the catch below, so the fallback can
            // call the listener again.
            listener.onSuccess(bootstrapStore, resultData)
            return true

        } catch (e: Exception) {
            logError(e, TAG)
            // Try using cached data on failure
            handleFallback(cachedResponse, useCachedData, listener, null)
        }
        return false
    }

    /**
     * Log error to Crashlytics
     * 
     * @param e The exception to log
     * @param tag Tag for the error
     */
    private fun logError(e: Exception, tag: String) {
        ExceptionReporter.report(e, tag)
    }
}
