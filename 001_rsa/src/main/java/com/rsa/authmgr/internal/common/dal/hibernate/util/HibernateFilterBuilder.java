/*
 * Turns a search Filter tree into an HQL where clause, then binds the collected values as typed
 * named parameters on a Hibernate query. The constructor runs a visitor walk over a shared
 * fragment stack. Operator visits push an operator fragment, visitSimple pops it and pushes a
 * finished comparison, and And, Or and Not pop their operands and push the combined fragment, so a
 * single fragment is left at the end. Each bound value is kept under a key made of the attribute,
 * '#' and a running index, and each key also gets a generated parameter name. createQuery or
 * createQueryWithClause appends the stored clause to a caller-supplied prefix and sets every
 * parameter using the entity's mapped type.
 */
package com.rsa.authmgr.internal.common.dal.hibernate.util;

import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType;
import com.rsa.common.UnexpectedDataStoreException;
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
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.common.search.CaseInsensitiveColumnLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.QueryException;
import org.hibernate.Session;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.Type;

/**
 * Builds an HQL condition from a {@link com.rsa.common.search.Filter},
 * binding the filter values as named query parameters.
 */

public class HibernateFilterBuilder implements FilterVisitor {

    /**
     * Stays null until createQueryWithClause or setQuery assigns it; setParameterInQuery writes
     * parameters into whatever query is held here.
     */
    private Query query = null;
    /**
     * Fixed once the constructor finishes; later query creation only reads it.
     */
    private String whereClause;
    /**
     * Uses the same attribute#index keys as attrValues and maps each key to the parameter name
     * written into the clause.
     */
    private Map<String,String> parameterNames = new java.util.HashMap<String,String>();
    /**
     * Bound values keyed by attribute, separator and index, so the same attribute can be bound
     * more than once without overwriting.
     */
    protected java.util.Map<String,Object> attrValues = new HashMap<String,Object>();
    protected String alias = null;
    private CaseInsensitiveColumnLocator columnLocator = null;
    private String dialect = null;
    private ArrayList valueList = new ArrayList();
    /**
     * During the walk, each entry is either a finished condition or an operator fragment waiting
     * to be used by the next visitSimple; an empty entry means the subtree contributes no
     * condition.
     */
    protected Stack<String> fragmentStack = new Stack<String>();
    protected static final String emptyText = "";
    /**
     * Splits a value key back into its attribute name; setParameterInQuery cuts the key at the
     * first occurrence of this character.
     */
    private static final char separator = '#';
    private static final String emptyValue = "";
    private static final String defaultWhere = unscramble(prepareChars(""));
    private static String[] stringTable;
    /**
     * Custom Hibernate type built from TimeStampMapType, used as a fallback when the entity
     * metadata does not know the attribute.
     */
    private static final Type timeStampType = Hibernate.custom(
            com.rsa.authmgr.internal.common.dal.hibernate.type.
                    TimeStampMapType.class);
    
    static {
        // Filled once at class load with the fixed text pieces used by the builder; every later
        // reference to the table uses one of these 30 fixed indexes.
        stringTable = new String[30];

        stringTable[0] = unscramble(prepareChars(""));
        stringTable[1] = unscramble(prepareChars(""));
        stringTable[2] = unscramble(prepareChars(""));
        stringTable[3] = unscramble(prepareChars(""));
        stringTable[4] = unscramble(prepareChars(""));
        stringTable[5] = unscramble(prepareChars(""));
        stringTable[6] = unscramble(prepareChars(""));
        stringTable[7] = unscramble(prepareChars(""));
        stringTable[8] = unscramble(prepareChars(""));
        stringTable[9] = unscramble(prepareChars(""));
        stringTable[10] = unscramble(prepareChars(""));
        stringTable[11] = unscramble(prepareChars(""));
        stringTable[12] = unscramble(prepareChars(""));
        stringTable[13] = unscramble(prepareChars(""));
        stringTable[14] = unscramble(prepareChars(""));
        stringTable[15] = unscramble(prepareChars(""));
        stringTable[16] = unscramble(prepareChars(""));
        stringTable[17] = unscramble(prepareChars(""));
        stringTable[18] = unscramble(prepareChars(""));
        stringTable[19] = unscramble(prepareChars(""));
        stringTable[20] = unscramble(prepareChars(""));
        stringTable[21] = unscramble(prepareChars(""));
        stringTable[22] = unscramble(prepareChars(""));
        stringTable[23] = unscramble(prepareChars(""));
        stringTable[24] = unscramble(prepareChars(""));
        stringTable[25] = unscramble(prepareChars(""));
        stringTable[26] = unscramble(prepareChars(""));
        stringTable[27] = unscramble(prepareChars(""));
        stringTable[28] = unscramble(prepareChars(""));
        stringTable[29] = unscramble(prepareChars(""));
    }

