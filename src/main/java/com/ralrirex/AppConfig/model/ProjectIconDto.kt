/*
 * Declares ProjectIconDto, a model class in the app-config package with no members.
 */
package com.ralrirex.AppConfig.model

class ProjectIconDto
