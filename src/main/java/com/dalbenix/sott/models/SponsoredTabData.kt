package com.dalbenix.sott.models

/** One tab of a sponsored collection page: its title and the collection it lists. */
class SponsoredTabData {
    var title: String? = null
    var collectionId: String? = null
}
