package com.ralrirex.AppConfig.model

class IntroScreens
