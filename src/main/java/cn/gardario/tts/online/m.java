/*
 * Drives one session through worker objects it creates and wires together. b(String) runs i() and
 * g() on the current c and d_2, builds and starts a new t from the stored key j, flag k, interval
 * l and voice type h, then builds a u on the shared s instance f and hands it the text, with the p
 * in field u as its callback. a(List) starts only a new u, while b() and c() act on the current
 * workers. Results leave as message codes through the static field i, so a(int, Object) and d(int)
 * drop them until a(Context) has run.
 */
package cn.gardario.tts.online;

import android.content.Context;

import java.util.List;

public class m {
    /**
     * Static, so every m shares one instance and each a(Context) call replaces it; messages from
     * any m reach the most recently created one.
     */
    private static e i;
    private static final int m = 1;
    private static final int n = 4;
    private static final int o = 2;
    private static final int p = 5;
    private static final int q = 13;
    private static final int r = 14;
    private static final int s_2 = 16;
    private String j;
    u c = null;
    t d_2 = null;
    r e = null;
    private s f = s.a();
    String g = "";
    private int h = 3;
    public boolean a = true;
    private boolean k = false;
    private int l = 500;
    public f b = new n(this);
    private g t = new o(this);
    private v u = new p(this);

    // Posts a message with a payload to the handler, if it has been created
    void a(int what, Object obj) {
        if (i != null) {
            i.obtainMessage(what, obj).sendToTarget();
        }
    }

    final void d(int what) {
        if (i != null) {
            i.sendEmptyMessage(what);
        }
    }

    private boolean f() {
        return k;
    }

    private void g() {
        if (d_2 != null) {
            d_2.d(10000);
        }
    }

    final void h() {
        if (d_2 != null) {
            d_2.g();
        }
    }

    final void i() {
        if (c != null && !c.b()) {
            c.a();
        }
    }

    public String a() {
        return "1.0.18";
    }

    public void a(int interval) {
        this.l = interval;
    }

    public void a(Context context) {
        i = new e(b);
        d.a(context);
    }

    public void a(r lis) {
        e = lis;
    }

    public void a(String key) {
        this.j = key;
    }

    public void a(String text, short startFlag) {
        f.a(new String(text), startFlag);
    }

    public void a(List<byte[]> result) {
        g = "";
        f.i = d.b();
        i();
        c = new u(f);
        c.a(u);
        c.start();
    }

    public void a(boolean ready) {
        this.k = ready;
    }

    public void b() {
        if (d_2 != null) {
            d_2.b();
        }
        i();
    }

    public void b(int size) {
        f.l = size;
    }

    public void b(String text) {
        g = "";
        i();
        g();
        // Settings are copied into t here, so later calls to a(String), a(boolean), a(int) or
        // c(int) only affect the next b(String).
        d_2 = new t(f(), h);
        d_2.a(j);
        d_2.a(k);
        d_2.b(l);
        d_2.a(t);
        d_2.start();
        f.i = d.b();
        c = new u(f);
        c.a(u);
        c.a(text);
    }

    public void c() {
        h();
        i();
    }

    public void c(int voiceType) {
        this.h = voiceType;
    }

    public void c(String text) {
        f.g(text);
    }

    public s d() {
        return f;
    }

    public String e() {
        return g;
    }
}
