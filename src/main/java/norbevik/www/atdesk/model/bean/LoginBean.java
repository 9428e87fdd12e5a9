package norbevik.www.atdesk.model.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * The user server's JSON reply to login and register: result tells success, error the failure
 * code, permission the user's type.
 */
public class LoginBean {
    private boolean result;
    private int error;
    private int permission;

    /**
     * The reply parsed from json, or null when json is empty or not the expected JSON.
     */
    public static LoginBean fromJson(String json) {
        try {
            return new Gson().fromJson(json, LoginBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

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
