package com.ixtafen.colorfit.util;

import android.content.Context;

import com.ixtafen.colorfit.dao.DaoMaster;

/**
 * Opens the app's one database, which holds the Work table.
 */
public class DbHelper extends DaoMaster.DevOpenHelper {
    public DbHelper(Context context) {
        super(context, "works.db", null);
    }
}
