/*
 * Holds the package's custom messaging permission name as a constant.
 */
package com.norranix.app.gamerules;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norranix.app.gamerules.permission.C2D_MESSAGE";
    }
}
