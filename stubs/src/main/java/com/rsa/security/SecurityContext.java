// Stands in for the platform's security context: runs actions as a JAAS Subject and answers who
// the current and the calling principal are. The subjects in effect are kept per thread; the
// innermost is the current one, the innermost that is not the system subject is the caller.
package com.rsa.security;

import com.rsa.ims.common.IMSGUID;

import java.security.Principal;
import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;

import javax.security.auth.Subject;

public final class SecurityContext {
    private static final Subject SYSTEM_SUBJECT = new Subject(true,
            Collections.singleton(new RSAPrincipal("system", new IMSGUID("system"), null, null)),
            Collections.emptySet(), Collections.emptySet());

    private static final ThreadLocal<Deque<Subject>> SUBJECTS = new ThreadLocal<Deque<Subject>>() {
        protected Deque<Subject> initialValue() {
            return new ArrayDeque<Subject>();
        }
    };

    private SecurityContext() {
    }

    public static Subject getSystemSubject() {
        return SYSTEM_SUBJECT;
    }

    public static <T> T doAs(Subject subject, PrivilegedExceptionAction<T> action) throws Exception {
        Deque<Subject> subjects = SUBJECTS.get();
        subjects.push(subject);
        try {
            return action.run();
        } finally {
            subjects.pop();
        }
    }

    public static <T> T doAs(Subject subject, PrivilegedAction<T> action) {
        Deque<Subject> subjects = SUBJECTS.get();
        subjects.push(subject);
        try {
            return action.run();
        } finally {
            subjects.pop();
        }
    }

    public static <T> T doAsSystem(PrivilegedExceptionAction<T> action) throws Exception {
        return doAs(SYSTEM_SUBJECT, action);
    }

    public static <T> T doAsSystem(PrivilegedAction<T> action) {
        return doAs(SYSTEM_SUBJECT, action);
    }

    /** The principal the current code runs as, or null outside any doAs. */
    public static Principal getCurrentPrincipal() {
        Subject s = SUBJECTS.get().peek();
        return s == null ? null : first(s, Principal.class);
    }

    /** The principal on whose behalf the current code runs, or null. */
    public static Principal getCallerPrincipal() {
        return getCallerPrincipal(Principal.class);
    }

    public static Principal getCallerPrincipal(Class<? extends Principal> type) {
        for (Iterator<Subject> it = SUBJECTS.get().iterator(); it.hasNext();) {
            Subject s = it.next();
            if (s != SYSTEM_SUBJECT) {
                return first(s, type);
            }
        }
        return null;
    }

    private static Principal first(Subject s, Class<? extends Principal> type) {
        Iterator<? extends Principal> it = s.getPrincipals(type).iterator();
        return it.hasNext() ? it.next() : null;
    }
}
