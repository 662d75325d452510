/*
 * Declares an empty type with no properties or behavior.
 */
package com.dalbenix.sott.models

class AssetRulesResponse
