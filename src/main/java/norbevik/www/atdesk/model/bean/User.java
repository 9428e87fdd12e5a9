package norbevik.www.atdesk.model.bean;

/**
 * A logged-in user. type is the server's permission: 0 is a desk user, anything else an admin.
 */
public class User {
    private String username;
    private String password;
    private int type;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