    public HibernateFilterBuilder( final Filter f, final String alias,
                                   final String dialect,
                                   final CaseInsensitiveColumnLocator colLoc ) {
        if ( dialect != null ) {
            this.dialect = dialect;
        }
        this.alias = alias+"";
        columnLocator = colLoc;
        // Walks the whole filter tree, leaving the fragment for the full filter on top of the
        // stack.
        f.accept(this);
        StringBuffer sb = new StringBuffer(stringTable[10]);
        // Only one fragment should remain after the walk; an empty one means the filter produced
        // no condition, so the fixed default text is used after the prefix instead.
        String filter = fragmentStack.pop();
        if (emptyText.equals(filter)) {
            sb.append(defaultWhere);
        } else {
            sb.append(filter);
        }
        whereClause = sb.toString();
    }

    public HibernateFilterBuilder( final Filter f, final String alias,
                                    final CaseInsensitiveColumnLocator colLoc) {
        this(f,alias,null,colLoc);
    }

    /****** FilterVisitor interface implementation ***********/

    public Object visitFilter( final Filter f ) {
        return f;
    }

    /**
     * Operands are pushed left first, so the right operand is popped first; an empty side is
     * dropped, so the result is the other side alone, and two empty sides give an empty result.
     */
    public Object visitAnd(final And f) {
        String right = fragmentStack.pop();
        String left = fragmentStack.pop();
        StringBuffer sb = new StringBuffer();
        if (emptyText.equals(right) &&
                emptyText.equals(left)) {
            sb.append(emptyText);
        } else if (emptyText.equals(right)) {
            sb.append(left);
        } else if (emptyText.equals(left)) {
            sb.append(right);
        } else {
            sb.append(stringTable[27]).append(left).
                    append(stringTable[28]).append(right).
                    append(stringTable[5]);
        }
        fragmentStack.push(sb.toString());
        return f;
    }

    /**
     * Same pop order and empty-operand rules as visitAnd; only the joining text between the two
     * operands differs.
     */
    public Object visitOr( final Or f ) {
        String right = fragmentStack.pop();
        String left = fragmentStack.pop();
        StringBuffer sb = new StringBuffer();
        if (emptyText.equals(right) &&
                emptyText.equals(left)) {
            sb.append(emptyText);
        }
        else if (emptyText.equals(right)) {
            sb.append(left);
        }
        else if (emptyText.equals(left)) {
            sb.append(right);
        }
        else {
            sb.append(stringTable[27]).append(left).
                    append(stringTable[26]).append(right).
                    append(stringTable[5]);
        }
        fragmentStack.push(sb.toString());
        return f;
    }

    /**
     * Negating an empty fragment yields an empty fragment, so a Not over a condition-free subtree
     * still adds nothing to the clause.
     */
    public Object visitNot( final Not f ) {
        String result = fragmentStack.pop();
        StringBuffer sb = new StringBuffer();

        if (!emptyText.equals(result)) {
            sb.append(stringTable[25]).append(result).append(emptyText);
        }
        fragmentStack.push(sb.toString());
        return f;
    }

    /**
     * Leaf operator visits push only an operator fragment; visitSimple pops it right afterwards as
     * its wildCard argument.
     */
    public Object visitEqual(final Equal f) {
        fragmentStack.push(emptyText);
        return f;
    }

    public Object visitLike(Like like) {
        fragmentStack.push(stringTable[13]);
        return like;
    }

    /**
     * Any filter containing an Approx node makes the constructor throw.
     */
    public Object visitApprox(Approx approx) {
        throw new UnsupportedOperationException(stringTable[12]);
    }

    public Object visitPresent(Present present) {
        fragmentStack.push(stringTable[11]);
        return present;
    }

    public Object visitGreater(Greater greater) {
        fragmentStack.push(emptyText);
        return greater;
    }

    public Object visitLess(Less less) {
        fragmentStack.push(emptyText);
        return less;
    }

