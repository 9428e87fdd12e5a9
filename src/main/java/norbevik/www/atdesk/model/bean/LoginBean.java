package norbevik.www.atdesk.model.bean;

/**
 * The user server's JSON reply to login and register: result tells success, error the failure
 * code, permission the user's type.
 */
public class LoginBean {
    private boolean result;
    private int error;
    private int permission;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }
}
