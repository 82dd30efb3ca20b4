/*
 * Colors SQL keywords in a styled text pane. Each line of the document is uppercased and split
 * into words on newline, comma and space. Runs of words that match an entry in the keyword list
 * get the keyword attribute, and the rest of the line is reset to the normal attribute.
 * syntaxParse does the per-line scan: MyStringTokenizer supplies each word's offset within the
 * line, and CompareToEveryKeyWord decides whether the words gathered so far form a whole keyword,
 * the start of one, or neither. setText re-scans every line, and a key listener re-scans the
 * caret's line after each key release.
 */
package com.fr.design.data.source;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * sql语法高亮
 */
public class HighlightTextPane extends JTextPane {
    /**
     * Style context behind m_doc. Both are created in the constructor, and setDocument installs
     * m_doc, so the pane's editing and syntaxParse work on the same document.
     */
    protected StyleContext m_context;
    protected DefaultStyledDocument m_doc;// 文本面板的文档
    private MutableAttributeSet keyAttr;// 关键词的属性集
    private MutableAttributeSet normalAttr; // 普通的属性集
    //声明标准属性
    private MutableAttributeSet inputAttributes = new RTFEditorKit()
            .getInputAttributes();
    // sql语句默认颜色
    private Color keyWordColor = Color.blue;
    private Color nomalWordColor = Color.black;
    // sql语句关键词
    private ArrayList keyWord = new ArrayList();

    /**
     * Keywords are loaded first. Multi-word entries such as GROUP BY are matched word by word.
     * Entries must be uppercase, because syntaxParse compares them against uppercased text.
     */
    public HighlightTextPane() {
        // 初始化sql语句关键字
        setKeyWord(new String[]{"ALL",
                "DISTINCT",
                "SELECT",
                "FROM",
                "WHERE",
                "GROUP BY",
                "HAVING",
                "UNION",
                "ORDER BY",
                "AS",
                "AND",
                "OR",
                "ON",
                "INNER JOIN",
                "LEFT OUTER JOIN",
                "RIGHT OUTER JOIN",
                "FULL OUTER JOIN",
                "DESC",
                "ASC"
        });
        m_context = new StyleContext();
        m_doc = new DefaultStyledDocument(m_context);
        this.setDocument(m_doc);
        // 添加键盘事件监听
        this.addKeyListener(new KeyAdapter() {
            // Only the paragraph element under the caret is re-scanned after a key release; other
            // lines keep their attributes until they are edited or setText runs.
            public void keyReleased(KeyEvent e) {
                Element root = m_doc.getDefaultRootElement(); // 取得元素树的根节点
                //光标所在元素的索引
                int current = root.getElementIndex(getCaretPosition());
                syntaxParse(current, root);
            }
        });

        // 关键词和普通文字的显示属性
        keyAttr = new SimpleAttributeSet();
        // The colors are copied into these attribute sets once, here. syntaxParse applies only the
        // sets, so later calls to the color setters store the new value in the field alone.
        StyleConstants.setForeground(keyAttr, keyWordColor);
        normalAttr = new SimpleAttributeSet();
        StyleConstants.setForeground(normalAttr, nomalWordColor);
    }

