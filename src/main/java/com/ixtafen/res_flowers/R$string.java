/*
 * Integer IDs of string resources. No instance can be made because the constructor is private.
 */
package com.ixtafen.res_flowers;

public final class R$string {
    public static final int app_name = 2131755049;
    public static final int authorities = 2131755051;
    public static final int banner_ad_unit_id = 2131755052;
    public static final int button_font = 2131755056;
    private R$string() {
    }
}
