/*
 * Roles a tab can have; TabsModel stores one per tab.
 */
package com.dalbenix.model

enum class TabSemantics { Home, Vod, Live, News, Settings, Other }
