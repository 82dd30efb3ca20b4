/*
 * Recursive-descent parser with one token of lookahead that turns the formula token stream into a
 * tree of expression nodes. parse() enters condition(), and each rule calls the next tighter one,
 * in the order or, and, relation, add, multiply, power, unary, atom. Loop rules gather all
 * operands of a level, with any operator texts, into one node instead of nesting binary nodes.
 * Brackets and function arguments recurse into condition(); bad input raises NoViableAltException
 * or the RecognitionException from match().
 */
package com.fr.report.script.core.parser;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;

/**
 * 公式的语法规则（语法树）。定义各种抽象语法结构.
 * 
 Expression	 		: ConditionalExpression

ConditionExpression	: ConditionalOrExpression (ASK ConditionalOrExpression COLON ConditionalOrExpression)?
 
ConditionalOrExpression：ConditionalAndExpression(CONOR ConditionalAndExpression)*

ConditionalAndExpression：RelationExpression(CONAND RelationExpression)*

RelationExpression：      AddExpression(RELATION AddExpression)*

AddExpression           ：MultiExpression ((PLUS|MINUS) MultiExpression)*

MultiExpression         ：PowerExpression ((MULTI|DIV|MOD) PowerExpression)*

PowerExpression         ：UnaryExpression (POWER UnaryExpression)*

UnaryExpression         ：(PLUS|MINUS|EXCL)? Atom

Atom 			: AmbiguityName | Literal | FunctionCall | LPAREN ConditionExpression RPAREN 

AmbiguityName 		: FIELD|COLUMNROW|INDEX|HIBERARCHY

Literal			: STRING_LITERAL|NUMBER_LITERAL

FunctionCall		: FUNCTION (ConditionExpression (COMMA ConditionExpression) *)? RPAREN

 */

