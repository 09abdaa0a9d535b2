/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixtafen.colorfit;

class EmptyMarker {
}
