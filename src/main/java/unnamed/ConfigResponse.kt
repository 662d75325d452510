/*
 * Holds a configuration payload that Gson fills from JSON, binding each property to its JSON key
 * through @SerializedName.
 */
package unnamed

import com.ralrirex.AppConfig.model.ColorsDto
import com.ralrirex.AppConfig.model.EnabledLanguageDto
import com.ralrirex.AppConfig.model.IntroScreens
import com.ralrirex.AppConfig.model.ProjectIconDto
import com.ralrirex.AppConfig.model.ScreensDto
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and starts as null, so a key missing from the JSON leaves that
 * property null.
 */
class ConfigResponse {

    @SerializedName("colors")
    @Expose
    var colors: ColorsDto? = null

    @SerializedName("enabledLanguages")
    @Expose
    var enabledLanguages: List<EnabledLanguageDto>? = null

    @SerializedName("font")
    @Expose
    var font: String? = null

    @SerializedName("introScreens")
    @Expose
    var introScreens: IntroScreens? = null

    @SerializedName("projectIcon")
    @Expose
    var projectIcon: ProjectIconDto? = null

    @SerializedName("projectName")
    @Expose
    var projectName: String? = null

    @SerializedName("screens")
    @Expose
    var screens: ScreensDto? = null

    @SerializedName("version")
    @Expose
    var version: Int? = null

}
