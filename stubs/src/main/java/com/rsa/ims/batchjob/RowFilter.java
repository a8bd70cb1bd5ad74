// Helper of the platform stand-ins (batch jobs, identity store): tells whether a row of named
// values passes a search Filter. Names match without regard to case, strings compare without
// regard to case, Like takes '*' for any text, Greater and Less compare numbers, dates or text.
package com.rsa.ims.batchjob;

import com.rsa.common.search.AbstractFilterVisitor;
import com.rsa.common.search.And;
import com.rsa.common.search.Approx;
import com.rsa.common.search.Empty;
import com.rsa.common.search.Equal;
import com.rsa.common.search.Filter;
import com.rsa.common.search.Greater;
import com.rsa.common.search.Less;
import com.rsa.common.search.Like;
import com.rsa.common.search.Not;
import com.rsa.common.search.Or;
import com.rsa.common.search.Present;
import com.rsa.common.search.Simple;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.regex.Pattern;

public final class RowFilter extends AbstractFilterVisitor {

    private final Map<String, Object> row;
    private final Deque<Boolean> results = new ArrayDeque<Boolean>();

    private RowFilter(Map<String, Object> row) {
        this.row = row;
    }

    public static boolean matches(Filter filter, Map<String, Object> row) {
        RowFilter visitor = new RowFilter(row);
        filter.accept(visitor);
        return visitor.results.isEmpty() || visitor.results.pop();
    }

    @Override
    public Object visitAnd(And filter) {
        boolean right = results.pop();
        results.push(results.pop() && right);
        return filter;
    }

    @Override
    public Object visitOr(Or filter) {
        boolean right = results.pop();
        results.push(results.pop() || right);
        return filter;
    }

    @Override
    public Object visitNot(Not filter) {
        results.push(!results.pop());
        return filter;
    }

    @Override
    public Object visitEmpty(Empty filter) {
        results.push(true);
        return filter;
    }

    @Override
    public Object visitSimple(Simple filter) {
        Object actual = null;
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (e.getKey().equalsIgnoreCase(filter.attr)) {
                actual = e.getValue();
            }
        }
        results.push(test(filter.type, actual, filter.value));
        return filter;
    }

    private static boolean test(Filter op, Object actual, Object wanted) {
        if (op instanceof Present) {
            return actual != null;
        }
        if (actual == null || wanted == null) {
            return op instanceof Equal && actual == wanted;
        }
        if (op instanceof Like) {
            String regex = ("\\Q" + wanted + "\\E").replace("*", "\\E.*\\Q");
            return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(actual.toString()).matches();
        }
        int order = compare(actual, wanted);
        if (op instanceof Greater) {
            return order > 0;
        }
        if (op instanceof Less) {
            return order < 0;
        }
        if (op instanceof Approx) {
            return actual.toString().trim().equalsIgnoreCase(wanted.toString().trim());
        }
        return order == 0;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass().isInstance(b) && !(a instanceof String)) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }
}
