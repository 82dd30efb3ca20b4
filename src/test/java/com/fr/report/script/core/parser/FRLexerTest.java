/*
 * Checks that FRLexer splits a two-line formula into typed tokens with 1-based line and column
 * positions. It also checks that ScriptUtils.moveRow and moveColumn rewrite cell references inside
 * formula text.
 */
package com.fr.report.script.core.parser;

import static org.junit.Assert.assertEquals;

import antlr.Token;

import com.fr.report.core.ScriptUtils;

import java.io.StringReader;

import org.junit.Test;

public class FRLexerTest {

    @Test
    public void tokenTypesAndPositions() throws Exception {
        FRLexer lexer = new FRLexer(new StringReader("SUM(Sheet1!A1:B2, &C3)\n + D4[A1:1]{A1>0} * $p"));
        StringBuffer sb = new StringBuffer();
        // The loop stops at the first token whose text is null, which marks the end of the input.
        for (Token t = lexer.nextToken(); t.getText() != null; t = lexer.nextToken()) {
            sb.append(t.getType()).append(':').append(t.getText()).append('@').append(t.getLine()).append(',').append(t.getColumn()).append(' ');
        }
        assertEquals("24:SUM@1,1 19:Sheet1!A1:B2@1,5 25:,@1,17 20:&C3@1,19 17:)@1,22 "
                + "9:+@2,2 21:D4[A1:1]{A1>0}@2,4 11:*@2,19 18:$p@2,21 ", sb.toString());
    }

    @Test
    public void movingRowsRewritesReferences() {
        // With arguments 2 and 1, A3 becomes A4 and B5 becomes B6, while A1 and the
        // sheet-qualified Other!A5 are left as they are.
        assertEquals("SUM(A1:A4) + B6 * Other!A5", ScriptUtils.moveRow("SUM(A1:A3) + B5 * Other!A5", 2, 1));
        // Each column reference shifts one column right (B1 to C1, C1 to D1), but "A2" inside the
        // string literal is left unchanged.
        assertEquals("IF(C1 > 0, \"A2\", D1[C1:1])", ScriptUtils.moveColumn("IF(B1 > 0, \"A2\", C1[B1:1])", 1, 1));
    }
}
