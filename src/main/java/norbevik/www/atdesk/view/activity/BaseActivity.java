/*
 * Base activity for the screens: logs each subclass's simple name on creation. Before any
 * resources load, it wraps the base context in the saved language, unless the stored value is
 * still the "nothing" default.
 */
package norbevik.www.atdesk.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.util.LanguageUtil;
import norbevik.www.atdesk.util.SPUtil;

public class BaseActivity extends AppCompatActivity{
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        Log.d( "BaseActivity",getClass().getSimpleName() );

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate. The context returned here is the one later resource lookups use,
        // so the language must be chosen at this point.
        String currentLanguage = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE,"nothing");
        if(currentLanguage.equalsIgnoreCase("nothing")){
            super.attachBaseContext(newBase);
        }else{
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase,currentLanguage));}
    }

}
