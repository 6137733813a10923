/*
 * Declares one permission name as a string constant nested under a permission class.
 */
package com.evnotia.supremeparadise;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evnotia.bmc.permission.C2D_MESSAGE";
    }
}