    /**
     * Replacing the text drops all styling, so every paragraph element, one per line, is scanned
     * again in order.
     */
    public void setText(String t) {
        super.setText(t);
        Element root = m_doc.getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            syntaxParse(i, root);
        }
    }

    /**
     * element is the index of a paragraph under root. An index outside the range, or any other
     * exception, is printed and ends the scan of that line.
     */
    public void syntaxParse(int element, Element root) {
        try {
            Element line = root.getElement(element); // 取得一行
            int lstart = line.getStartOffset(); // 开始位置
            // The end offset counts the newline that closes the paragraph, so one is subtracted to
            // scan only the visible text; an empty line yields an empty string.
            int lend = line.getEndOffset() - 1; // 结束位置
            // str是该行的文本内容
            String str = m_doc.getText(lstart, lend - lstart).toUpperCase();
            int wstart = 0;
            // 先将整行设置为普通属性
            m_doc.setCharacterAttributes(lstart + wstart, str.length(), normalAttr, false);

            // 解析str生成token标记
            MyStringTokenizer tokenizer = new MyStringTokenizer(this, str);
            // strWord holds the words gathered since the last reset, each prefixed by a space.
            // stringAndPos holds the same words with their offsets, so a multi-word keyword can be
            // colored word by word once it is complete.
            String strWord = "";
            ArrayList stringAndPos = new ArrayList(); //该数组保存了从下了文逐个取出的字符的字符串和相应位置
            while (tokenizer.hasMoreTokens()) {
                String word = tokenizer.nextToken();
                // A null token comes from the tokenizer's exhausted case and stops the scan for
                // this line.
                if (word == null) {
                    return;
                } else {
                    strWord = strWord + " " + word;
                }

                // Since wstart is 0, this is just the word's offset from the line start, e.g. 7
                // for A in SELECT A.
                int pos = wstart + wstart + tokenizer.getCurrPosition();
                StringAndPosition stringAndPosition=new StringAndPosition(word, pos);
                stringAndPos.add(stringAndPosition);

                // For SELECT A FROM B, SELECT gives 0 and is colored at offset 0 for 6 characters,
                // A gives -1 and empties the buffer, and FROM gives 0 at offset 9. For GROUP BY,
                // GROUP alone gives 1 and is held; GROUP BY then gives 0, coloring both words but
                // not the space between them.
                int result = CompareToEveryKeyWord(strWord);
                if (result == -1) {
                    strWord = "";
                    stringAndPos.clear();

                } else if (result == 0) {
                    for (int i = 0; i < stringAndPos.size(); i++) {
                        StringAndPosition temp = (StringAndPosition)stringAndPos.get(i);
                        m_doc.setCharacterAttributes(lstart + wstart + temp.getPos(), temp.getString().length(), keyAttr, false);
                    }
                    strWord = "";
                    stringAndPos.clear();
                }
            }
            // 之后输入的文字按普通属性显示
            inputAttributes.addAttributes(normalAttr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 如果返回值为“-1”，表示在关键词列表中没找到此字符串,如果返回值为“0”，表示在关键词列表中找到此字符串
     * 如果返回值为“1”，表示也许可能找到此字符串。
     *
     */
    public int CompareToEveryKeyWord(String s) {
        // s and each keyword are split on the same separators and compared word by word. The first
        // keyword in list order whose leading words equal all of s's words decides the answer: 0
        // when the word counts are equal, 1 when the keyword is longer. For example, LEFT against
        // LEFT OUTER JOIN gives 1, and LEFT OUTER JOIN then gives 0.
        int y = -1;
        for (int i = 0; i < keyWord.size(); i++) {
            StringTokenizer st1 = new StringTokenizer(s, "\n, ");
            StringTokenizer st2 = new StringTokenizer((String) keyWord.get(i), "\n, ");
            if (st1.countTokens() > st2.countTokens())
                continue;
            String[] s1 = new String[st1.countTokens()];
            String[] s2 = new String[st2.countTokens()];
            int n = 0;
            while (st1.hasMoreTokens()) {
                s1[n] = st1.nextToken().trim();
                n++;
            }
            n = 0;
            while (st2.hasMoreTokens()) {
                s2[n] = st2.nextToken().trim();
                n++;
            }
            n = 0;
            while ((n < s1.length) && (n < s2.length) && (s1[n].equals(s2[n]))) {
                n++;
            }
            // Keywords with fewer words than s were skipped above, so n reaching an end here means
            // every word of s matched.
            if ((n >= s1.length) || (n >= s2.length)) {
                if (s1.length == s2.length) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
        return y;
    }

    /**
     * Returns the live list, so changes made through it affect the next scan.
     */
    public ArrayList getKeyWord() {
        return keyWord;
    }

    /**
     * Replaces the list by reference. Entries are cast to String in CompareToEveryKeyWord, so the
     * list must hold only strings.
     */
    public void setKeyWord(ArrayList keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Appends to the current list rather than replacing it; duplicates are kept.
     */
    public void setKeyWord(String[] astr) {
        for (int i = 0; i < astr.length; i++)
            keyWord.add(astr[i]);
    }

    public Color getKeyWordColor() {
        return keyWordColor;
    }

    public void setKeyWordColor(Color keyWordColor) {
        this.keyWordColor = keyWordColor;
    }

    public Color getNomalWordColor() {
        return nomalWordColor;
    }

    public void setNomalWordColor(Color nomalWordColor) {
        this.nomalWordColor = nomalWordColor;
    }

    /**
     * Opens the pane alone in a window inset 50 pixels from each screen edge, and exits the JVM
     * when the window is closed.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("test text pane");
        frame.getContentPane().add(new HighlightTextPane());

        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        // Determine the size of the screen
        Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();

        // Set the size and location of the frame
        frame.setBounds(50, 50, screenDimension.width - 100, screenDimension.height - 100);

        frame.setVisible(true);
    }

    /**
     * 自定义一个类,储存从单下了文逐个读取出来的字符串和所在位置
     */

    class StringAndPosition {

        private String string;

        /**
         * Offset of the word from the start of its line, not from the document start; syntaxParse
         * adds the line start when coloring.
         */
        private int pos;

        StringAndPosition(String string, int pos) {
            this.pos = pos;
            this.string = string;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public String getString() {
            return string;
        }

        public void setString(String string) {
            this.string = string;
        }
    }

    /**
     * Splits on the same separators as CompareToEveryKeyWord, and also tracks where each returned
     * token starts in the original string, which StringTokenizer itself does not expose.
     */
    static class MyStringTokenizer extends StringTokenizer {
        String oldStr;//保存原始的字符串

        String str;//经过逐个字符串提取后,每次循环都要将刚刚过去的字串(含关键字和空格连接符)去掉

        int m_currPosition;  //单下了总的字符串的位置

        /**
         * Offset just past the last token returned, which is where the remaining str begins.
         */
        int m_beginPosition;

        MyStringTokenizer(HighlightTextPane highlightTextPane, String sql) {
            super(sql, "\n, ");

            m_currPosition = 0;
            m_beginPosition = 0;
            oldStr = sql;
            str = sql;
        }

        /**
         * Returns null instead of throwing when no token remains.
         */
        public String nextToken() {
            try {
                String token = super.nextToken();
                // When the whole string is one token there are no separators, so the early return
                // leaves the position at its initial 0, which is where that token starts.
                int ix = -1;

                //如果就是原始字符,直接退出不处理
                if (oldStr.equals(token))
                    return token;

                // The token starts at the first character of the remaining text that is not a
                // separator, because the tokenizer splits on the same separators.
                ix = 0;
                while (ix < str.length() && "\n, ".indexOf(str.charAt(ix)) >= 0)
                    ix++;

                //str-=分隔符+token
                str = str.substring(ix + token.length());
                // For SELECT A, the first call finds ix 0, sets position 0 and begin 6, and str
                // becomes " A". The second call finds ix 1, sets position 7 and begin 8.
                m_currPosition = m_beginPosition + ix;
                m_beginPosition += ix + token.length();
                return token;
            } catch (NoSuchElementException e) {
                e.printStackTrace();
                return null;
            }
        }

        public int getCurrPosition() {
            return m_currPosition;
        }

    }

}
