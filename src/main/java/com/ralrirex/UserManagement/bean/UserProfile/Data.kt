/*
 * Declares Data, a user-profile bean class with no members.
 */
package com.ralrirex.UserManagement.bean.UserProfile

class Data
