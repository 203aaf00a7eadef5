/*
 * Stores the created Application in the static app field once Android starts it.
 */
package org.cocos2dx.javascript;

import android.app.Application;

public class App extends Application {

    public static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
