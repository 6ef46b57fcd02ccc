/*
 * Read access to a user's account, id, names, password, profile and type, with setters only for
 * nickname, password and type.
 */
package model;

public interface UserInfo {

	Account getAccount();

	Integer getId();

	String getName();

	String getNickname();

	String getPassword();

	Profile getProfile();

	int getUserType();

	void setNickname(String nickname);

	void setPassword(String password);

	void setUserType(int userType);

}
