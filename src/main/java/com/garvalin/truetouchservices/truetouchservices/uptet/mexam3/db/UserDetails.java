package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db;

/**
 * One registration of the "register" database: the user's email, the GCM token and the location.
 */
public class UserDetails {
    private String emailId;
    private String tokenId;
    private String location;

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