    /**
     * Builds one comparison: the attribute expression, then the operator and a bound parameter,
     * depending on the operator type and value.
     */
    public Object visitSimple(final Simple fil) {
        StringBuilder sb = new StringBuilder(512);

        // get info from fil
        String attrName = fil.attr;
        // A case-insensitive attribute gets wrapped text around its expression here, and its bound
        // value is upper-cased later in setParameterInQuery.
        boolean isCaseInsensitive = isCaseInsensitiveAttr(attrName);

        if (isCaseInsensitive) {
            sb.append(stringTable[4]);
        }
        // The alias prefix is left off when the attribute name ends with this table entry.
        if (!attrName.endsWith(stringTable[3])) {
            sb.append(alias);
        }
        sb.append(attrName);

        if (isCaseInsensitive) {
            sb.append(stringTable[5]);
        }

        // The operator fragment pushed by this node's type visit must be the top entry at this
        // point.
        String wildCard = (String) fragmentStack.pop();

        // construct binding variable
        if (((fil.type instanceof Equal) && (fil.value == null))) {
            sb.append(stringTable[1]);
        } else {
            // Present appends only its operator, with no value.
            if (fil.type instanceof Present) {
                appendOperator(sb, wildCard);
            } else {
                if (fil.type instanceof Like) {
                    // Only String values are turned into a Like pattern; other value types bind
                    // nothing here.
                    if (fil.value instanceof String) {
                        String value = (String) fil.value;
                        String pattern = value.replaceAll("", stringTable[6]).
                                replaceAll("", stringTable[0]);
                        if (isCaseInsensitive) {
                            pattern = pattern.toUpperCase();
                        }
                        // The '*' check runs on the original value, and if it passes one more
                        // replacement is applied to the already rewritten pattern.
                        if (value.indexOf('*') != -1) {
                            pattern = pattern.replaceAll(stringTable[2], "");
                        }
                        bindValue(fil.attr, pattern, sb, wildCard);
                    }
                } else {
                    // bind the value as a named parameter
                    bindParameter(fil, sb, wildCard);
                }
            }
        }
        fragmentStack.push(sb.toString());
        return fil;
    }

    /**
     * Default binding stores the Simple node's attribute and value unchanged.
     */
    protected void bindParameter(final Simple fil, final StringBuilder sb,
                                                   final String wildCard) {
        bindValue(fil.attr, fil.value, sb, wildCard);
    }

    private void bindValue(final String attr, final Object bindVal,
                           final StringBuilder sb, final String wildCard) {
        // The index is the map size before insertion, while the parameter name uses the size after
        // it. For example, the first bind stores key attr#0 and names its parameter with suffix 1.
        String idx = new String(attrValues.size() + "");
        attrValues.put(attr + separator + idx, bindVal);
        String varCond = stringTable[29] + attrValues.size();
        parameterNames.put(attr + separator + idx, varCond);
        appendOperator(sb, wildCard).append(emptyText).append(varCond);
    }

    /**
     * Puts single spaces before and after the operator and returns the same builder so callers can
     * chain.
     */
    private StringBuilder appendOperator(final StringBuilder sb,
                                                   final String op) {
        return sb.append(" ").append(op).append(" ");
    }

    public Object visitEmpty(Empty empty) {
        fragmentStack.push(emptyText);
        return empty;
    }

    /**
     * Creates the query from the given prefix followed by the built
     * where fragment and binds its named parameters.
     */

    public Query createQuery(final Session session, final String from,
                               final Class entityClass) throws HibernateException {
          return createQueryWithClause(session, from, null, entityClass);
    }

    public Query createQueryWithClause(final Session session,
                                        final String from,
                                        final String clause,
                                        final Class entityClass)
            throws HibernateException {
        // The caller-supplied prefix must end where a where clause can follow, because the stored
        // clause is appended directly with no separator.
        String q = from + whereClause;
        if (clause != null) {
            q += (" " + clause);
        }
        // The query is assigned before binding because setParameterInQuery sets values on this
        // field.
        this.query = session.createQuery(q);
        //extract the actual attribute type from mappings and use it.
        setParameterInQuery(session, entityClass);
        return query;
    }

