/*
 * Integer ID of the launcher icon stored as a mipmap resource.
 */
package com.ixtafen.res_flowers;

public final class R$mipmap {
    public static final int ic_launcher = 2131623936;
    private R$mipmap() {
    }
}