public class FRParser extends LLkParser       implements FRParserTokenTypes
 {

    //构造函数，必须要
    protected FRParser(TokenBuffer tokenBuffer, int k) {
        super(tokenBuffer,k);
        // tokenNames lets ANTLR report tokens by name from _tokenNames instead of by code.
        tokenNames = _tokenNames;
    }

    public FRParser(TokenBuffer tokenBuffer) {
        // Public constructors fix lookahead at one token, which the rules rely on, since each
        // decision reads only LA(1).
        this(tokenBuffer,1);
    }

    protected FRParser(TokenStream lexer, int k) {
      super(lexer,k);
      tokenNames = _tokenNames;
    }
    public FRParser(TokenStream lexer) {
      this(lexer,1);
    }
    /**
     * Continues from input state shared with another parser, also with one token of lookahead.
     */
    public FRParser(ParserSharedInputState state) {
      super(state,1);
      tokenNames = _tokenNames;
    }

    /**
     * 总的表达式
     */
	public final Expression parse() throws RecognitionException, TokenStreamException {

		Expression expression = new Expression();
		ConditionalExpression ce = null;
		ce = condition();
		expression.setConditionalExpression(ce);
		// Requires end of input after the top condition; for '1)' condition() accepts the RPAREN
		// as its follow token, and this match then fails.
		match(Token.EOF_TYPE);
		return expression;
	}

    /**
     * 处理最基本的逻辑表达式，也是最顶层的条件 表达式以及条件表达式
     *
     */
	protected final ConditionalExpression condition() throws RecognitionException, TokenStreamException {
		ConditionalExpression conditionalExpression = new ConditionalExpression();
		ConditionalOrExpression or = null;
		ConditionalOrExpression y = null;
		ConditionalOrExpression n = null;

		or = conditionOr();
		// A complete or-expression may be followed by RPAREN, COMMA, EOF or ASK; anything else, as
		// in '1 2', fails here.
		switch ( LA(1)) {
		case RPAREN:
		case EOF:
		case COMMA:
			{
				break;
			}
		// Ternary branches are or-expressions, not conditions, so a nested ternary in a branch
		// needs brackets: 'a ? (b ? 1 : 2) : 3' parses, while 'a ? b ? 1 : 2 : 3' fails at
		// match(COLON).
		case ASK:
			{
				match(ASK);
				y = conditionOr();
				match(COLON);
				n = conditionOr();
				conditionalExpression.setYExpression(y);
				conditionalExpression.setNExpression(n);
				break;
			}
		default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
		}
		
		// Without ASK the branch setters are never called, so only the condition is set.
		conditionalExpression.setCondition(or);
		
		return conditionalExpression;
	}

    /**
     * 逻辑表达式"或"
     *
     */
	protected final ConditionalOrExpression conditionOr() throws RecognitionException, TokenStreamException {
		ConditionalOrExpression conditionOr = new ConditionalOrExpression();
		ConditionalAndExpression conditionAnd = null;
		ConditionalAndExpression conditionAnd2 = null;

		conditionAnd = conditionAnd();
		// Each operand joins this one node in source order: three CONOR-separated operands give
		// one node with three children, not a nested chain.
		conditionOr.addAnd(conditionAnd);

		while ( LA(1)==CONOR) {
			match(CONOR);
			conditionAnd2 = conditionAnd();
			conditionOr.addAnd(conditionAnd2);
		}
		
		return conditionOr;
	}

    /**
     * 逻辑表达式"与"
     *
     */
	protected final ConditionalAndExpression conditionAnd() throws RecognitionException, TokenStreamException {
		ConditionalAndExpression conditionAnd = new ConditionalAndExpression();
		RelationExpression relation = null;
		RelationExpression relation2 = null;

		relation = relation();
		// Flattened the same way as conditionOr, one node for every CONAND-separated relation.
		conditionAnd.addRelation(relation);
		while ( LA(1)==CONAND) {
			match(CONAND);
			relation2 = relation();
			conditionAnd.addRelation(relation2);
		}
		
		return conditionAnd;
	}

    /**
     * 关系表达式
     *
     */
	protected final RelationExpression relation() throws RecognitionException, TokenStreamException {
		RelationExpression relation = new RelationExpression();
		AddExpression add = null;
		AddExpression add2 = null;

		Token op = null;
		add = add();
		relation.addAdd(add);
		
		// All relational operators share the RELATION token, so its text is stored to tell them
		// apart; n operands come with n-1 operator texts in between.
		while ( LA(1)==RELATION) {
			op=LT(1);
			match(RELATION);
			relation.addOp(op.getText());
			add2 = add();
			relation.addAdd(add2);
		}
		return relation;
	}

    /**
     * 加减表达式
     *
     */
	protected final AddExpression add() throws RecognitionException, TokenStreamException {
		AddExpression add = new AddExpression();
		MultiExpression multi = null;
		MultiExpression multi2 = null;
		Token op = null;

		multi = multi();
		add.addMulti(multi);
		
		// Each operator text is stored before its right operand: for '1-2+3' the node holds
		// operands 1, 2, 3 and the MINUS then PLUS texts.
		while ( LA(1)==PLUS || LA(1)==MINUS) {
			switch ( LA(1)) {
				case PLUS:
					op = LT(1);
					match(PLUS);
					add.addOp(op.getText());
					break;
				case MINUS:
					op = LT(1);
					match(MINUS);
					add.addOp(op.getText());
					break;
			default:
				throw new NoViableAltException(LT(1), getFilename());
			}
			multi2 = multi();
			add.addMulti(multi2);
		}
		return add;
	}

    /**
     * 乘除表达式
     *
     */
	protected final MultiExpression multi() throws RecognitionException, TokenStreamException {
		MultiExpression multi = new MultiExpression();

		PowerExpression power = null;
		PowerExpression power2 = null;
		Token op = null;

		power = power();
		multi.addPower(power);
		// The range test admits MULTI, DIV or MOD, relying on codes 11 to 13 being consecutive.
		while ( (LA(1) >= MULTI) && (LA(1) <= MOD)) {
			switch ( LA(1)) {
				case MULTI:
					op=LT(1);
					match(MULTI);
					multi.addOp(op.getText());
					break;
				case DIV:
					op=LT(1);
					match(DIV);
					multi.addOp(op.getText());
					break;
				case MOD:
					op=LT(1);
					match(MOD);
					multi.addOp(op.getText());
					break;
			default:
				throw new NoViableAltException(LT(1), getFilename());
			}
			power2 = power();
			multi.addPower(power2);
		}
		return multi;
	}

    /**
     * 幂表达式
     *
     */
	protected final PowerExpression power() throws RecognitionException, TokenStreamException {
		PowerExpression power = new PowerExpression();

		UnaryExpression unary = null;
		UnaryExpression unary2 = null;

		unary = unary();
		power.addUnary(unary);
		// POWER is the only operator at this level, so no operator text is kept; operands are
		// collected flat, three for a chain with two POWER tokens.
		while ( LA(1)==POWER) {
			match(POWER);
			unary2 = unary();
			power.addUnary(unary2);
		}
		
		return power;
	}

    /**
     * 处理!和单目运算
     *
     */
	protected final UnaryExpression unary() throws RecognitionException, TokenStreamException {
		UnaryExpression u = new UnaryExpression();
	
		Token plus = null;
		Token minus = null;
		Token excl = null;


		// At most one prefix operator is read before atom(), so '--1' fails in atom() while
		// '-(-1)' parses; since power() calls unary(), a sign binds tighter than POWER.
		if((LA(1) == PLUS) ||
		LA(1) == MINUS ||
		LA(1) == EXCL){
			switch ( LA(1)){
			case PLUS:
				plus = LT(1);
				match(PLUS);
				u.setOp(plus.getText());
				break;
			case MINUS:
				minus = LT(1);
				match(MINUS);
				u.setOp(minus.getText());
				break;
			case EXCL:
				excl = LT(1);
				match(EXCL);
				u.setOp(excl.getText());
				break;
			default:
				throw new NoViableAltException(LT(1), getFilename());
			}
		}else if(LA(1) == FIELD ||
			LA(1) == COLUMNROW ||
			LA(1) == INDEX ||
			LA(1) == HIBERARCHY ||
			LA(1) == STRING_LITERAL ||
			LA(1) == NUMBER_LITERAL ||
			LA(1) == FUNCTION ||
			LA(1) == LPAREN){
			// 没有单目运算符，直接处理Atom
		}else {
			// A token that starts neither a prefix operator nor an atom fails here, before atom()
			// is entered.
			throw new NoViableAltException(LT(1), getFilename());
		}
		

		Atom atom = atom();
		u.setAtom(atom);
		
		return u;
	}

    /**
     * 最低层的表达式
     * 
     */
	protected final Atom atom() throws RecognitionException, TokenStreamException {
		Atom atom = new Atom();
	
		Object object = null;

		switch ( LA(1)) {
		
		// Brackets restart at condition(), so a ternary or any lower-precedence expression can
		// stand as an operand; the inner ConditionalExpression becomes the atom's object.
		case LPAREN:
			match(LPAREN);
			object = condition();
			match(RPAREN);
			atom.setObject(object);
			break;
		case FIELD:
		case COLUMNROW:
		case INDEX:
		case HIBERARCHY:
		case STRING_LITERAL:
		case NUMBER_LITERAL:
		case FUNCTION:
			// Name tokens give an Ambiguity, literals a Literal, and FUNCTION a FunctionCall.
			if((LA(1) == FIELD ||
			LA(1) == COLUMNROW ||
			LA(1) == INDEX ||
			LA(1) == HIBERARCHY)){
				object = ambiguity();
				atom.setObject(object);
			}else if((LA(1) == STRING_LITERAL ||
			LA(1) == NUMBER_LITERAL)){
				object = literal();
				atom.setObject(object);
			}else if((LA(1) == FUNCTION)){
				object = function();
				atom.setObject(object);
			}else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			break;
		default:
			throw new NoViableAltException(LT(1), getFilename());
		}

		return atom;
	}

    /**
     * 未分类的名称，可能是变量，字段，表或者环境变量
     * 
     */ 
	protected final Ambiguity ambiguity() throws RecognitionException, TokenStreamException {
		Ambiguity ambiguity = new Ambiguity();
	
		Token field = null;
		Token columnRow = null;
		Token index = null;
		Token hiberarchy = null;

		// All four name token kinds are stored alike as raw text; the kind is dropped, so
		// resolution is left to Ambiguity.eval.
		switch ( LA(1)) {
		case FIELD:
			field = LT(1);
			match(FIELD);
			ambiguity.setStatement(field.getText());
			break;
		case COLUMNROW:
			columnRow = LT(1);
			match(COLUMNROW);
			ambiguity.setStatement(columnRow.getText());
			break;
		case INDEX:
			index = LT(1);
			match(INDEX);
			ambiguity.setStatement(index.getText());
			break;
		case HIBERARCHY:
			hiberarchy = LT(1);
			match(HIBERARCHY);
			ambiguity.setStatement(hiberarchy.getText());
			break;
		default:
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		return ambiguity;
	}

    /**
     * 各种字面量的定义
     * 
     */ 
	protected final Literal literal() throws RecognitionException, TokenStreamException {
		Literal literal = new Literal();
	
		Token stringLiteral = null;
		Token numberLiteral = null;

		// Only the raw token text is kept; string and number literals are not told apart here.
		switch ( LA(1)) {
		case STRING_LITERAL:
			stringLiteral = LT(1);
			match(STRING_LITERAL);
			literal.setStatement(stringLiteral.getText());
			break;
		case NUMBER_LITERAL:
			numberLiteral = LT(1);
			match(NUMBER_LITERAL);
			literal.setStatement(numberLiteral.getText());
			break;
		default:
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		return literal;
	}

    /**
     * 函数参数的调用
     * 
     */ 
	protected final FunctionCall function() throws RecognitionException, TokenStreamException {
		FunctionCall functionCall = new FunctionCall();
	
		Token functionT = null;

		functionT = LT(1);
		// No LPAREN is matched after FUNCTION; only the closing RPAREN is matched once the
		// arguments are read.
		match(FUNCTION);
		//取得函数的名称
		functionCall.setName(functionT.getText());

		// RPAREN at once means no arguments, leaving FunctionCall's argument list null; the other
		// listed tokens are those that can start a condition.
		switch ( LA(1)) {
		case RPAREN:
			{
				break;
			}
		case FIELD:
		case COLUMNROW:
		case INDEX:
		case HIBERARCHY:
		case STRING_LITERAL:
		case NUMBER_LITERAL:
		case FUNCTION:
		case PLUS:
		case MINUS:
		case EXCL:
		case LPAREN:
			{
				ConditionalExpression condition = condition();
				functionCall.addArgument(condition);
				// Each argument is a full condition, so 'f(a ? 1 : 2, 3)' has two arguments
				// without extra brackets.
				while ( LA(1)==COMMA) {
					match(COMMA);
					condition = condition();
					functionCall.addArgument(condition);
				}
				
				break;
			}
		default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
		}
		// A trailing comma, as in 'f(1,)', fails earlier in unary(), which does not accept RPAREN.
		match(RPAREN);
		
		return functionCall;
	}


	/**
	 * Entry i names token code i from FRParserTokenTypes, with placeholders at 0 and 2, which have
	 * no constant, so both lists must change together.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"ASK",
		"COLON",
		"CONOR",
		"CONAND",
		"RELATION",
		"PLUS",
		"MINUS",
		"MULTI",
		"DIV",
		"MOD",
		"POWER",
		"EXCL",
		"LPAREN",
		"RPAREN",
		"FIELD",
		"COLUMNROW",
		"INDEX",
		"HIBERARCHY",
		"STRING_LITERAL",
		"NUMBER_LITERAL",
		"FUNCTION",
		"COMMA",
		"LETTER",
		"ALPHA",
		"DIGIT",
		"INT",
		"QUOT",
		"EQ",
		"NQ",
		"NEQ",
		"LTEQ",
		"GTEQ",
		"GT",
		"LT",
		"AMP",
		"ABS",
		"POINT",
		"SEMI",
		"LBRACK",
		"RBRACK",
		"LCURLY",
		"RCURLY",
		"OR",
		"WS"
	};

	}
