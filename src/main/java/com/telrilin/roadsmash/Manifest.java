/*
 * Constant permission name strings for cloud messages and in-app billing.
 */
package com.telrilin.roadsmash;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE="com.telrilin.roadsmash.permission.C2D_MESSAGE";
        public static final String INBILLING="com.tmoney.vending.INBILLING";
    }
}
