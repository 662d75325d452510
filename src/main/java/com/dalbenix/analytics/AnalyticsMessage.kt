/*
 * Pairs an event name with an ordered list of analytics fields. Both subclasses begin with the
 * same five fixed page fields, followed by the lifetime id and app version, so every event shares
 * that prefix.
 */
package com.dalbenix.analytics

open class AnalyticsMessage(val name: String, val fields: List<AnalyticsField>) {

    class OnAppStart(lifeTimeId: String, appVersionName: String) : AnalyticsMessage(
        name = "app_opened",
        fields = listOfNotNull(
            AnalyticsField.PageId,
            AnalyticsField.PublishDate,
            AnalyticsField.PageTitle,
            AnalyticsField.PageUrl,
            AnalyticsField.CleanPageUrl,
            AnalyticsField.AppLifetimeId(lifeTimeId),
            AnalyticsField.AppVersion(appVersionName)
        )
    )
    class OnPageAccess(
        lifeTimeId: String,
        appVersionName: String,
        objectPosition: AnalyticsField.ObjectPositionType,
        objectName: AnalyticsField.ObjectNameType,
        errorMessage: String? = null
    ) : AnalyticsMessage(
        name = "click_native",
        fields = listOfNotNull(
            AnalyticsField.PageId,
            AnalyticsField.PublishDate,
            AnalyticsField.PageTitle,
            AnalyticsField.PageUrl,
            AnalyticsField.CleanPageUrl,
            AnalyticsField.AppLifetimeId(lifeTimeId),
            AnalyticsField.AppVersion(appVersionName),
            AnalyticsField.ObjectPosition(objectPosition),
            AnalyticsField.ObjectName(objectName),
            if (errorMessage != null) {
                /**
                 * Added only when errorMessage is non-null; listOfNotNull drops the null branch,
                 * so a plain click sends nine fields and one with an error sends ten.
                 */
                AnalyticsField.ErrorNotification(errorMessage)
            } else null
        )
    )
}
