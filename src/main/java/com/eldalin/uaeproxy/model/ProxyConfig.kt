/*
 * Immutable proxy endpoint with credentials and an identifier, compared by all fields.
 */
package com.eldalin.uaeproxy.model

data class ProxyConfig(
    val address: String,
    val port: Int,
    val username: String,
    val password: String,
    val id: String
)
