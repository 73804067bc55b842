/*
 * Shared timer whose interval comes from j_2.a().b(). Each run calls f_2.a().k() and stores the
 * current time in f_2.E. When f_2.l is true it logs "heartbeatReq" and calls e_2.a().h().b();
 * otherwise it logs and books itself another full interval ahead.
 */
package com.igexin.push.g.b;

import com.igexin.push.core.j_2;

import java.util.concurrent.TimeUnit;

public class c_2 extends h_2 {
    public static c_2 a = null;

    public c_2() {
        super(j_2.a().b());
        o = true;
    }

    public static c_2 i() {
        if (a == null) {
            a = new c_2();
        }
        return a;
    }

    @Override
    public void a() {
        com.igexin.push.core.a.f_2.a().k();
        com.igexin.push.core.f_2.E = System.currentTimeMillis();

        // 在线才发心跳 否则不发 但是要刷新创建时间
        if (com.igexin.push.core.f_2.l) {
            com.igexin.b.a.c.b.a("heartbeatReq");
            com.igexin.push.core.e_2.a().h().b();
        } else {
            com.igexin.b.a.c.b.a("HeartBeatTimerTask doTaskMethod isOnline = false, refresh wait time !!!!!!");
            j();
        }
    }

    @Override
    public final int b() {
        return -2147483642;
    }

    public void j() {
        this.a(j_2.a().b(), TimeUnit.MILLISECONDS);
    }

    public void k() {
    }

    /**
     * After the superclass step, books the next run one j_2 interval ahead, but only while the
     * inherited flag k is false.
     */
    @Override
    public void c() {
        super.c();
        if (k == false) {
            j();
        }
    }

    @Override
    public void d() {
    }
}
