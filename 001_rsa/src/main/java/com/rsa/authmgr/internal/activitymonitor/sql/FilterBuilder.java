/*
 * Translates a search Filter tree into a SQL condition meant to follow an existing WHERE clause,
 * using a stack of string fragments shared by the visit methods. The constructor runs the visitor,
 * pops the one remaining fragment and prefixes it with " AND ". An empty fragment becomes an
 * always-true criterion. Each operator visit pushes a token that the next visitSimple pops, and
 * visitAnd, visitOr and visitNot pop finished child fragments, so children must be visited before
 * their parent.
 */
package com.rsa.authmgr.internal.activitymonitor.sql;

import com.rsa.authmgr.activitymonitor.ActivityMonitorCommandConstants;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.common.search.And;
import com.rsa.common.search.Approx;
import com.rsa.common.search.Empty;
import com.rsa.common.search.Equal;
import com.rsa.common.search.Filter;
import com.rsa.common.search.FilterVisitor;
import com.rsa.common.search.Greater;
import com.rsa.common.search.Less;
import com.rsa.common.search.Like;
import com.rsa.common.search.Not;
import com.rsa.common.search.Or;
import com.rsa.common.search.Present;
import com.rsa.common.search.Simple;
import com.rsa.ims.logging.auditsys.DomainObjectType;

import java.util.Stack;

/**
 * 
 * FilterBuilder class to help building a SQL statement for a <code>Filter</code>
 * 
 */
public class FilterBuilder implements FilterVisitor {

  /**
   * Marks a criterion that contributed nothing. Combinators drop it, and the constructor turns it
   * into FAKE_CRITERIA.
   */
  private static final String SQL_EMPTY = "";

  /**
   * Escape character for LIKE patterns: buildQueryArg doubles it inside values and names it in the
   * ESCAPE clause.
   */
  protected static final String ESCAPE_STRING = "/";

  /**
   * Always-true condition used where a filter yields nothing or matches everything, so the " AND
   * ..." suffix stays valid SQL.
   */
  private static final String FAKE_CRITERIA = "'1'='1'";

  /**
   * Holds operator tokens and partial SQL fragments between visits. It is protected so that
   * subclasses work on the same stack.
   */
  protected Stack<String> stack = new Stack<String>();

  private String filterString;

  /**
   * Selects between the admin and runtime column mappings in buildQueryArg.
   */
  private int logType;

  public FilterBuilder(int logType, Filter filter) {
    this.logType = logType;
    filter.accept(this);

    StringBuffer filterBuf = new StringBuffer(" AND ");

    // After a full traversal exactly one fragment should remain. For example, an Empty filter
    // leaves "" and the result " AND '1'='1'".
    String tmpStr = this.stack.pop().toString();

    if (SQL_EMPTY.equals(tmpStr)) {
      filterBuf.append(FAKE_CRITERIA);
    } else {
      filterBuf.append(tmpStr);
    }

    filterString = filterBuf.toString();

  }

  /**
   * Leaves the stack untouched.
   */
  public Object visitFilter(Filter filter) {
    return filter;
  }

  public Object visitAnd(And filter) {
    // The right child was built last, so it sits on top and is popped first. Popping in the other
    // order would swap the operands.
    String right = this.stack.pop().toString(); // top most (right way)
    String left = this.stack.pop().toString();

    StringBuffer buf = new StringBuffer();

    // Example: left "A" with right "" yields just "A"; left "A" with right "B" yields " ( A and B
    // ) ".
    if (SQL_EMPTY.equals(right) && SQL_EMPTY.equals(left)) {
      buf.append(SQL_EMPTY);
    } else if (SQL_EMPTY.equals(right)) {
      buf.append(left);
    } else if (SQL_EMPTY.equals(left)) {
      buf.append(right);
    } else {
      buf.append(" ( ").append(left).append(" and ").append(right).append(" ) ");
    }

    this.stack.push(buf.toString());
    return filter;
  }

  /**
   * Follows the same dropping rule as visitAnd, so an Or with one empty side reduces to the other
   * side alone.
   */
  public Object visitOr(Or filter) {
    String right = this.stack.pop().toString(); // top most (right way)
    String left = this.stack.pop().toString();

    StringBuffer buf = new StringBuffer();

    if (SQL_EMPTY.equals(right) && SQL_EMPTY.equals(left)) {
      buf.append(SQL_EMPTY);
    } else if (SQL_EMPTY.equals(right)) {
      buf.append(left);
    } else if (SQL_EMPTY.equals(left)) {
      buf.append(right);
    } else {
      buf.append(" ( ").append(left).append(" or ").append(right).append(" ) ");
    }

    this.stack.push(buf.toString());
    return filter;

  }

