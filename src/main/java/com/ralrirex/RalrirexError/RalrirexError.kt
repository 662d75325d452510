/*
 * Declares an empty class with a no-argument constructor and no members.
 */
package com.ralrirex.RalrirexError

class RalrirexError() {

}
