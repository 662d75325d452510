package com.fendavel.sott.usermanagment.EvergentBaseClient

/** Where the account service is reached and which app version the requests name. */
class EvergentBaseClient(val baseUrl: String, val appVersion: String)
