package com.fr.report.script.core.parser;

import antlr.CommonToken;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;

import java.io.IOException;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公式的词法分析. Tokens carry the FRParserTokenTypes numbers, their source text and their
 * 1-based line and column; whitespace is skipped (a tab counts as one column). The names:
 * <ul>
 * <li>COLUMNROW: a cell or a range, optionally after a sheet name and "!": A1, A1:B3, Sheet1!A1,
 * 'My sheet'!A1:B3</li>
 * <li>HIBERARCHY: a cell location, A1[B1:1,C1;D1]{...}</li>
 * <li>INDEX: the expansion index of a cell, &amp;A1</li>
 * <li>FUNCTION: a name followed straight by "(", the token text being the name only</li>
 * <li>FIELD: any other name, such as $parameter, $$page_number or a data column</li>
 * </ul>
 * Strings are in double quotes (\" and \\ escape a quote and a backslash) and keep their quotes in
 * the token text. After the end every call gives an EOF token whose text is null.
 */
public class FRLexer implements TokenStream, FRParserTokenTypes {

    private static final String NAME_CHAR = "[\\p{L}\\p{N}_$]";
    /**
     * A sheet name with other characters, such as spaces, goes in single quotes. A quoted name
     * cannot contain "'".
     */
    private static final String CELL = "(?:(?:'[^']*'|" + NAME_CHAR + "+)!)?[A-Za-z]+[0-9]+";
    /**
     * END keeps a cell from being the start of a longer token. A1B is a FIELD, A1( is a FUNCTION
     * and A1[ is never a COLUMNROW.
     */
    private static final String END = "(?!" + NAME_CHAR + "|\\(|\\[)";

    private static final Pattern HIBERARCHY_PATTERN =
            Pattern.compile("[A-Za-z]+[0-9]+\\[[^\\]]*\\](?:\\{[^}]*\\})?");
    private static final Pattern COLUMNROW_PATTERN = Pattern.compile(CELL + "(?::" + CELL + ")?" + END);
    private static final Pattern INDEX_PATTERN = Pattern.compile("&[A-Za-z]+[0-9]+" + END);
    /**
     * A name cannot start with a digit, so 12 is left to NUMBER_PATTERN.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("(?!\\p{N})" + NAME_CHAR + "+");
    /**
     * Accepts 1, 1., .5 and 1.5e-3. A leading sign is not part of the number but a MINUS token.
     */
    private static final Pattern NUMBER_PATTERN =
            Pattern.compile("(?:[0-9]+(?:\\.[0-9]*)?|\\.[0-9]+)(?:[eE][+-]?[0-9]+)?");

    /**
     * Longer operators come before their prefixes (|| before |, && before &, <= before <, ==
     * before =), so startsWith takes the longest.
     */
    private static final String[] OPERATORS = {
        "||", "&&", "==", "<>", "!=", "<=", ">=", "=", "<", ">",
        "?", ":", "+", "-", "*", "/", "%", "^", "!", "(", ")", ",", "&", "|", ";", "[", "]", "{", "}"
    };
    /**
     * Must stay aligned with OPERATORS index by index.
     */
    private static final int[] OPERATOR_TYPES = {
        CONOR, CONAND, RELATION, RELATION, RELATION, RELATION, RELATION, RELATION, RELATION, RELATION,
        ASK, COLON, PLUS, MINUS, MULTI, DIV, MOD, POWER, EXCL, LPAREN, RPAREN, COMMA, AMP, OR, SEMI,
        LBRACK, RBRACK, LCURLY, RCURLY
    };

    private Reader reader;
    private String text;
    private int pos = 0;
    private int line = 1;
    private int column = 1;

    public FRLexer(Reader reader) {
        this.reader = reader;
    }

    public Token nextToken() throws TokenStreamException {
        if (text == null) {
            // The whole reader is read on the first call, and every later token comes from that
            // text.
            readText();
        }
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            advance(1);
        }
        if (pos >= text.length()) {
            // Length 0 does not advance, so every later call returns EOF again.
            return createToken(Token.EOF_TYPE, null, 0);
        }

        char ch = text.charAt(pos);
        if (ch == '"') {
            int end = pos + 1;
            while (end < text.length() && text.charAt(end) != '"') {
                // An escaped quote or backslash is skipped as a pair. In "a\"b" the quote stays
                // inside the string, while after "\\" the next quote closes it.
                end += isEscaped(text, end) ? 2 : 1;
            }
            if (end >= text.length()) {
                throw new TokenStreamException("unterminated string at line " + line + ", column " + column);
            }
            // The token text keeps the quotes and backslashes as written.
            return createToken(STRING_LITERAL, text.substring(pos, end + 1), end + 1 - pos);
        }

        String found;
        // The order of these tries settles ties. HIBERARCHY comes first so A1[...] is not cut to
        // A1, and cells and indexes come before names so A1 is never a FIELD.
        if ((found = lookingAt(HIBERARCHY_PATTERN)) != null) {
            return createToken(HIBERARCHY, found, found.length());
        }
        if ((found = lookingAt(COLUMNROW_PATTERN)) != null) {
            return createToken(COLUMNROW, found, found.length());
        }
        if ((found = lookingAt(INDEX_PATTERN)) != null) {
            return createToken(INDEX, found, found.length());
        }
        if ((found = lookingAt(NAME_PATTERN)) != null) {
            // the opening parenthesis belongs to the function token but not to its text
            if (pos + found.length() < text.length() && text.charAt(pos + found.length()) == '(') {
                return createToken(FUNCTION, found, found.length() + 1);
            }
            // Only a "(" right after the name makes a call: "SUM (1)" gives FIELD SUM, then
            // LPAREN.
            return createToken(FIELD, found, found.length());
        }
        if ((found = lookingAt(NUMBER_PATTERN)) != null) {
            return createToken(NUMBER_LITERAL, found, found.length());
        }
        for (int i = 0; i < OPERATORS.length; i++) {
            if (text.startsWith(OPERATORS[i], pos)) {
                return createToken(OPERATOR_TYPES[i], OPERATORS[i], OPERATORS[i].length());
            }
        }
        throw new TokenStreamException("unexpected char '" + ch + "' at line " + line + ", column " + column);
    }

    /**
     * Whether the backslash at index i of s escapes the next character (a quote or a backslash).
     */
    static boolean isEscaped(String s, int i) {
        // A lone backslash, or one before any other character, is kept as text and escapes
        // nothing.
        return s.charAt(i) == '\\' && i + 1 < s.length()
                && (s.charAt(i + 1) == '"' || s.charAt(i + 1) == '\\');
    }

    private void readText() throws TokenStreamException {
        StringBuffer sb = new StringBuffer();
        char[] buffer = new char[1024];
        try {
            for (int n; (n = reader.read(buffer)) != -1;) {
                sb.append(buffer, 0, n);
            }
        } catch (IOException e) {
            // Wrapped so a read failure reaches callers as a TokenStreamException.
            throw new TokenStreamIOException(e);
        }
        text = sb.toString();
    }

    private String lookingAt(Pattern pattern) {
        Matcher matcher = pattern.matcher(text);
        matcher.region(pos, text.length());
        // region plus lookingAt anchors the match at pos without copying the rest of the text.
        return matcher.lookingAt() ? matcher.group() : null;
    }

    private Token createToken(int type, String tokenText, int length) {
        CommonToken token = new CommonToken(type, tokenText);
        // Line and column are taken before advancing, so they point at the token's first
        // character.
        token.setLine(line);
        token.setColumn(column);
        advance(length);
        return token;
    }

    private void advance(int length) {
        for (int end = pos + length; pos < end; pos++) {
            // Only "\n" starts a new line. A "\r" before it counts as a column and is then reset.
            if (text.charAt(pos) == '\n') {
                line++;
                column = 1;
            } else {
                column++;
            }
        }
    }
}
