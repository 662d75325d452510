/*
 * Exception that carries only a message string, with no cause attached.
 */
package com.dalbenix.repo

class ConfigRepositoryException(error: String) : Exception(error)
