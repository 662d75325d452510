package com.ralrirex.BaseClient

/** Holds the client the config and QR calls go through. */
class BaseConfiguration private constructor() {

    var clients: BaseClient? = null
        private set

    fun clientSetup(client: BaseClient) {
        clients = client
    }

    companion object {
        private val instance = BaseConfiguration()

        @JvmStatic
        fun getInstance(): BaseConfiguration = instance
    }
}
