/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dalbenix;

class MainApplication_ComponentTreeDeps {

}