  public Object visitNot(Not filter) {

    StringBuffer notSql = new StringBuffer();
    String negated = this.stack.pop().toString();
    // An empty operand stays empty instead of becoming "NOT ()", which is not valid SQL.
    if (!SQL_EMPTY.equals(negated)) {
      notSql.append("NOT (").append(negated).append(")");
    }

    this.stack.push(notSql.toString());
    return filter;
  }

  /**
   * Operator visits only push a token; visitSimple for the same criterion pops it.
   */
  public Object visitEqual(Equal filter) {
    stack.push("=");
    return filter;
  }

  public Object visitLike(Like filter) {
    stack.push("LIKE");
    return filter;
  }

  public Object visitApprox(Approx filter) {
    // Any Approx criterion stops the build with an exception.
    throw new UnsupportedOperationException(
        "This operation is not supported. It requires db specific implementation");
  }

  public Object visitPresent(Present filter) {
    stack.push("IS NOT NULL");
    return filter;
  }

  public Object visitGreater(Greater filter) {
    stack.push(">");
    return filter;
  }

  public Object visitLess(Less filter) {
    stack.push("<");
    return filter;
  }

  public Object visitSimple(Simple simple) {

    StringBuffer sB = new StringBuffer(512);

    String s = simple.attr;
    // Relies on the operator token pushed by this criterion's type visit just before this call.
    String op = this.stack.pop();

    // Equal against null becomes "attr is null", because "= null" matches no row in SQL.
    if (simple.type instanceof Equal && simple.value == null) {
      sB.append(s);
      sB.append(" is null");
    } else if (simple.type instanceof Present) {
      sB.append(s);
      sB.append(" " + op + " ");
    } else if (((simple.type instanceof Like) || (simple.type instanceof Equal))
        && (simple.value instanceof String)) {
      // String values for Equal and Like go through the field mapping. An attr not listed there,
      // or a logType with no branch, appends nothing and so pushes an empty fragment.
      buildQueryArg(simple, sB, op);
    } else {
      // Everything else, for example Greater with 5, becomes "attr > 5", with the value rendered
      // by toSqlLiteral.
      sB.append(s);
      sB.append(" " + op + " ").append(toSqlLiteral(simple.value));
    }
    stack.push(sB.toString());
    return simple;
  }

  /**
   * Numbers, booleans and null are written bare. Anything else is quoted with embedded single
   * quotes doubled, so O'Neil becomes 'O''Neil'.
   */
  private static String toSqlLiteral(Object value) {
    if (value == null || value instanceof Number || value instanceof Boolean) {
      return String.valueOf(value);
    }
    return "'" + value.toString().replace("'", "''") + "'";
  }

