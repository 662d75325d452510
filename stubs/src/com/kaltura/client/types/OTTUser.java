/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a user. */
package com.kaltura.client.types;

/**
 * Unlike the library's OTTUser, this stub keeps only five of the user's fields and leaves out
 * others such as lastName.
 */
public class OTTUser extends ObjectBase {
    private String id;
    private String username;
    private String firstName;
    private String email;
    private String phone;

    public String getId() { return id; }
    public String getUsername() { return username; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
}
