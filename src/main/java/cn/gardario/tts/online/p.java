/*
 * Relays each callback from a u back to its m: a() posts code 4, a(int) calls d_2.e() for 0 and
 * otherwise runs h() and posts 13 with the code, and audio bytes go to d_2 before being posted as
 * 16.
 */
package cn.gardario.tts.online;

class p implements v {
    final m a;

    p(m engine) {
        a = engine;
    }

    @Override
    public void a() {
        a.d(4);
    }

    @Override
    public void a(int i) {
        if (i == 0) {
            if (a.d_2 != null) {
                a.d_2.e();
            }
        } else {
            a.h();
            a.a(13, i);
        }
    }

    @Override
    public void a(byte[] audioData, int i, int j) {
        if (a.d_2 != null) {
            a.d_2.a(audioData);
        }
        a.a(16, audioData);
    }
}
