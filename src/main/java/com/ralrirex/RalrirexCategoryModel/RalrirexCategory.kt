package com.ralrirex.RalrirexCategoryModel

/**
 * This empty class shares its simple name with the Gson model in RalrirexCategoryServices, so imports
 * decide which one is used.
 */
class RalrirexCategory