  private void buildQueryArg(Simple filter, StringBuffer sB, String op) {

    String lname = filter.attr;
    String value = (String) filter.value;

    // escape single quotes; for LIKE also escape the '/' escape character and '_' wildcards
    String temp_value = value.replace("'", "''");
    String escape = "";
    if ("LIKE".equals(op)) {
      // Starts again from the raw value. "/" is escaped before "_" so the added escapes are not
      // escaped a second time. Example: ab_c* becomes ab/_c* here and ab/_c% below.
      temp_value = value.replaceAll("/", "//").replaceAll("_", "/_").replace("'", "''");
      escape = " ESCAPE '" + ESCAPE_STRING + "'";
    }

    // A lone "*" matches everything, so use a fake criteria instead of a search
    if (value.compareTo("*") == 0) {
      // This check uses the raw value, so it applies to every attr and both operators.
      sB.append(FAKE_CRITERIA);
      return;
    }

    // only if there is a '*' in the query transform to '%' otherwise will use
    // '='
    if (value.indexOf('*') != -1) {
      // Each * becomes the SQL wildcard %, for example j*n becomes j%n.
      temp_value = temp_value.replaceAll("\\*", "%");
    }

    // logType 0 and 1 select different column layouts
    if (lname.compareTo("FIELD_ADMIN") == 0) {
      // The value is wrapped in quotes here; temp_value already has its single quotes doubled.
      sB.append("ADMIN_LOGIN_UID");
      sB.append(" " + op + " ").append("'").append(temp_value).append("'").append(escape);
    } else if (lname.compareTo("FIELD_SERVER_NODE_IP") == 0) {
      sB.append("SERVER_NODE_IP");
      sB.append(" " + op + " ").append("'").append(temp_value).append("'").append(escape);
    } else if (lname.compareTo("FIELD_USER") == 0) {
      if (logType == ActivityMonitorCommandConstants.LOG_TYPE_ADM) {
        // Admin records match a user when either object 1 or object 2 is of principal type and
        // carries the name.
        sB.append("(( (OBJ1_TYPE = ").append(DomainObjectType.PRINCIPAL.getValue()).append(")");
        sB.append(" AND OBJ1_NAME");
        sB.append(" " + op + " ").append("'").append(temp_value).append("'").append(escape).append(") ");
        sB.append("OR ( (OBJ2_TYPE = ").append(DomainObjectType.PRINCIPAL.getValue()).append(")");
        sB.append(" AND OBJ2_NAME");
        sB.append(" " + op + " ").append("'").append(temp_value).append("'").append(escape).append(" ))");
      } else if (logType == ActivityMonitorCommandConstants.LOG_TYPE_RT) {
        sB.append("ACTOR_LOGIN_UID");
        sB.append(" " + op + " ").append("'").append(temp_value).append("'").append(escape);
      }
    } else if (lname.compareTo("FIELD_AGENT") == 0) {
      if (logType == ActivityMonitorCommandConstants.LOG_TYPE_ADM) {
        // Admin records match agents only through object 1, across four agent-related type codes.
        sB.append("( (OBJ1_TYPE = ").append(AMDomainObjectType.AM_AGENT.getValue());
        sB.append(" OR OBJ1_TYPE = ").append(
            AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER.getValue());
        sB.append(" OR OBJ1_TYPE = ").append(
            AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER_LIST.getValue());
        sB.append(" OR OBJ1_TYPE = ").append(AMDomainObjectType.AM_HOST.getValue());
        sB.append(") AND OBJ1_NAME");
        sB.append(" " + op + " ").append("'").append(temp_value).append("'").append(escape).append(")");
      } else if (logType == ActivityMonitorCommandConstants.LOG_TYPE_RT) {
        sB.append("AGENT_NAME");
        sB.append(" " + op + " ").append("'").append(temp_value).append("'").append(escape);
      }
    } else if (lname.compareTo("FIELD_GROUP") == 0) {
      // Only admin records can be filtered by group; any other logType leaves the fragment empty.
      if (logType == ActivityMonitorCommandConstants.LOG_TYPE_ADM) {
        sB.append("( ( (OBJ1_TYPE = ").append(DomainObjectType.GROUP.getValue()).append(")");
        sB.append(" AND OBJ1_NAME");
        sB.append(" " + op + " ").append("'").append(temp_value).append("'").append(escape).append(")");
        sB.append(" OR ( (OBJ2_TYPE = ").append(DomainObjectType.GROUP.getValue()).append(")");
        sB.append(" AND OBJ2_NAME");
        sB.append(" " + op + " ").append("'").append(temp_value).append("'").append(escape).append(" ))");
      }
    } else if (lname.compareTo("FIELD_SD") == 0) {
      if (logType == ActivityMonitorCommandConstants.LOG_TYPE_ADM) {
        String guidStr = "";
        try {
          // Parses the value as a GUID to get its id. If parsing fails, guidStr keeps its initial
          // empty value.
          guidStr = GUID.parse2(temp_value).getId();
        } catch (GUID.UnknownGUIDTypeException e) {
          e.printStackTrace();
        }
        // Matches rows whose object 1 is the domain itself, rows in the given domain, and every
        // 'SYSTEM' row. No ESCAPE clause is added in this branch.
        sB.append("( ( (OBJ1_TYPE = ").append(DomainObjectType.SECURITY_DOMAIN.getValue())
            .append(")");
        sB.append(" AND OBJ1_ID");
        sB.append(" " + op + " ").append("OBJ1_SECDOM_ID").append(" )");
        sB.append(" OR OBJ1_SECDOM_ID");
        sB.append(" " + op + " ").append("'").append(guidStr).append("'");
        sB.append(" OR OBJ1_SECDOM_ID").append(" = 'SYSTEM'");
        sB.append(" )");
      }
    } else if (lname.compareTo("FIELD_TOKEN_SN") == 0) {
      if (logType == ActivityMonitorCommandConstants.LOG_TYPE_ADM) {
        // Admin records match object 1 names of token-import batch jobs or tokens; runtime records
        // compare ARG9.
        sB.append("( (OBJ1_TYPE = ").append(
            AMDomainObjectType.IMPORT_TOKENS_BATCHJOB.getValue());
        sB.append(" OR OBJ1_TYPE = ").append(AMDomainObjectType.AM_TOKEN.getValue());
        sB.append(") AND OBJ1_NAME");
        sB.append(" " + op + " ").append("'").append(temp_value).append("'").append(escape).append(")");
      } else if (logType == ActivityMonitorCommandConstants.LOG_TYPE_RT) {
        sB.append("ARG9");
        sB.append(" " + op + " ").append("'").append(temp_value).append("'").append(escape);
      }
    }
  }

  public Object visitEmpty(Empty filter) {
    // Empty adds no condition.
    stack.push(SQL_EMPTY);
    return filter;
  }

  /**
   * Returns the text built in the constructor, which always starts with " AND ".
   */
  public String getFilterString() {
    return filterString;
  }

}
