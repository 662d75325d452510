package com.fendavel.sott.usermanagment.EvergentBaseClient

/** Holds the account-service client set up at start; read by the network class. */
class EvergentBaseConfiguration private constructor() {

    var clients: EvergentBaseClient? = null
        private set

    fun clientSetup(client: EvergentBaseClient) {
        clients = client
    }

    companion object {
        @get:JvmName("instance")
        val instance = EvergentBaseConfiguration()

        @JvmStatic
        fun getInstance(): EvergentBaseConfiguration = instance
    }
}
