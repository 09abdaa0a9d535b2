/*
 * Empty activity that takes all of its behavior from BaseActivity.
 */
package com.ixtafen.colorfit;

public class AdActivity extends BaseActivity {

}
