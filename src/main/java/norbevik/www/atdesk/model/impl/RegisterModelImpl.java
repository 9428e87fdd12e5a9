/*
 * Validates a new user's name and password, then posts them with the permission type to the
 * server's register endpoint with OkHttp. The result is reported to RegisterPresenterImpl. Blank
 * fields fail before any request. Otherwise registerStart is sent, followed by registerFinished
 * and a success or failure message once the call ends.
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
import norbevik.www.atdesk.presenter.impl.RegisterPresenterImpl;

public class RegisterModelImpl {

    private RegisterPresenterImpl mRegisterPresenterImpl;
    public RegisterModelImpl(RegisterPresenterImpl registerPresenterImpl) {
        mRegisterPresenterImpl = registerPresenterImpl;
    }


    /**
     * The username is checked before the password, so when both are empty only the username
     * message is sent; the callbacks below run on OkHttp's background thread.
     */
    public void register(User user){
        if(TextUtils.isEmpty(user.getUsername())){
            mRegisterPresenterImpl.registerFail("用户名不能为空");
            return;
        }

        if(TextUtils.isEmpty(user.getPassword())){
            mRegisterPresenterImpl.registerFail("密码不能为空");
            return;
        }

        mRegisterPresenterImpl.registerStart();
        OkHttpClient client = new OkHttpClient();


        // The type is sent as its text form; for example, a type of 2 is posted as "2".
        FormBody body = new FormBody.Builder()
                .add("username", user.getUsername())
                .add("password", user.getPassword())
                .add("permission", user.getType() + "")
                .build();
        Request request = new Request.Builder()
                .url(MainApp.USER_URL_PREFIX+"register")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a transport failure the failure message comes before registerFinished, the
                // reverse of the order in onResponse.
                mRegisterPresenterImpl.registerFail("网络不好，请重试");
                mRegisterPresenterImpl.registerFinished();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mRegisterPresenterImpl.registerFinished();
                if(response.code() == 200) {
                    String responseStr = response.body().string();
                    // The reply uses the same LoginBean shape as login; an empty body or one that
                    // is not valid JSON is reported as a network problem too.
                    LoginBean bean = LoginBean.fromJson(responseStr);
                    if (bean == null) {
                        mRegisterPresenterImpl.registerFail("网络不好，请重试");
                    } else if (bean.isResult()) {
                        mRegisterPresenterImpl.registerSuccess("注册成功");
                    } else {
                        // An error code other than 1 or 2 sends no message, so the presenter only
                        // sees registerFinished.
                        switch (bean.getError()) {
                            case 1:
                                mRegisterPresenterImpl.registerFail("数据库插入失败");
                                break;
                            case 2:
                                mRegisterPresenterImpl.registerFail("用户已存在");
                                break;
                        }
                    }
                }else{
                    // Any status other than 200 closes the unread body and is reported as a
                    // network problem.
                    response.close();
                    mRegisterPresenterImpl.registerFail("网络不好，请重试");
                }
            }
        });
    }
}
