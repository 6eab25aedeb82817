package app.error

import app.settings.AppSettings
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Handles reporting of exceptions
 * This is a singleton class that encapsulates reporting services
 */
object ExceptionReporter {
    
    /**
     * Reports an exception with a tag
     * 
     * @param exception The exception to report
     * @param tag Tag for categorizing the exception, skipped when blank
     */
    fun report(exception: Exception, tag: String) {
        sendReport(exception, tag)
    }
    
    /**
     * Internal method to send the report to the reporting service
     * 
     * @param e The exception to report
     * @param TAG Tag for categorizing the exception, skipped when blank
     */
    private fun sendReport(e: Exception, TAG: String) {
        // Session keys are written before recordException so they are attached to this report.
        val crashlytics = getCrashlytics()
        
        // Attach session details as custom keys
        if (getSessionStore().pushToken != null) {
            // Null session values are skipped, leaving any earlier value for that key in place.
            crashlytics.setCustomKey("token", getSessionStore().pushToken)
        }
        
        if (getSessionStore().userAgent != null) {
            crashlytics.setCustomKey("useragent", getSessionStore().userAgent)
        }
        
        // Add the TAG unless it is blank
        if (!TAG.isBlank()) {
            // Crashlytics keeps custom keys for later reports, so a blank tag leaves any earlier
            // "tag" value attached rather than clearing it.
            crashlytics.setCustomKey("tag", TAG)
        }
        
        // Send the exception
        crashlytics.recordException(e)
    }
    
    /**
     * Gets the Firebase Crashlytics instance
     * 
     * @return The Crashlytics instance
     */
    private fun getCrashlytics(): FirebaseCrashlytics {
        return FirebaseCrashlytics.getInstance()
    }
    
    /**
     * Gets the app session storage
     * 
     * @return The session storage
     */
    private fun getSessionStore(): AppSettings {
        return AppSettings.getInstance()
    }
}
