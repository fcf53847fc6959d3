/*
 * Holds the logged-in UserModel per thread so code on that thread can read the user's id and name
 * and build OperateInfo records stamped with them; until login runs on the thread, readers fall
 * back to anonymous.
 */
package net.altevel.lims.ms.common.auth;

import java.util.Date;

import net.altevel.lims.ms.common.model.OperateInfo;
import net.altevel.lims.ms.umps.model.UserModel;

public class AuthContext {

    /**
     * Each thread sees only its own value, so a pooled thread keeps the last user until
     * login(null) clears it.
     */
    private static final ThreadLocal<UserModel> threadLocal = new ThreadLocal<>();

    public static final UserModel current() {
        return threadLocal.get();
    }

    public static final void login(UserModel um) {
        threadLocal.set(um);
    }

    public static final String loginUserId() {
        String res = "anonymous";
        final UserModel login = current();
        if (null != login) {
            res = login.getUser().getId().toString();
        }
        return res;
    }

    public static final String loginRealName() {
        String res = "anonymous";
        final UserModel login = current();
        if (null != login) {
            res = login.getPerson().getName();
        }
        return res;
    }

    public static final OperateInfo operateMeta() {
        return new OperateInfo(loginUserId(), loginRealName(), new Date(), new Date());
    }

    public static final OperateInfo defaultOperateMeta() {
        return new OperateInfo(loginUserId(), loginRealName(), new Date(), new Date());
    }
}
