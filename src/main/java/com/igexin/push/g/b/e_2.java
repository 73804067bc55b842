/*
 * Polling timer with a default period of 604800000 ms (seven days) and a working interval a_5 read
 * from k_2.G. Each run first books itself a_5 ms ahead, so the next run is set even when nothing
 * else happens. It then acts only when f_2.l is false, f_2.h, f_2.i and f_2.j are true,
 * util.a.a(now) is false and util.a.b() is true. In that case it logs, calls b_2.a().g(), sets
 * f_2.D to 100 and calls g_2.i().j().
 */
package com.igexin.push.g.b;

import com.igexin.push.config.k_2;
import com.igexin.push.e.b_2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class e_2 extends h_2 {
    public AtomicBoolean b_4;
    public long a_5;

    public e_2() {
        super(604800000L);
        o=true;
        b_4 = new AtomicBoolean(false);
        a_5 = k_2.G;
    }

    private void a(long interval) {
        this.a(interval, TimeUnit.MILLISECONDS);
    }

    public static e_2 i() {
        return f_2.a();
    }

    @Override
    public void a() {
       this.a(a_5, TimeUnit.MILLISECONDS);
       boolean isOffLineTime = com.igexin.push.util.a.a(System.currentTimeMillis());
       if (!com.igexin.push.core.f_2.l && com.igexin.push.core.f_2.h && com.igexin.push.core.f_2.i
          && com.igexin.push.core.f_2.j && !isOffLineTime
          && com.igexin.push.util.a.b()) {
            com.igexin.b.a.c.b.a("PollingTimerTask|" + "run = " + true);
            b_2.a().g();
            com.igexin.push.core.f_2.D = 100L;
            g_2.i().j();
        }
    }

    @Override
    public int b() {
        return 20160629;
    }

    /**
     * The flag keeps repeated calls from registering this task again, while the interval is reset
     * to a_5 on every call.
     */
    public void j() {
        // register with the scheduler only once
        if (!b_4.get()) {
            com.igexin.b.a.b.c_2.b().a(this,false,true);
            b_4.set(true);
        }
        a(a_5);
    }

    public void k() {
        this.a(604800000L, TimeUnit.MILLISECONDS);
    }
}
