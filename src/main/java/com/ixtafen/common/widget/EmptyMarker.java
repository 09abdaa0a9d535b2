/*
 * Holds no fields or behaviour; instances carry no state.
 */
package com.ixtafen.common.widget;

class EmptyMarker {
    EmptyMarker() {
    }
}
