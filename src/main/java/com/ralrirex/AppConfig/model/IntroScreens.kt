package com.ralrirex.AppConfig.model

/** The config's onboarding pages: their image URLs. */
class IntroScreens { var images: List<String>? = null }
