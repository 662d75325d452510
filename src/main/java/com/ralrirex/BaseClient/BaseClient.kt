package com.ralrirex.BaseClient

/** Where the config and QR service is reached and how this device names itself to it. */
class BaseClient(
    val gateway: BaseGateway,
    val baseUrl: String,
    val ovpBaseUrl: String,
    val apiKey: String,
    val managementApiKey: String,
    val deviceType: String,
    val platform: String,
    val isDebug: Boolean,
    val udid: String?
)
