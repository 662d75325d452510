/*
 * Exposes one read-only application configuration to repository consumers.
 */
package com.dalbenix.repo

import com.dalbenix.model.AppConfig

interface ConfigRepoInterface {
    val appConfig : AppConfig
}
