/*
 * Runs calls of an interface in the background, one at a time, each inside a single database
 * transaction. newProxy wraps a target in a dynamic proxy whose handler is this class. invoke
 * passes Object methods such as equals straight to the target. Any other call is queued on the
 * single-thread databasePool, where it runs between beginTransaction and endTransaction on
 * PosHelper's writable database. The caller gets null back right away, so the result or error only
 * comes back through a Handler argument, if the call has one.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.orhanobut.logger.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the calls of a proxied interface one after another on databasePool, each in one
 * transaction of PosHelper's writable database. When the call has a Handler argument it gets
 * Message what=200 obj=result after the commit, or what=-1 obj=error text after the rollback.
 * Proxied methods return void.
 */
public class ProxyHandler implements InvocationHandler {
    // 数据库写线程, MyApp.exit 等它做完
    public static final ExecutorService databasePool = Executors.newSingleThreadExecutor();

    /**
     * The object that does the real work. Every proxied call is made on it by reflection, on the
     * databasePool thread.
     */
    private final Object target;

    public ProxyHandler(Object target) {
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    public static <T> T newProxy(Class<T> face, Object target) {
        // The proxy implements only face, so the target needs to supply only the methods declared
        // there.
        return (T) Proxy.newProxyInstance(face.getClassLoader(), new Class[]{face}, new ProxyHandler(target));
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        // equals, hashCode and toString run at once on the caller's thread, with no transaction,
        // so the proxy compares and prints as its target does.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(target, args);
        }
        // If more than one argument is a Handler, the loop keeps the last one.
        Handler handler = null;
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Handler) handler = (Handler) arg;
            }
        }
        // Copied to a final local so the anonymous Runnable can read it.
        final Handler reply = handler;
        databasePool.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = PosHelper.instance().getWrite();
                Object result = null;
                String error = null;
                // The target's own statements on this database run inside this transaction and are
                // committed or rolled back with it.
                db.beginTransaction();
                try {
                    result = method.invoke(target, args);
                    // This is reached only when the target returned normally. If it threw, the
                    // flag stays unset and endTransaction rolls back.
                    db.setTransactionSuccessful();
                } catch (InvocationTargetException e) {
                    Logger.e(e.getCause(), method.getName());
                    // A cause with no message still yields the non-null text "null", so error is
                    // set and the failure reply is sent.
                    error = String.valueOf(e.getCause().getMessage());
                } catch (IllegalAccessException e) {
                    Logger.e(e, method.getName());
                    error = String.valueOf(e.getMessage());
                } finally {
                    // Runs on success and on failure alike, so the transaction is always closed
                    // before any reply goes out.
                    db.endTransaction();
                }
                if (reply != null) {
                    if (error == null) {
                        // The message is sent only after endTransaction, so the receiver sees
                        // committed data.
                        reply.obtainMessage(200, result).sendToTarget();
                    } else {
                        reply.obtainMessage(-1, error).sendToTarget();
                    }
                }
            }
        });
        // The caller never gets a value here, even on success. The outcome arrives later as a
        // Message.
        return null;
    }
}
