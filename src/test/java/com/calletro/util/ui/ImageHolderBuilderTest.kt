/*
 * Builds an image holder for a VOD item parsed from JSON. The test checks the image URL taken from
 * the nested images_json string, the cell type, the model kept under model_key, and the
 * free-indicator flag. The flag follows the account in AppData: the free item gives true with a
 * paid account but false with a free account. The account is cleared at the end.
 */
package com.calletro.util.ui

import com.calletro.genericapp.application.GenericApplication
import com.calletro.model.APAccount
import com.calletro.model.APVodItem
import com.calletro.util.AppData
import com.calletro.util.serialization.SerializationUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class ImageHolderBuilderTest {

    @Test
    fun vodCellKeepsItsModelAndShowsTheFreeMarkOnlyInAPaidApp() {
        val vod = SerializationUtils.fromJson(
            """{"id":"9","name":"Pilot","images_json":"{\"image_base\":\"http://127.0.0.1/p.png\"}","promotion_name":"New","free":true}""",
            APVodItem::class.java)
        AppData.getInstance().setAccount(SerializationUtils.fromJson("""{"id":"1","free":false}""", APAccount::class.java))
        val holder = ImageHolderBuilder.createVodImageHolder(vod)
        assertEquals("http://127.0.0.1/p.png", holder.url)
        assertEquals("VOD", holder.getExtension("cell type"))
        assertEquals("true", holder.getExtension("vod_free_indicator_key"))
        assertEquals("Pilot", (holder.getSerializable("model_key") as APVodItem).name)

        AppData.getInstance().setAccount(SerializationUtils.fromJson("""{"id":"1","free":true}""", APAccount::class.java))
        assertEquals("false", ImageHolderBuilder.createVodImageHolder(vod).getExtension("vod_free_indicator_key"))
        AppData.clearAccountData()
    }
}
