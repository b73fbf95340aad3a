// Stand-in for the fork's org.scribe.model.UserInfo (not in scribe): the user who authorises a request token.
package org.scribe.model;

public class UserInfo {

    private final String userName;
    private final String password;
    private final String userType;

    /**
     * @param userName the phone number the user logs in with
     * @param userType the user kind ("1" cargo owner, "2" driver)
     */
    public UserInfo(String userName, String password, String userType) {
        this.userName = userName;
        this.password = password;
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getUserType() {
        return userType;
    }
}
