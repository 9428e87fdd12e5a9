/*
 * Validates a username and password, posts them as a form to the server's login endpoint with
 * OkHttp, and reports the outcome to the LoginPresenter. Blank fields fail at once without any
 * request. Otherwise onStart is sent and the call is queued; when the reply arrives, onFinished is
 * sent, followed by a success or a failure message.
 */
package norbevik.www.atdesk.model.impl;

import android.text.TextUtils;


import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.model.bean.LoginBean;
import norbevik.www.atdesk.model.bean.User;
import norbevik.www.atdesk.presenter.presenter.LoginPresenter;

public class LoginModelImpl {
    LoginPresenter loginPresenter;

    private String TAG =  "123";

    public LoginModelImpl(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    /**
     * The username is checked before the password, so when both are empty only the username
     * message is sent. The callbacks below run on OkHttp's background thread, so the presenter is
     * called off the main thread.
     */
    public void login(final String username, final String password){
        if(TextUtils.isEmpty(username)){
            loginPresenter.onFailed("用户名不能为空");
            return;
        }

        if(TextUtils.isEmpty(password)){
            loginPresenter.onFailed("密码不能为空");
            return;
        }

        loginPresenter.onStart();
        OkHttpClient client = new OkHttpClient();


        FormBody body = new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .build();
        Request request = new Request.Builder()
                .url(MainApp.USER_URL_PREFIX+"login")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure, such as no connection or a timeout, sends only onFailed;
                // onFinished is not called on this path.
                loginPresenter.onFailed("网络不好，请重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onFinished is sent for every reply that arrives, before its status or body is
                // examined.
                loginPresenter.onFinished();
                if(response.code() == 200) {
                    String content = response.body().string();
                    // The body can be read only once; an empty body or one that is not the
                    // expected JSON is reported as a network problem too.
                    LoginBean bean = LoginBean.fromJson(content);
                    if (bean == null) {
                        loginPresenter.onFailed("网络不好，请重试");
                    } else if (bean.isResult()) {
                        // The returned User carries the credentials as typed and takes its type
                        // from the permission in the reply.
                        User user = new User();
                        user.setUsername(username);
                        user.setPassword(password);
                        user.setType(bean.getPermission());
                        loginPresenter.onSuccess(user);
                    } else {
                        // Error codes 1 and 2 are both wrong credentials; any other code only ends
                        // the progress shown by onStart.
                        switch (bean.getError()) {
                            case 1:
                                loginPresenter.onFailed("用户名密码不正确");
                                break;
                            case 2:
                                loginPresenter.onFailed("用户名密码不正确");
                                break;
                        }
                    }
                }else{
                    // Any status other than 200, for example 404 or 500, closes the unread body
                    // and is reported as a network problem.
                    response.close();
                    loginPresenter.onFailed( "网络不好，请重试");

                }
            }
        });

    }
}
