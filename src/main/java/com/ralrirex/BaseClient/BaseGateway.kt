/*
 * Lists the gateways a BaseClient can name; RALRIREX is the only one.
 */
package com.ralrirex.BaseClient

enum class BaseGateway {
    RALRIREX
}
