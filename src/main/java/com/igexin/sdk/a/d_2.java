/*
 * Tracks a marker file run.pid in the app's files directory. b() checks whether it exists and a()
 * creates it when absent, ignoring any IOException.
 */
package com.igexin.sdk.a;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class d_2 {
    public String a;

    public d_2(Context context) {
        if (context == null) {
            return;
        }
        a = context.getFilesDir().getPath() + "/run.pid";
    }

    public void a() {
        if (!b()) {
            try {
                new File(a).createNewFile();
            } catch (IOException ignore) {
            }
        }
    }

    public boolean b() {
        return new File(a).exists();
    }
}
