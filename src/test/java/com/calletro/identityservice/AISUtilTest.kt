/*
 * Checks the identity helpers. UUIDUtil generates the device UUID and stores it, and that value
 * must match what SessionStorage and AISUtil.getUUID(context) return. AISUtil also builds a seed
 * as the SHA-1 of the Android id, the package name and "android". The "ais_server_type" property
 * switches which UUID and host AISUtil reports.
 */
package com.calletro.identityservice

import android.provider.Settings
import com.calletro.genericapp.application.GenericApplication
import com.calletro.hqme.HashUtil
import com.calletro.session.SessionStorage
import com.calletro.util.AppData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class AISUtilTest {
    @org.junit.Before
    fun fresh() = com.calletro.FreshState.reset()

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun deviceUuidIsGeneratedStoredAndSharedWithTheSession() {
        // setUUID has to run first, since getUUID and the session storage only read what it
        // stored.
        UUIDUtil.setUUID()
        val uuid = UUIDUtil.getUUID()
        assertNotNull(uuid)
        assertEquals(uuid, SessionStorage.get(SessionStorage.UUID))
        assertEquals(uuid, AISUtil.getUUID(context))
    }

    @Test
    fun uuidSeedIsTheSha1OfDeviceIdPackageAndPlatform() {
        // Robolectric's secure settings accept a direct write, which fixes the device id the seed
        // is built from.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "abc123")
        assertEquals(HashUtil.sha1("abc123" + context.packageName + "android"), AISUtil.getUUIDSeed(context))
        // 40 characters is a 20-byte SHA-1 digest written in hex.
        assertEquals(40, AISUtil.getUUIDSeed(context).length)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "")
        // An empty device id gives no seed at all, rather than a hash of the package name and
        // platform alone.
        assertNull(AISUtil.getUUIDSeed(context))
    }

    @Test
    fun qaServerKeepsItsOwnUuidAndHost() {
        // The UUID stored here belongs to server type "2". Under type "3" the UUID is null and the
        // QA host is used, and switching back to "2" returns the stored value.
        AISUtil.setUUID(context, "prod-uuid")
        AppData.setProperty("ais_server_type", "3")
        assertNull(AISUtil.getUUID())
        assertEquals("http://identity-qa.example/api/v1/", AISUtil.getHostUrl())
        AppData.setProperty("ais_server_type", "2")
        assertEquals("prod-uuid", AISUtil.getUUID())
        // Clears the property so later tests do not inherit a server type.
        AppData.setProperty("ais_server_type", null)
    }
}