    private void setParameterInQuery(final Session session,
                                       final  Class entityClass)
            throws HibernateException {
        // The mapped entity's metadata provides the Hibernate type for each bound attribute; an
        // unmapped class fails before any parameter is set.
        ClassMetadata cl = (ClassMetadata)
                session.getSessionFactory().getClassMetadata(entityClass);
        if (cl == null) {
            throw new UnexpectedDataStoreException(
                    stringTable[20] + entityClass.getName() );
        }

        Iterator iter = attrValues.keySet().iterator();
        while (iter.hasNext()) {
            final String token = (String)iter.next();
            // Recovers the attribute name by cutting the key at the first separator, so attr#3
            // becomes attr.
            final String idStr = token.substring(0, token.indexOf(separator));
            final String varCond = (String)parameterNames.get(token);
            Type type  = null;
            // Attributes matching these table entries are bound with the entity's identifier type
            // rather than a property type.
            if ( idStr.equalsIgnoreCase(stringTable[16]) ||
                 idStr.endsWith(stringTable[24]) ) {
                type = cl.getIdentifierType();
            } else {
                try {
                    type = cl.getPropertyType(idStr);
                } catch ( QueryException qex ) {
                    // An attribute the metadata rejects falls back by name suffix to a string,
                    // timestamp or integer type; any other unknown name ends the binding with an
                    // exception.
                    if ( idStr.endsWith(stringTable[19]) ||
                         idStr.endsWith(stringTable[3]) ||
                         idStr.endsWith(stringTable[17]) ) {
                        type = Hibernate.STRING;
                    } else if ( idStr.endsWith(stringTable[14]) ) {
                        type = timeStampType;
                    } else if ( !idStr.endsWith(stringTable[23]) ) {
                        throw new UnexpectedDataStoreException(
                                stringTable[21] + entityClass.getName() +
                                stringTable[18] + idStr,qex);
                    } else {
                        type = Hibernate.INTEGER;
                    }
                }
            }
            Object parameter = attrValues.get(token);
            // Upper-cases the value of a case-insensitive attribute at bind time, matching the
            // wrapping added to the attribute expression in visitSimple.
            if (isCaseInsensitiveAttr(idStr)) {
                String tmp = (String)parameter;
                tmp = tmp.toUpperCase();
                parameter = tmp;
            }
            // convert the value to the object the mapped type expects
            if (type.getName().equals(IMSGUIDType.class.getName())) {
                if ( parameter != null ) {
                    parameter = new IMSGUID((String)parameter);
                }
            } else if ( type.getName().equals(stringTable[22]) ) {
                if ( parameter != null ) {
                    // These branches cast the value to Long or Integer, so a value of any other
                    // class fails here with a ClassCastException.
                    parameter = new Long(((Long)parameter).longValue());
                }
            } else if (type.getName().equals(stringTable[15])) {
                if (parameter != null) {
                    parameter = new Integer(((Integer) parameter).intValue());
                }
            }

            query.setParameter(varCond, parameter, type);
        }
    }

    // helper methods
    public Map getAttrName2Value( ) {
        // Returns a read-only view keyed by attribute#index, not a copy.
        return Collections.unmodifiableMap(attrValues);
    }

    public String getFilter( ) {
        return whereClause;
    }

    public void setQuery(final Query query) {
        this.query = query;
    }

    /**
     * Returns null until createQuery, createQueryWithClause or setQuery has run.
     */
    public Query getQuery() {
        return query;
    }

    /**
     * Without a column locator, no attribute is treated as case-insensitive. Otherwise the locator
     * decides, or the name ends with a fixed suffix and dialect is the same String instance as one
     * of two interned table entries.
     */
    private boolean isCaseInsensitiveAttr(final String attrName) {
        boolean isCaseInsensitive = false;
        if (columnLocator != null) {
            isCaseInsensitive = columnLocator.isCaseInsensitiveColumn(attrName) ||
                    ((dialect == stringTable[8] || dialect == stringTable[7]) &&
                            attrName.toLowerCase().endsWith(stringTable[9]));
        }
        return isCaseInsensitive;
    }

    /**
     * A one-character string gets an extra XOR with 113 before unscramble; strings of any other
     * length pass through unchanged.
     */
    private static char[] prepareChars(final String text) {
        char[] result = text.toCharArray();

        if ( result.length == 1 ) {
            result[0] = (char)(result[0] ^ 113);
        }
        return result;
    }

    private static String unscramble(final char[] array) {
    int j = array.length;

        // XORs each character with one of five fixed constants chosen by its index modulo 5, so
        // positions 0, 5, 10 and so on all use the same constant.
        for (int i=0; j>i; i++ ){
            array[i] = (char)(((int)array[i])^((int)(trunc(5,i)!=0?(trunc(5,i)!=1?(trunc(5,i)!=2?(trunc(5,i)!=3?113:94):93):49):110)));
        }
        // Interned, so equal results share a single String instance.
        return new String(array).intern();
    }

    // remainder of total divided by times, for non-negative total
    private static int trunc(final int times, final int total) {
        // Subtracts times until less than times remains. For example, trunc(5, 12) goes 12, 7, 2
        // and returns 2.
        int rest = total;
        while (true) {
            if (!(times <= rest)) 
              return rest; 
            rest -= times; 
        } 
    }

}
