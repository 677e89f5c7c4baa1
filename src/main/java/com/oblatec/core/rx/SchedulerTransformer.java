package com.oblatec.core.rx;

import a.a.e_2;
import a.a.f_2;
import a.a.g_2;

/**
 * RxJava 全局统一Scheduler 变换
 *
 */

public class SchedulerTransformer<T> implements g_2<T, T> {
    /**
     * Returns the upstream type T unchanged, so one instance fits any stream element type.
     */
    @Override
    public f_2<T> a(e_2<T> upstream) {
        return upstream.b(a.a.h.a_2.a())
                .c(a.a.h.a_2.a())
                .a(a.a.a.b.a_2.a());
    }
}
