/*
 * Keeps one shared timer, created on the first call to i(), that holds a list of d_2 tasks. Each
 * run calls f_2.a().k(), runs every task whose b() is true and passes it the current time, then
 * books the next run 360000 ms (6 minutes) ahead and passes itself to c_2.b().a(this).
 */
package com.igexin.push.g.b;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class a extends h_2 {
    public static a b = null;
    public List<d_2> a;

    public a() {
        super(60 * 1000);
        o=true;
        a = new ArrayList<>();
    }

    public static a i() {
        if (b == null) {
            b = new a();
        }
        return b;
    }

    private void j() {
        this.a(6 * 60 * 1000, TimeUnit.MILLISECONDS);
    }
    @Override
    public void a() {
        com.igexin.push.core.a.f_2.a().k();
        // run every registered task that is due and record when it ran
        for (d_2 task : a) {
            if (task.b()) {
                task.a();
                task.a(System.currentTimeMillis());
            }
        }
        j();
        com.igexin.b.a.b.c_2.b().a(this);
    }

    @Override
    public int b() {
        return 0;
    }

    /**
     * Returns false without adding when the list is null or already holds an equal task.
     */
    public boolean a(d_2 task) {
        return a != null && !a.contains(task) && a.add(task);
    }
}
