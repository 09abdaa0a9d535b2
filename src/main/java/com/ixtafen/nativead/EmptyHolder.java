/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixtafen.nativead;

class EmptyHolder {
}
