package com.dalbenix.sott.ui.player
