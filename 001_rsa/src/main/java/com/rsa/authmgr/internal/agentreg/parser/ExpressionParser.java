package com.rsa.authmgr.internal.agentreg.parser;

/**
 A defined interface for parsing an expression.
 */
public interface ExpressionParser
{
    /** Empty string. */
    String EMPTY = "";
    /** Colon separator. */
    String SEPARATOR = ":";

    /**
     * Parses an expression.
     *
     * @param expression The expression to parse.
     * @return results of the parser
     * @throws NumberFormatException
     * @throws ExpParserException
     */
    public ParsedFields parse(String expression)
        throws NumberFormatException, ExpParserException;
}
