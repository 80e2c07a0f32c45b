/*
 * A shared zero-argument function object whose class name NotificationReceiver's static setup
 * turns into its logger name.
 */
package cz.sysazo.okbase.terminal.worker;

import kotlin.Unit;

import g.r_2;
import g.x.b.a;
import g.x.c.k;

public final class EmptyResult extends k implements a<Unit> {
    public static final EmptyResult INSTANCE = new EmptyResult();

    public EmptyResult() {
        super(0);
    }

    @Override
    public Object b() {
        return r_2.a;
    }
}
