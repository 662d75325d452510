/*
 * An empty class with no fields, methods or state at all.
 */
package com.dalbenix.sott.models.dms

class Token
