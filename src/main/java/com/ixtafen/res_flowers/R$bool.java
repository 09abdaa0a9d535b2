/*
 * Integer IDs of boolean resources, one constant per resource name.
 */
package com.ixtafen.res_flowers;

public final class R$bool {
    public static final int has_setting = 2131034120;
    public static final int start_menu_center = 2131034123;
    private R$bool() {
    }
}
