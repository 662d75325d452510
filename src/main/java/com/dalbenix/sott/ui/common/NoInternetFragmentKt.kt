package com.dalbenix.sott.ui.common
