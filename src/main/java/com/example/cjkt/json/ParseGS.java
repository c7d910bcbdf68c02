/*
 * Prepares question text that holds math formulas for display, using two independent static
 * methods and no shared state. parseTextLeft tidies HTML-like text: it drops <br /> tags, turns
 * two entities into a space or nothing, joins lines, and puts a comma before TeX row breaks and
 * \end. parseTextGS finds each $...$ formula and builds a \(...\) version in which listed TeX
 * commands, full-width symbols and some HTML entities are rewritten. It then puts that version in
 * place of the formula in the text. That version is written in replaceAll replacement syntax, so
 * every backslash meant to reach the output is doubled.
 */
package com.example.cjkt.json;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseGS {

    /**
     * 处理数学公式在前台显示
     */
    public static String parseTextLeft(String htmlString){
        // htmlString must be non-null. Newlines are removed before the final whitespace collapse,
        // and &nbsp; becomes a space that is collapsed too, so "a&nbsp;\n b" ends as "a b".
        String str = htmlString.replaceAll("<br />","");
        str = str.replaceAll("\\&nbsp;"," ");
        // &amp; is removed outright rather than turned into &, so "a&amp;b" becomes "ab".
        str = str.replaceAll("\\&amp;","");
        // Only \n is removed here; a leftover \r becomes a space in the final whitespace collapse.
        str = str.replaceAll("\n","");
        // The pattern matches two backslashes in a row, a TeX row break, and the replacement
        // writes a comma and four backslashes, so x\\y becomes x,\\\\y.
        str = str.replaceAll("\\\\\\\\",",\\\\\\\\\\\\\\\\");
        // Puts a comma before each \end, so \end{array} becomes ,\end{array}.
        str = str.replaceAll("\\\\end",",\\\\end");
        // Tabs and carriage returns are collapsed into the single space as well.
        str = str.replaceAll("\\s+"," ");
        return str;
    }

    /**
     * Rewrites every $...$ formula in inputStr as \(...\). For each match it builds a regex that
     * finds that exact formula and a replacement text for it, and both go to String.replaceAll. In
     * the pattern every metacharacter and backslash must be escaped; in the replacement every
     * backslash must be doubled, because a lone one only escapes the next character and is
     * dropped. inputStr must be non-null; text without a $ pair comes back unchanged. Example:
     * $\frac{1}{2}$ is searched as literal text and replaced by \(\frac {1}{2}\).
     */
    public static String parseTextGS(String inputStr){
        // The reluctant .*? makes each match the shortest span between two dollar signs, so "$a$
        // and $b$" gives $a$ and $b$ rather than one long span. Because . does not cross a line
        // break, a formula split over lines is not found, and an unpaired last $ is left as it is.
        Pattern fomulaPattern = Pattern.compile("\\$.*?\\$");
        // The matcher keeps scanning the string it was given even though inputStr is reassigned in
        // the loop, so formulas are found in the input as passed in while the replacements build
        // up in the new text.
        Matcher fomulaMatcher = fomulaPattern.matcher(inputStr);
        // One pass per formula found. A formula that occurs twice is found twice, but on the
        // second pass replaceAll finds no copy left and changes nothing.
        while(fomulaMatcher.find()){
            // The matched text with both dollar signs; it seeds the replacement text and, quoted,
            // is the search key at the end of the loop.
            String Fomulastring = new StringBuilder(fomulaMatcher.group()).toString();
            // 把公式转义成正则表达式, 用于在原文中查找
            String Fomulastring1 = Fomulastring.replaceAll("\\$","\\\\\\$");
            String Fomulastring2 = Fomulastring1.replaceAll("\\^","\\\\\\^");
            String Fomulastring3 = Fomulastring2.replaceAll("\\'","\\\\\\'");
            String Fomulastring4 = Fomulastring3.replaceAll("\\|","\\\\\\|");
            String Fomulastring5 = Fomulastring4.replaceAll("\\{","\\\\\\{");
            String Fomulastring6 = Fomulastring5.replaceAll("\\}","\\\\\\}");
            String Fomulastring7 = Fomulastring6.replaceAll("\\\\\\\\\\{","\\\\\\\\\\\\{");
            String Fomulastring8 = Fomulastring7.replaceAll("\\\\\\\\\\}","\\\\\\\\\\\\}");
            String Fomulastring9 = Fomulastring8.replaceAll("\\(","\\\\\\(");
            String Fomulastring10 = Fomulastring9.replaceAll("\\)","\\\\\\)");
            String Fomulastring11 = Fomulastring10.replaceAll("\\[","\\\\\\[");
            String Fomulastring12 = Fomulastring11.replaceAll("\\]","\\\\\\]");

            String Fomulastring13 = Fomulastring12.replaceAll("\\&","\\\\\\&");
            String Fomulastring14 = Fomulastring13.replaceAll("\\％","\\\\\\％");
            String Fomulastring15 = Fomulastring14.replaceAll("\\!","\\\\\\!");
            String Fomulastring16 = Fomulastring15.replaceAll("\\+","\\\\\\+");
            String Fomulastring17 = Fomulastring16.replaceAll("\\-","\\\\\\-");
            String Fomulastring18 = Fomulastring17.replaceAll("\\_","\\\\\\_");
            String Fomulastring19 = Fomulastring18.replaceAll("\\<","\\\\\\<");
            String Fomulastring20 = Fomulastring19.replaceAll("\\>","\\\\\\>");
            String Fomulastring21 = Fomulastring20.replaceAll("\\.","\\\\\\.");
            String Fomulastring22 = Fomulastring21.replaceAll("\\,","\\\\\\,");
            String Fomulastring23 = Fomulastring22.replaceAll("\\，","\\\\\\，");
            String Fomulastring24 = Fomulastring23.replaceAll("\\=","\\\\\\=");
            String Fomulastring26 = Fomulastring24.replaceAll("\\\\sqrt","\\\\\\\\\\sqrt");
            String Fomulastring27 = Fomulastring26.replaceAll("\\\\mid","\\\\\\\\\\mid");
            String Fomulastring25 = Fomulastring27.replaceAll("\\\\underline","\\\\\\\\\\underline");
            String Fomulastring28 = Fomulastring25.replaceAll("\\\\dfrac","\\\\\\\\\\dfrac");
            String Fomulastring29 = Fomulastring28.replaceAll("\\\\frac","\\\\\\\\\\frac");
            String Fomulastring31 = Fomulastring29.replaceAll("\\\\widehat","\\\\\\\\\\widehat");
            String Fomulastring32 = Fomulastring31.replaceAll("\\\\Delta","\\\\\\\\\\Delta");
            String Fomulastring33 = Fomulastring32.replaceAll("\\\\pi","\\\\\\\\\\pi");
            String Fomulastring34 = Fomulastring33.replaceAll("\\\\cdot","\\\\\\\\\\cdot");
            String Fomulastring36 = Fomulastring34.replaceAll("\\\\nless","\\\\\\\\\\nless");
            String Fomulastring38 = Fomulastring36.replaceAll("\\\\perp","\\\\\\\\\\perp");

            String Fomulastring39 = Fomulastring38.replaceAll("\\\\ngtr","\\\\\\\\\\ngtr");
            String Fomulastring41 = Fomulastring39.replaceAll("\\\\propto","\\\\\\\\\\propto");

            String Fomulastring46 = Fomulastring41.replaceAll("\\\\cdots","\\\\\\\\\\cdots");
            String Fomulastring47 = Fomulastring46.replaceAll("\\\\parallel","\\\\\\\\\\parallel");
            String Fomulastring48 = Fomulastring47.replaceAll("\\\\infty","\\\\\\\\\\infty");
            // \infty 已处理时不再单独处理 \in
            if(Fomulastring48.indexOf("infty")==-1){
                Fomulastring48 = Fomulastring48.replaceAll("\\\\in","\\\\\\\\\\in");
            }
            String Fomulastring49 = Fomulastring48.replaceAll("\\\\triangle","\\\\\\\\\\triangle");
            String Fomulastring50 = Fomulastring49.replaceAll("\\\\left","\\\\\\\\\\left");
            String Fomulastring51 = Fomulastring50.replaceAll("\\\\\\\\\\\\\\\\","\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\");
            String Fomulastring52 = Fomulastring51.replaceAll("\\\\right","\\\\\\\\\\right");
            String Fomulastring53 = Fomulastring52.replaceAll("\\\\neq","\\\\\\\\\\neq");
            String Fomulastring54 = Fomulastring53.replaceAll("\\\\pm","\\\\\\\\\\pm");

            String Fomulastring55 = Fomulastring54.replaceAll("\\\\begin","\\\\\\\\\\begin");
            String Fomulastring56 = Fomulastring55.replaceAll("\\\\end","\\\\\\\\\\end");
            String Fomulastring57 = Fomulastring56.replaceAll("\\\\geq","\\\\\\\\\\geq");
            String Fomulastring58 = Fomulastring57.replaceAll("\\\\ght","\\\\\\\\\\ght");
            String Fomulastring59 = Fomulastring58.replaceAll("\\\\notin","\\\\\\\\\\notin");
            String Fomulastring60 = Fomulastring59.replaceAll("\\\\wedge","\\\\\\\\\\wedge");
            String Fomulastring63 = Fomulastring60.replaceAll("\\\\subsetneq","\\\\\\\\\\subsetneq");
            String Fomulastring64 = Fomulastring63.replaceAll("\\\\supsetneq","\\\\\\\\\\supsetneq");
            String Fomulastring65 = Fomulastring64.replaceAll("\\\\nsupseteq","\\\\\\\\\\nsupseteq");
            String Fomulastring66 = Fomulastring65.replaceAll("\\\\nsubseteq","\\\\\\\\\\nsubseteq");
            String Fomulastring67 = Fomulastring66.replaceAll("\\\\supseteq","\\\\\\\\\\supseteq");
            String Fomulastring68 = Fomulastring67.replaceAll("\\\\subseteq","\\\\\\\\\\subseteq");

            if(Fomulastring68.indexOf("subseteq")==-1&&Fomulastring68.indexOf("subsetneq")==-1){
                Fomulastring68 = Fomulastring68.replaceAll("\\\\subset","\\\\\\\\\\subset");
            }
            if(Fomulastring68.indexOf("supseteq")==-1&&Fomulastring68.indexOf("supsetneq")==-1){
                Fomulastring68 = Fomulastring68.replaceAll("\\\\supset","\\\\\\\\\\supset");
            }
            String Fomulastring69 = Fomulastring68.replaceAll("\\\\vee","\\\\\\\\\\vee");
            String Fomulastring70 = Fomulastring69.replaceAll("\\\\phi","\\\\\\\\\\phi");
            String Fomulastring71 = Fomulastring70.replaceAll("\\\\surd","\\\\\\\\\\surd");
            String Fomulastring72 = Fomulastring71.replaceAll("\\\\leq","\\\\\\\\\\leq");
            String Fomulastring73 = Fomulastring72.replaceAll("\\\\underset","\\\\\\\\\\underset");
            String Fomulastring74 = Fomulastring73.replaceAll("\\\\leftarrow","\\\\\\\\\\leftarrow");
            String Fomulastring75 = Fomulastring74.replaceAll("\\\\rightarrow","\\\\\\\\\\rightarrow");
            String Fomulastring76 = Fomulastring75.replaceAll("\\\\overset","\\\\\\\\\\overset");
            String Fomulastring77 = Fomulastring76.replaceAll("\\\\rightleftharpoons","\\\\\\\\\\rightleftharpoons");

            String Fomulastring78 = Fomulastring77.replaceAll("\\\\sum","\\\\\\\\\\sum");
            String Fomulastring79 = Fomulastring78.replaceAll("\\\\alpha","\\\\\\\\\\alpha");
            String Fomulastring80 = Fomulastring79.replaceAll("\\\\gamma","\\\\\\\\\\gamma");
            String Fomulastring81 = Fomulastring80.replaceAll("\\\\varepsilon","\\\\\\\\\\varepsilon");
            String Fomulastring82 = Fomulastring81.replaceAll("\\\\rho","\\\\\\\\\\rho");
            String Fomulastring83 = Fomulastring82.replaceAll("\\\\lambda","\\\\\\\\\\lambda");
            String Fomulastring84 = Fomulastring83.replaceAll("\\\\equiv","\\\\\\\\\\equiv");
            String Fomulastring82_2 = Fomulastring84.replaceAll("\\\\cong","\\\\\\\\\\cong");
            String Fomulastring85 = Fomulastring82_2.replaceAll("\\\\approx","\\\\\\\\\\approx");
            String Fomulastring86 = Fomulastring85.replaceAll("\\\\sim","\\\\\\\\\\sim");
            String Fomulastring87 = Fomulastring86.replaceAll("\\\\therefore","\\\\\\\\\\therefore");
            String Fomulastring88 = Fomulastring87.replaceAll("\\\\because ","\\\\\\\\\\because ");
            String Fomulastring89 = Fomulastring88.replaceAll("\\\\beta","\\\\\\\\\\beta");
            String Fomulastring90 = Fomulastring89.replaceAll("\\\\Omega","\\\\\\\\\\Omega");
            String Fomulastring91 = Fomulastring90.replaceAll("\\\\omega","\\\\\\\\\\omega");
            String Fomulastring92 = Fomulastring91.replaceAll("\\\\uparrow","\\\\\\\\\\uparrow");
            String Fomulastring93 = Fomulastring92.replaceAll("\\\\Downarrow","\\\\\\\\\\Downarrow");
            String Fomulastring94 = Fomulastring93.replaceAll("\\\\Uparrow","\\\\\\\\\\Uparrow");
            String Fomulastring95 = Fomulastring94.replaceAll("\\\\Longleftrightarrow","\\\\\\\\\\Longleftrightarrow");
            String Fomulastring96 = Fomulastring95.replaceAll("\\\\Leftarrow","\\\\\\\\\\Leftarrow");
            String Fomulastring97 = Fomulastring96.replaceAll("\\\\Rightarrow","\\\\\\\\\\Rightarrow");
            String Fomulastring98 = Fomulastring97.replaceAll("\\\\leftrightarrow","\\\\\\\\\\leftrightarrow");
            String Fomulastring99 = Fomulastring98.replaceAll("\\\\searrow","\\\\\\\\\\searrow");
            String Fomulastring100 = Fomulastring99.replaceAll("\\\\swarrow","\\\\\\\\\\swarrow");
            String Fomulastring101 = Fomulastring100.replaceAll("\\\\nwarrow","\\\\\\\\\\nwarrow");
            String Fomulastring102 = Fomulastring101.replaceAll("\\\\nearrow","\\\\\\\\\\nearrow");
            String Fomulastring103 = Fomulastring102.replaceAll("\\\\downarrow","\\\\\\\\\\downarrow");
            String Fomulastring104 = Fomulastring103.replaceAll("\\\\bigstar","\\\\\\\\\\bigstar");
            String Fomulastring105 = Fomulastring104.replaceAll("\\\\frown","\\\\\\\\\\frown");
            String Fomulastring106 = Fomulastring105.replaceAll("\\\\bigodot","\\\\\\\\\\bigodot");
            String Fomulastring107=Fomulastring106.replaceAll("\\\\angle","\\\\\\\\\\angle");
            String Fomulastring108=Fomulastring107.replaceAll("\\\\cup","\\\\\\\\\\cup");
            String Fomulastring109=Fomulastring108.replaceAll("\\\\cap","\\\\\\\\\\cap");
            String Fomulastring110=Fomulastring109.replaceAll("\\\\circ","\\\\\\\\\\circ");
            // 由原始公式生成 \( ... \) 形式的替换文本
            String FomulastringEnd=Fomulastring;
            // Both dollar signs become \\( here. Because FomulastringEnd is later used as
            // replacement text, each pair of backslashes in it yields one backslash in the result.
            // Clearing every $ first also matters, since a $ in replacement text would be read as
            // a group reference.
            FomulastringEnd=FomulastringEnd.replaceAll("\\$","\\\\\\\\(");
            // Worked through for $x$: the previous step gives \\(x\\(, cutting the last two
            // characters leaves \\(x\, and appending \) gives \\(x\\), which the final replaceAll
            // writes as \(x\).
            FomulastringEnd=FomulastringEnd.substring(0, FomulastringEnd.length() - 2);
            FomulastringEnd=FomulastringEnd+"\\)";
            //后期处理
            FomulastringEnd=FomulastringEnd.replaceAll("（","(");
            FomulastringEnd=FomulastringEnd.replaceAll("）",")");
            FomulastringEnd=FomulastringEnd.replaceAll("，",",");
            FomulastringEnd=FomulastringEnd.replaceAll("％","%");
            // Full-width < and > become &lt; and &gt;; none of the entity steps below match these
            // two, so they stay in the output.
            FomulastringEnd=FomulastringEnd.replaceAll("＜","&lt;");
            FomulastringEnd=FomulastringEnd.replaceAll("＞","&gt;");
            // This is the pattern for the command steps that follow. A command such as \sqrt,
            // still with one backslash, is rewritten as three backslashes, the name and a space.
            // The final replaceAll turns the first two backslashes into one and drops the third,
            // which only escapes the next letter, so \sqrt2 ends as \sqrt 2. A single backslash
            // that no step rewrites is dropped in the same way, so a command not in this list
            // comes out without its backslash.
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\sqrt","\\\\\\\\\\\\sqrt ");
            // \widehat is renamed as well, so $\widehat{AB}$ ends as \(\hat {AB}\).
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\widehat","\\\\\\\\\\\\hat ");
            // An escaped brace \{ becomes \\{ so that it keeps one backslash in the output; bare
            // braces pass through unchanged.
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\\\{","\\\\\\\\{");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\\\}","\\\\\\\\}");
            // \frac needs its backslash right before the f, so the \frac step below does not match
            // inside the \dfrac rewritten here.
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\dfrac","\\\\\\\\\\\\dfrac ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\mid","\\\\\\\\\\\\mid ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\frac","\\\\\\\\\\\\frac ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\phi","\\\\\\\\\\\\phi ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\surd","\\\\\\\\\\\\surd ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\notin","\\\\\\\\\\\\notin ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\wedge","\\\\\\\\\\\\wedge ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\subsetneq","\\\\\\\\\\\\subsetneq ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\supsetneq","\\\\\\\\\\\\supsetneq ");
            // The \supseteq and \subseteq steps below need a backslash right before the s, so they
            // do not match inside \nsupseteq or \nsubseteq.
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\nsupseteq","\\\\\\\\\\\\nsupseteq ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\nsubseteq","\\\\\\\\\\\\nsubseteq ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\subseteq","\\\\\\\\\\\\subseteq ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\supseteq","\\\\\\\\\\\\supseteq ");

            // A command name ends at the first non-letter, so \subset and \supset do not match
            // inside the \subseteq or \subsetneq just rewritten, and a formula holding both keeps both.
            FomulastringEnd = FomulastringEnd.replaceAll("\\\\subset(?![a-zA-Z])","\\\\\\\\\\\\subset");
            FomulastringEnd = FomulastringEnd.replaceAll("\\\\supset(?![a-zA-Z])","\\\\\\\\\\\\supset");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\vee","\\\\\\\\\\\\vee ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\Delta","\\\\\\\\\\\\Delta ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\pi","\\\\\\\\\\\\pi ");
            // The lookahead skips \cdots, which the \cdots step below rewrites, so a formula
            // holding both \cdot and \cdots keeps both commands.
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\cdot(?![a-zA-Z])","\\\\\\\\\\\\cdot ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\nless","\\\\\\\\\\\\nless ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\triangle","\\\\\\\\\\\\triangle ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\perp","\\\\\\\\\\\\perp ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\parallel","\\\\\\\\\\\\parallel ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\ngtr","\\\\\\\\\\\\ngtr ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\infty","\\\\\\\\\\\\infty ");
            // \in does not match inside the \infty just rewritten, so a formula holding both keeps both.
            FomulastringEnd = FomulastringEnd.replaceAll("\\\\in(?![a-zA-Z])","\\\\\\\\\\\\in");
            // Runs after the \cdot step, whose lookahead left every \cdots for this one.
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\cdots","\\\\\\\\\\\\cdots ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\propto","\\\\\\\\\\\\propto ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\\\\\\\\\\\\\","\\\\\\\\\\\\\\\\\\\\\\\\");
            // The lookahead keeps \right and \left from matching the start of \rightarrow,
            // \leftarrow, \leftrightarrow and \rightleftharpoons, which later steps rewrite in
            // full. \left( becomes three backslashes plus "left (" and ends as \left (.
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\right(?![a-zA-Z])","\\\\\\\\\\\\right ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\left(?![a-zA-Z])","\\\\\\\\\\\\left ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\pm","\\\\\\\\\\\\pm ");

            // HTML entities inside a formula are mapped to TeX: &times; ends as \times, &ge; as
            // \ge, &le; as \le, &divide; and &div; as \div, and &bull; as \cdot. The \geq and \leq
            // steps below do not match \ge and \le, because no q follows them.
            FomulastringEnd=FomulastringEnd.replaceAll("\\&times;","\\\\\\\\\\\\times ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\&ge;","\\\\\\\\\\\\ge ");
            // &deg; yields \^\circ with single backslashes. The \circ step further down doubles
            // the second one and the final replaceAll drops the first, so the formula gets ^\circ.
            // This step has to stay ahead of that one.
            FomulastringEnd=FomulastringEnd.replaceAll("\\&deg;","\\\\^\\\\circ ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\&le;","\\\\\\\\\\\\le ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\&divide;","\\\\\\\\\\\\div ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\&bull;","\\\\\\\\\\\\cdot ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\&nbsp;"," ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\&amp;","");
            // &minus; becomes \-, which the final replaceAll reads as an escaped hyphen, so the
            // formula gets a plain -.
            FomulastringEnd=FomulastringEnd.replaceAll("\\&minus;","\\\\\\-");
            FomulastringEnd=FomulastringEnd.replaceAll("\\&div;","\\\\\\\\\\\\div ");
            FomulastringEnd=FomulastringEnd.replaceAll("①","");
            FomulastringEnd=FomulastringEnd.replaceAll("②","");
            FomulastringEnd=FomulastringEnd.replaceAll("③","");
            // Full-width plus, equals and minus end as ASCII +, = and - by the same
            // escaped-character route as &minus;.
            FomulastringEnd=FomulastringEnd.replaceAll("＋","\\\\\\+");
            FomulastringEnd=FomulastringEnd.replaceAll("＝","\\\\\\=");
            FomulastringEnd=FomulastringEnd.replaceAll("－","\\\\\\-");
            // × and ÷ become \times and \div, the same result the &times; and &divide; entities
            // give.
            FomulastringEnd=FomulastringEnd.replaceAll("×","\\\\\\\\\\\\times ");
            FomulastringEnd=FomulastringEnd.replaceAll("÷","\\\\\\\\\\\\div ");

            FomulastringEnd=FomulastringEnd.replaceAll("\\\\neq","\\\\\\\\\\\\neq ");
            // \end and \begin get a space after the name, so \begin{cases} ends as \begin {cases}.
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\end","\\\\\\\\\\\\end ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\begin","\\\\\\\\\\\\begin ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\geq","\\\\\\\\\\\\geq ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\ght","\\\\\\\\\\\\ght ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\leq","\\\\\\\\\\\\leq ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\underset","\\\\\\\\\\\\underset ");
            // \leftarrow does not match inside \Leftarrow or \Longleftrightarrow, because matching
            // is case-sensitive and needs the backslash right before the l.
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\leftarrow","\\\\\\\\\\\\leftarrow ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\rightarrow","\\\\\\\\\\\\rightarrow ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\overset","\\\\\\\\\\\\overset ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\rightleftharpoons","\\\\\\\\\\\\rightleftharpoons ");

            FomulastringEnd=FomulastringEnd.replaceAll("\\\\sum","\\\\\\\\\\\\sum ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\alpha","\\\\\\\\\\\\alpha ");
            // A literal α character is turned into \alpha too.
            FomulastringEnd=FomulastringEnd.replaceAll("α","\\\\\\\\\\\\alpha ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\gamma","\\\\\\\\\\\\gamma ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\varepsilon","\\\\\\\\\\\\varepsilon ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\rho","\\\\\\\\\\\\rho ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\lambda","\\\\\\\\\\\\lambda ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\equiv","\\\\\\\\\\\\equiv ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\cong","\\\\\\\\\\\\cong ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\approx","\\\\\\\\\\\\approx ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\sim","\\\\\\\\\\\\sim ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\therefore","\\\\\\\\\\\\therefore ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\because","\\\\\\\\\\\\because ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\beta","\\\\\\\\\\\\beta ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\Omega","\\\\\\\\\\\\Omega ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\omega","\\\\\\\\\\\\omega ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\uparrow","\\\\\\\\\\\\uparrow ");
            // The pattern includes the space after \Downarrow, so the command is rewritten only
            // when a space follows it, and the output then has two spaces.
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\Downarrow ","\\\\\\\\\\\\Downarrow  ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\Uparrow","\\\\\\\\\\\\Uparrow ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\Longleftrightarrow","\\\\\\\\\\\\Longleftrightarrow ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\Leftarrow","\\\\\\\\\\\\Leftarrow ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\Rightarrow","\\\\\\\\\\\\Rightarrow ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\leftrightarrow","\\\\\\\\\\\\leftrightarrow ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\searrow","\\\\\\\\\\\\searrow ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\swarrow","\\\\\\\\\\\\swarrow ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\nwarrow","\\\\\\\\\\\\nwarrow ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\nearrow","\\\\\\\\\\\\nearrow ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\downarrow","\\\\\\\\\\\\downarrow ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\frown","\\\\\\\\\\\\frown ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\bigodot","\\\\\\\\\\\\bigodot ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\bigstar","\\\\\\\\\\\\bigstar ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\angle","\\\\\\\\\\\\angle ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\cup","\\\\\\\\\\\\cup ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\cap","\\\\\\\\\\\\cap ");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\circ","\\\\\\\\\\\\circ ");
            FomulastringEnd=FomulastringEnd.replaceAll("阴影","shadow");
            FomulastringEnd=FomulastringEnd.replaceAll("\\\\\\\\\\(\\\\underline\\{  \\}\\\\\\\\\\)","\\_\\_");

            // Replaces every copy of this formula in the current text. The formula is quoted so
            // that every character in it is matched literally.
            inputStr = inputStr.replaceAll(Pattern.quote(Fomulastring),FomulastringEnd);
        }
        return inputStr;
    }
}
