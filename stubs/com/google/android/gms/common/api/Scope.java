/*
 * Stand-in for Google Play services (com.google.android.gms.common.api.Scope): an OAuth scope that
 * a GoogleApiClient asks for (Plus.SCOPE_PLUS_LOGIN).
 */
package com.google.android.gms.common.api;

public final class Scope {
}
