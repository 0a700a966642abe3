/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.talderix.sango_anysdk;

public final class Manifest {
    public static final class permission {
        public static final String sango="getui.permission.GetuiService.talderix.sango";
    }
}
