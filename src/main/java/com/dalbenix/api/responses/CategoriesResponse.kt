/*
 * Treats the category response as a bare list of top-level items.
 */
package com.dalbenix.api.responses

typealias CategoriesResponse = List<CategoryItemResponse>
