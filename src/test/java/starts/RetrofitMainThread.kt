package starts

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Retrofit 2.9 answers on the main looper, as on a device, only when the VM is named "Dalvik"; on the host its
 * answers come on OkHttp's threads. Before a sandbox's first application, Retrofit's platform is chosen under that
 * name, which is then put back at once (OkHttp reads it too). Registered in META-INF/services.
 */
class RetrofitMainThread : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        if (chosen) return
        chosen = true
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, javaClass.classLoader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    private companion object {
        var chosen = false
    }
}
