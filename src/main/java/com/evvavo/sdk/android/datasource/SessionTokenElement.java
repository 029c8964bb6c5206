/*
 * Pairs a session token with an absolute expiry time in epoch milliseconds, computed from a TTL in
 * minutes. getSessionToken returns null once that time has passed. equals and hashCode compare
 * both the token and the expiry instant.
 */
package com.evvavo.sdk.android.datasource;

public class SessionTokenElement {

    private String sessionToken;
    private long sessionValidTill;

    public SessionTokenElement(String aSessionToken, long aSessionTTLInMinutes) {
        setToken(aSessionToken);
        setTTL(aSessionTTLInMinutes);
    }

    public void setToken(String aSessionToken) {
        sessionToken = aSessionToken;
    }

    public void setTTL(long aSessionTTLInMinutes) {
        // Minutes are converted to milliseconds: a TTL of 30 gives now plus 1,800,000.
        sessionValidTill = System.currentTimeMillis() + aSessionTTLInMinutes * 1000 * 60;
    }

    public String getSessionToken() {
        return isValidByTtl() ? sessionToken : null;
    }

    private boolean isValidByTtl() {
        return (sessionValidTill - System.currentTimeMillis()) > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SessionTokenElement that = (SessionTokenElement) o;

        if (sessionValidTill != that.sessionValidTill) return false;
        // A null token makes equals and hashCode throw NullPointerException.
        if (!sessionToken.equals(that.sessionToken)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = sessionToken.hashCode();
        result = 31 * result + (int) (sessionValidTill ^ (sessionValidTill >>> 32));
        return result;
    }

}
