/*
 * Holds one user record as public fields and prints it as JSON through Gson, with the field names
 * used as keys.
 */
package j2me.chat;

import com.google.gson.Gson;

public class User {
	public Long ID;
	public String TCKimlikNo;
	public String Ad;
	public String DeviceToken;
	public String BearerToken;
	public String Phone;
	public String BirimID;
	public String ProfileImage;
	public Boolean IsVerified;
	public String LastPingDate;
	public Boolean IsSelected;
	public Object Birim;
	public String actorRefPath;

	public String toString() {
		return new Gson().toJson(this);
	}
}
